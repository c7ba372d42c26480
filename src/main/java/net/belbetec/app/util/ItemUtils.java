/*
 * Reorders, classifies, translates and adjusts content items. sortItems groups regular items into
 * complete rows for a given column count. The translation helpers delegate to ItemLanguageAdapter,
 * and the list form takes the preferred content language from NSGlobals.
 */
package net.belbetec.app.util;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.util.language.ItemLanguageAdapter;
import net.belbetec.logger.Logger;

public class ItemUtils {

    private static final String TAG = "ItemUtils";

    /**
     * Promoted items and multiview, app and category items are emitted as they arrive; other items
     * are buffered and flushed once a full row has built up, and any leftovers are appended at the
     * end. With 2 columns, [A, P, B, C], where P is special, becomes [P, A, B, C]. With 0 or fewer
     * columns no row ever fills, so all regular items follow all special ones. A non-promoted item
     * with a null type throws.
     */
    public static List<Item> sortItems(List<Item> items, int columns) {
        Logger.debug(TAG, "sortItems -> items size: " + items.size() + ", columns: " + columns);

        List<Item> itemsToReturn = new ArrayList<>();

        List<Item> explicitItems = new ArrayList<>();

        int columnsIterator = 0;

        for (Item item : items) {
            if (item.isPromoted()
                    || item.getType().equalsIgnoreCase("item_multiview")
                    || item.getType().equalsIgnoreCase("item_app")
                    || item.getType().equalsIgnoreCase("category")) {
                itemsToReturn.add(item);
            } else {
                explicitItems.add(item);

                columnsIterator++;
            }

            // The check also runs after special items, but the count changes only for regular
            // ones, so for a positive column count a flush happens exactly when a row completes.
            if (columnsIterator == columns) {
                columnsIterator = 0;

                itemsToReturn.addAll(explicitItems);

                explicitItems.clear();
            }
        }

        if (!explicitItems.isEmpty()) {
            itemsToReturn.addAll(explicitItems);
        }

        return itemsToReturn;
    }

    public static boolean isYouTube(Item item) {
        return item != null && "youtube".equals(item.getPlayer());
    }

    public static boolean isVideoOnDemand(Item item) {
        boolean vod = item != null
                && ("item_mov_episode".equals(item.getType())
                || "item_mov_vod".equals(item.getType()));

        Logger.debug(TAG, "isVideoOnDemand -> items is VoD: " + vod);

        return vod;
    }

    public static Item getCurrentTranslation(Item item) {
        ItemLanguageAdapter languageAdapter = new ItemLanguageAdapter(item);

        Logger.debug(TAG, "getCurrentTranslation -> translate item");

        return languageAdapter.getTranslatedItem();
    }

    public static List<Item> getCurrentTranslation(List<Item> items) {
        String currentLanguage = NSGlobals.getInstance().getContentPreferredLanguage();

        ItemLanguageAdapter languageAdapter = new ItemLanguageAdapter(items, currentLanguage);

        Logger.debug(TAG, "getCurrentTranslation -> translate items");

        return languageAdapter.getTranslatedItems();
    }

    /**
     * Changes the items in place: each non-null item's poster becomes its backdrop value, even
     * when that value is null; a null list only logs.
     */
    public static void replacePosterByBackdrop(List<Item> items) {
        if (items != null) {
            Logger.debug(TAG, "replacePosterByBackdrop -> items size: " + items.size());

            for (Item item : items) {
                if (item != null) {
                    item.setPoster(item.getBackdrop());
                }
            }
        } else {
            Logger.debug(TAG, "replacePosterByBackdrop -> items size: 0");
        }
    }
}
