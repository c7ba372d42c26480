/*
 * Extracts the related items of a GetRelatedItemsResponse for caching; canExtract checks for that
 * type, and get returns the response's own list without the cacheability filter.
 */
package net.belbetec.api.cache.extractor;

import java.util.List;

import net.belbetec.api.response.General.GetRelatedItemsResponse;
import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;

public class GetRelatedItemResponseItemExtractor implements ItemExtractor {
    @Override
    public List<Item> get(BaseResponse response) {
        // Casting assumes canExtract returned true for this response.
        GetRelatedItemsResponse relatedItemsResponse = (GetRelatedItemsResponse) response;
        return relatedItemsResponse.getItems();
    }

    @Override
    public boolean canExtract(BaseResponse response) {
        return response instanceof GetRelatedItemsResponse;
    }
}
