/*
 * Calls the subscribe endpoint with no query parameters and parses the reply into the same model
 * used for creator lists.
 */
package net.belbetec.api.play365.subscription;

import net.belbetec.api.play365.Play365BaseServerDA;

public class ReadFollowersRequest extends Play365BaseServerDA {

    public ReadFollowersRequest() {
        super("/ugc/user-interaction/subscribe/");
    }

    @Override
    public FollowingCreatorsResponse performAction() {
        return getRequest(FollowingCreatorsResponse.class);
    }
}
