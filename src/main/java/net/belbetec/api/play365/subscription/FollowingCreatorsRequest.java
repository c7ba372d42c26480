/*
 * Loads a creators list from a path the caller supplies into FollowingCreatorsResponse, passing
 * the forced flag straight to setForceNetwork.
 */
package net.belbetec.api.play365.subscription;

import net.belbetec.api.play365.Play365BaseServerDA;

public class FollowingCreatorsRequest extends Play365BaseServerDA {

    public FollowingCreatorsRequest(String persistentUrl, boolean forced) {
        super(persistentUrl);
        setForceNetwork(forced);
    }

    @Override
    public FollowingCreatorsResponse performAction() {
        return getRequest(FollowingCreatorsResponse.class);
    }
}
