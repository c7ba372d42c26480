/*
 * Sends a GET built from a caller-supplied request string and parses the reply as a PlayResponse.
 */
package net.belbetec.api.request.autoplay;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.General.PlayResponse;

public class MediaRequest extends BaseServerDA {

    private String mediaRequest;

    public MediaRequest(String requestString) {
        super(requestString);
        mediaRequest = requestString;
    }

    @Override
    public PlayResponse performAction() {
        return getRequest(PlayResponse.class);
    }

    @Override
    public Object[] getParameters() {
        // The same request string serves as both the action URL and the sole parameter.
        return new Object[]{mediaRequest};
    }
}
