package net.belbetec.api.request.screen.grid;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;

public class GetScreenGridRequest extends BaseServerDA {

    /**
     * When appendGrid is true, "grid/" is appended, so the slug should end in "/"; when false, the
     * slug is used as the path.
     */
    public GetScreenGridRequest(String slug, boolean appendGrid) {
        super(appendGrid ? slug + "grid/" : slug);
    }

    public GetScreenGridRequest(String slug) {
        this(slug, true);
    }

    @Override
    public GetScreenGridResponse performAction() {
        return getRequest(GetScreenGridResponse.class);
    }
}
