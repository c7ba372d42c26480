package net.belbetec.api.stock.recent;

import net.belbetec.api.request.Common.BaseServerDA;

/**
 * Request for getting list of recent items.
 * GET /stk/get/recent/
 */
public class GetRecentRequest extends BaseServerDA {

    public GetRecentRequest() {
        // No parameters are sent.
        super("/stk/get/recent/");
    }

    @Override
    public GetRecentResponse performAction() {

        return getRequest(GetRecentResponse.class);
    }

}
