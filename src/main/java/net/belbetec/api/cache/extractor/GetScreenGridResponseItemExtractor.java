/*
 * Flattens a screen grid response into the cacheable items it contains: canExtract checks for
 * GetScreenGridResponse, and get walks every category in order, keeping only the items that
 * ItemExtractorRules.isCacheableItem accepts. The result is a new list, so the category lists
 * inside the response are not changed.
 */
package net.belbetec.api.cache.extractor;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.api.response.screen.grid.GridCategory;

public class GetScreenGridResponseItemExtractor implements ItemExtractor {
    @Override
    public List<Item> get(BaseResponse response) {
        GetScreenGridResponse gridResponse = (GetScreenGridResponse) response;
        List<Item> listItems = new ArrayList<>();
        List<GridCategory> categoryList = gridResponse.getItems();
        for (GridCategory category : categoryList) {
            List<Item> tempItems = category.getItems();
            for (Item tempItem : tempItems) {
                // Null entries, items whose type lacks the item_ prefix, and items carrying a
                // banner id are dropped here.
                if (ItemExtractorRules.isCacheableItem(tempItem)) {
                    listItems.add(tempItem);
                }
            }
        }
        return listItems;
    }

    @Override
    public boolean canExtract(BaseResponse response) {
        return response instanceof GetScreenGridResponse;
    }
}
