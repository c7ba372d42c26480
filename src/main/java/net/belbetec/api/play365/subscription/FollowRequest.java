/*
 * Builds a follow or unfollow call for one creator and parses the reply into FollowResponse.
 */
package net.belbetec.api.play365.subscription;

import net.belbetec.api.play365.Play365BaseServerDA;

public class FollowRequest extends Play365BaseServerDA {

    public FollowRequest(String creatorId, boolean subscribe) {
        // With subscribe true and creatorId "c1" this gives "?op=start&creator=c1", and the id is
        // inserted as given with no encoding.
        super(String.format("/ugc/user-interaction/subscribe/?op=%s&creator=%s", subscribe ? "start" : "stop", creatorId));
        setForceNetwork(true);
    }

    @Override
    public FollowResponse performAction() {
        return getRequest(FollowResponse.class);
    }
}
