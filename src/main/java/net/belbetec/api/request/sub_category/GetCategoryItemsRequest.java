/*
 * Loads a category's items from a caller-supplied path, used unchanged, and parses the reply as
 * GetCategoryItemsResponse.
 */
package net.belbetec.api.request.sub_category;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.subCategory.GetCategoryItemsResponse;

public class GetCategoryItemsRequest extends BaseServerDA {
    public GetCategoryItemsRequest(final String uri) {
        super(uri);
    }

    @Override
    public GetCategoryItemsResponse performAction() {
        return getRequest(GetCategoryItemsResponse.class);
    }
}
