/*
 * Requests the products of one item: the "/get_products/%s/" template takes the id from
 * getParameters, and performAction issues a GET whose reply is built as GetItemProductsResponse.
 */
package net.belbetec.api.domain.item;

import net.belbetec.api.request.Common.BaseServerDA;

public class GetItemProductsRequest extends BaseServerDA {

    private final String id;

    public GetItemProductsRequest(String id) {
        super("/get_products/%s/");
        this.id = id;
    }

    @Override
    public GetItemProductsResponse performAction() {
        return getRequest(GetItemProductsResponse.class);
    }

    @Override
    public Object[] getParameters() {
        return new Object[]{id};
    }
}
