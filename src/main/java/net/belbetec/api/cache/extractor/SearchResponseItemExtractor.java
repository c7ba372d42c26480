/*
 * Gathers the cacheable items from a search response, whose items are nested two levels deep, each
 * ScreenItem holding its own item list. canExtract checks for SearchResponse; get visits the
 * screen items and their items in order, and keeps those that ItemExtractorRules.isCacheableItem
 * accepts in a new list.
 */
package net.belbetec.api.cache.extractor;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.category.ScreenItem;
import net.belbetec.api.response.search.SearchResponse;

public class SearchResponseItemExtractor implements ItemExtractor {
    @Override
    public List<Item> get(BaseResponse response) {
        SearchResponse searchResponse = (SearchResponse) response;
        List<Item> itemList = new ArrayList<>();
        List<ScreenItem> screenItemList = searchResponse.getItems();
        for (ScreenItem screenItem : screenItemList) {
            List<Item> items = screenItem.getItems();
            for (Item item : items) {
                if (ItemExtractorRules.isCacheableItem(item)) {
                    itemList.add(item);
                }
            }
        }
        return itemList;
    }

    @Override
    public boolean canExtract(BaseResponse response) {
        return response instanceof SearchResponse;
    }
}
