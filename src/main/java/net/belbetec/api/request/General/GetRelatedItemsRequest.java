/*
 * Requests the items related to one id. The id is the only parameter, matching the single %s in
 * /related/%s/, and the reply is read as a GetRelatedItemsResponse.
 */
package net.belbetec.api.request.General;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.General.GetRelatedItemsResponse;

public class GetRelatedItemsRequest extends BaseServerDA {
    private String id;

    public GetRelatedItemsRequest(String id) {
        super("/related/%s/");
        this.id = id;
    }

    @Override
    public GetRelatedItemsResponse performAction() {
        return getRequest(GetRelatedItemsResponse.class);
    }

    @Override
    public Object[] getParameters() {
        return new Object[]{id};
    }
}
