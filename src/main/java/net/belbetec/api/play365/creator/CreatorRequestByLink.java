/*
 * Fetches a creator from a method path the caller supplies whole, rather than building it from an
 * id, and parses the reply into CreatorResponse.
 */
package net.belbetec.api.play365.creator;

import net.belbetec.api.play365.Play365BaseServerDA;

public class CreatorRequestByLink extends Play365BaseServerDA {

    public CreatorRequestByLink(String methodLink) {
        super(methodLink);
    }

    @Override
    public CreatorResponse performAction() {
        return getRequest(CreatorResponse.class);
    }
}
