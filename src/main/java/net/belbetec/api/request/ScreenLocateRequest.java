/*
 * Requests the locate data for one item from the action path /locate/item/<id>/ through the base
 * getRequest, typed as ScreenLocateResponse.
 */
package net.belbetec.api.request;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.ScreenLocateResponse;

public class ScreenLocateRequest extends BaseServerDA {

    public ScreenLocateRequest(String id) {
        super(String.format("/locate/item/%s/", id));
    }

    @Override
    public ScreenLocateResponse performAction() {
        return getRequest(ScreenLocateResponse.class);
    }
}
