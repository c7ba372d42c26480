/*
 * Requests the category list under a screen path, parsed as GetScreenCategoriesResponse.
 */
package net.belbetec.api.request.screen.category;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.screen.category.GetScreenCategoriesResponse;

public class GetScreenCategoriesRequest extends BaseServerDA {
    public GetScreenCategoriesRequest(String path) {
        // Plain concatenation, so the path must end in a slash: /screen/main/ gives
        // /screen/main/cats/.
        super(path + "cats/");
    }

    @Override
    public GetScreenCategoriesResponse performAction() {
        return getRequest(GetScreenCategoriesResponse.class);
    }
}
