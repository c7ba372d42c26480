/*
 * Loads subcategories from a given path, parsed as SubCategoriesRespose.
 */
package net.belbetec.api.request.sub_category;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.subCategory.SubCategoriesRespose;

public class SubCategoriesRequest extends BaseServerDA {

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected SubCategoriesRequest(final String url) {
        super(url);
    }

    @Override
    public SubCategoriesRespose performAction() {
        return getRequest(SubCategoriesRespose.class);
    }
}
