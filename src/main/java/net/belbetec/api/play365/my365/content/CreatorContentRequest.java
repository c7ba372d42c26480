package net.belbetec.api.play365.my365.content;

import net.belbetec.api.play365.Play365BaseServerDA;

/**
 * Fetches one page of creator content from a path that may carry pagination parameters.
 */
public class CreatorContentRequest extends Play365BaseServerDA {

    public CreatorContentRequest(String path) {
        super(path);
    }

    @Override
    public CreatorContentResponse performAction() {
        return getRequest(CreatorContentResponse.class);
    }
}
