/*
 * Fetches a creator by id: an id of "42" yields the method "/ugc/creator/42/", and the reply is
 * parsed as CreatorResponse.
 */
package net.belbetec.api.play365.creator;

import net.belbetec.api.play365.Play365BaseServerDA;

public class CreatorRequest extends Play365BaseServerDA {

    public CreatorRequest(String id) {
        super(String.format("/ugc/creator/%s/", id));
    }

    @Override
    public CreatorResponse performAction() {
        return getRequest(CreatorResponse.class);
    }
}
