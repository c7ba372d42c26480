/*
 * Sends a like toggle for one item through query parameters and parses the reply as a
 * BaseResponse.
 */
package net.belbetec.api.play365.favourites;

import net.belbetec.api.play365.Play365BaseServerDA;
import net.belbetec.api.response.common.BaseResponse;

public class LikeRequest extends Play365BaseServerDA {


    public LikeRequest(String itemId, boolean doAdd) {
        // With itemId "42" and doAdd true this gives ?item=42&op=start; a null itemId is formatted
        // as the text "null".
        super(String.format("/ugc/user-interaction/like/?item=%s&op=%s",itemId, doAdd ? "start" : "stop"));
        setForceNetwork(true);
    }

    @Override
    public BaseResponse performAction() {
        return getRequest(BaseResponse.class);
    }
}
