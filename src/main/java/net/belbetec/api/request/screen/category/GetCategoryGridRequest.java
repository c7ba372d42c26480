/*
 * Requests the grid for one category, parsed as GetScreenGridResponse.
 */
package net.belbetec.api.request.screen.category;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;

public class GetCategoryGridRequest extends BaseServerDA {
    public GetCategoryGridRequest(String slug) {
        // The slug is formatted in right away, so "movies" gives /category/movies/grid/ and no
        // getParameters override is needed.
        super(String.format("/category/%s/grid/", slug));
    }

    @Override
    public GetScreenGridResponse performAction() {
        return getRequest(GetScreenGridResponse.class);
    }
}
