package net.belbetec.api.stock.favorite;

import net.belbetec.api.request.Common.BaseServerDA;

/**
 * Request for getting list of favorite items.
 * GET /stk/get/favorites/
 */
public class GetFavoriteRequest extends BaseServerDA {

    public GetFavoriteRequest() {
        // No parameters are sent.
        super("/stk/get/favorites/");
    }

    @Override
    public GetFavoriteResponse performAction() {

        return getRequest(GetFavoriteResponse.class);
    }

}
