/*
 * Turns a single-item response into a one-element list for caching: canExtract accepts
 * ItemResponse instances, and get wraps the response's head item.
 */
package net.belbetec.api.cache.extractor;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.response.General.ItemResponse;
import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;

public class GetItemResponseItemExtractor implements ItemExtractor {
    @Override
    public List<Item> get(BaseResponse response) {
        ItemResponse itemResponse = (ItemResponse) response;
        // Capacity 1 because only the head is added, and it is not passed through isCacheableItem
        // the way the grid, section and search extractors filter theirs.
        List<Item> listItems = new ArrayList<>(1);
        listItems.add(itemResponse.getHead());
        return listItems;
    }

    @Override
    public boolean canExtract(BaseResponse response) {
        return response instanceof ItemResponse;
    }
}
