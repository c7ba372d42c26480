/*
 * Fetches a creators listing from the given URL and parses the reply into a CreatorsResponse
 * through the inherited getRequest.
 */
package net.belbetec.api.play365.creators;

import net.belbetec.api.play365.Play365BaseServerDA;

public class CreatorsRequest extends Play365BaseServerDA {


    public CreatorsRequest(final String url) {
        super(url);
    }

    @Override
    public CreatorsResponse performAction() {
        return getRequest(CreatorsResponse.class);
    }
}
