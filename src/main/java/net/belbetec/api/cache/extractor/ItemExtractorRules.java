/*
 * Decides whether one item may be cached: it must be non-null, have a type starting with item_,
 * and carry no banner id.
 */
package net.belbetec.api.cache.extractor;

import net.belbetec.api.response.common.Item;

public class ItemExtractorRules {
    public static boolean isCacheableItem(Item item) {
        if (item == null) {
            return false;
        }
        if (!item.getType().startsWith("item_")) {
            return false;
        }
        if (item.getBannerId() != null) {
            return false;
        }
        return true;
    }
}
