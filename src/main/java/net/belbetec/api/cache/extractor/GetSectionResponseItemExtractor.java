/*
 * Collects the cacheable items of a section response: canExtract checks for SectionResponse, and
 * get copies into a fresh list, in order, only the items that pass
 * ItemExtractorRules.isCacheableItem.
 */
package net.belbetec.api.cache.extractor;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.section.SectionResponse;

public class GetSectionResponseItemExtractor implements ItemExtractor{
    @Override
    public List<Item> get(BaseResponse response) {
        SectionResponse sectionResponse = (SectionResponse) response;
        List<Item> itemList = new ArrayList<>();
        List<Item> tempItems = sectionResponse.getItems();
        for (Item tempItem : tempItems) {
            // For example, a section of three items where one carries a banner id yields a
            // two-item list.
            if (ItemExtractorRules.isCacheableItem(tempItem)) {
                itemList.add(tempItem);
            }
        }
        return itemList;
    }

    @Override
    public boolean canExtract(BaseResponse response) {
        return response instanceof SectionResponse;
    }
}
