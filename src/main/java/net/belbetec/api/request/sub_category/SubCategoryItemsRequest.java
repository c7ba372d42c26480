/*
 * Loads a limited number of items from a subcategory link.
 */
package net.belbetec.api.request.sub_category;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.subCategory.SubCategoryItemsResponse;

public class SubCategoryItemsRequest extends BaseServerDA {

    Integer amount;
    String link;

    public SubCategoryItemsRequest(String link, Integer amount) {
        super("%s?count=%s");
        this.link = link;
        this.amount = amount;
    }

    @Override
    public SubCategoryItemsResponse performAction() {
        return getRequest(SubCategoryItemsResponse.class);
    }

    @Override
    public Object[] getParameters() {
        // Fills "%s?count=%s" in order, so link "/sub/" with amount 10 gives /sub/?count=10;
        // swapping the entries would break the path.
        return new Object[]{link, amount};
    }
}
