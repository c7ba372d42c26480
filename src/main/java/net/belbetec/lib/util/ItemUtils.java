/*
 * Orders items into grid rows and provides small per-item helpers. sortItems puts promo-like items
 * into rows as wide as the promo column count (1, 2 or 4) and other items into rows of the given
 * column count. Rows keep the order in which they were opened, and a final short content row is
 * moved to the end. The other helpers check player and VoD types, test video orientation,
 * translate items through ItemLanguageAdapter and copy backdrops into posters.
 */
package net.belbetec.lib.util;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.lib.util.language.ItemLanguageAdapter;
import net.belbetec.logger.Logger;

public class ItemUtils {


    public final static  String SORT_BY_PERSONALIZED = "personalized";


    private static final String TAG = "ItemUtils";
    /**
     * Promo row widths: 1 on phones, 2 on tablets, and 4 on tablets in the see-more view.
     */
    public static final int PROMO_ITEMS_COLUMNS_ON_PHONE = 1;
    public static final int PROMO_ITEMS_COLUMNS_ON_TABLET = 2;
    public static final int PROMO_ITEMS_COLUMNS_ON_TABLET_ON_SEE_MORE = 4;
    public static boolean isNewIntentExclusive = false;
    public static boolean isNotPLayItems = false;

    public interface SortItemsCallback {
        void onItemsSorted(List<Item> items);
    }

    public static List<Item> sortItems(final List<Item> itemList, final int itemsColumns) {
        return sortItems(itemList, itemsColumns, null, false);
    }

    private static boolean isPromotedOnNotSubcategoryScreen(String type) {
        // True for exactly seven type strings, matched case-sensitively, unlike the
        // case-insensitive checks in sortItems.
        if ("section".equals(type)) {
            return true;
        }
        if ("screen".equals(type)) {
            return true;
        }
        if ("category".equals(type)) {
            return true;
        }
        if ("item_category".equals(type)) {
            return true;
        }
        if ("item_section".equals(type)) {
            return true;
        }
        if ("item_screen".equals(type)) {
            return true;
        }
        if ("section_channels".equals(type)) {
            return true;
        }
        return false;
    }

    public static List<Item> sortItems(final List<Item> itemList, final int itemsColumns, String categoryType, boolean isSeeMore) {
        Logger.debug(TAG, "sortItems -> items size: " + itemList.size() + ", columns: " + itemsColumns);
        List<Item> sortedItems = new ArrayList<>();
        int promoItemsColumns;
        if (DisplayUtil.isTablet()) {
            if (isSeeMore) {
                promoItemsColumns = PROMO_ITEMS_COLUMNS_ON_TABLET_ON_SEE_MORE;
            } else {
                promoItemsColumns = PROMO_ITEMS_COLUMNS_ON_TABLET;
            }
        } else {
            promoItemsColumns = PROMO_ITEMS_COLUMNS_ON_PHONE;

        }
        // Each inner list is one row. The two indices point at the open promo row and the open
        // content row, so the two kinds fill separate rows that interleave in the order they were
        // opened.
        List<ArrayList<Item>> countersList = new ArrayList<>();
        int currentContentCounterIndex = -1;
        int currentPromoCounterIndex = -1;
        for (Item itm : itemList) {
            boolean isPromotedOnNotSubcategoryScreen = false;
            if (!itm.isPromoted()) {
                isPromotedOnNotSubcategoryScreen = isPromotedOnNotSubcategoryScreen(itm.getType());
            }
            // Items that are not promoted must have a non-null type, since getType() is
            // dereferenced here.
            if (itm.isPromoted() || itm.getType().equalsIgnoreCase("item_multiview") ||
                    itm.getType().equalsIgnoreCase("item_app") ||
                    itm.getType().equalsIgnoreCase("category") || isPromotedOnNotSubcategoryScreen) {
                // Example on a phone with 3 columns and items C1, P1, C2, C3, C4, P2: the rows
                // become [C1,C2,C3], [P1], [C4], [P2].
                if (countersList.isEmpty() || currentPromoCounterIndex == -1 || countersList.get(currentPromoCounterIndex).size() >= promoItemsColumns) {
                    countersList.add(new ArrayList<>());
                    currentPromoCounterIndex = countersList.size() - 1;
                }
                countersList.get(currentPromoCounterIndex).add(itm);
            } else {
                if (countersList.isEmpty() || currentContentCounterIndex == -1 || countersList.get(currentContentCounterIndex).size() >= itemsColumns) {
                    countersList.add(new ArrayList<>());
                    currentContentCounterIndex = countersList.size() - 1;
                }
                countersList.get(currentContentCounterIndex).add(itm);
            }
        }
        // If the last content row is short and not the final row, it is moved to the end; in the
        // example above this gives C1, C2, C3, P1, P2, C4.
        if (!countersList.isEmpty() && currentContentCounterIndex != -1 && currentContentCounterIndex != countersList.size() - 1) {
            if (countersList.get(currentContentCounterIndex).size() < itemsColumns) {
                countersList.add(countersList.remove(currentContentCounterIndex));
            }
        }
        sortedItems.clear();
        for (ArrayList<Item> counterList : countersList) {
            for (final Item item : counterList) {
                sortedItems.add(item);
            }
        }
        return sortedItems;
    }

    public static boolean isPromoted(Item item) {
        // True when dtype is null or anything other than "carousel".
        return item.getDtype() == null || !item.getDtype().equals("carousel");
    }

    private static String[] getSizeVideo(final String input) {
        return input.split("x");
    }

    /**
     * Expects "WxH" with a lower-case x. A square size counts as vertical, so "1080x1920" and
     * "720x720" give true, while non-numeric parts give false.
     */
    public static boolean isVerticalPlayer(final String widthHeight) {
        if (widthHeight == null || widthHeight.isEmpty()) {
            return false;
        }
        try {
            final int width = Integer.parseInt(getSizeVideo(widthHeight)[0]);
            final int height = Integer.parseInt(getSizeVideo(widthHeight)[1]);
            return height >= width;
        } catch (final NumberFormatException e) {
            Logger.debug(TAG, "isVerticalPlayer() ====> " + e.getMessage());
            return false;
        }
    }

    public static boolean isYouTube(final Item item) {
        return item != null && "youtube".equals(item.getPlayer());
    }

    public static boolean isHooq(final Item item) {
        return item != null && "hooq".equals(item.getPlayer());
    }

    public static boolean isVideoOnDemand(final Item item) {
        boolean isVoD = item != null && ("item_mov_episode".equals(item.getType()) ||
                "item_mov_vod".equals(item.getType()));
        Logger.debug(TAG, "isVideoOnDemand -> items is VoD: " + isVoD);
        return isVoD;
    }

    public static Item getCurrentTranslation(final Item item) {
        final ItemLanguageAdapter itemLanguageAdapter = new ItemLanguageAdapter(item);
        Logger.debug(TAG, "getCurrentTranslation -> translate item");
        return itemLanguageAdapter.getTranslatedItem();
    }

    /**
     * Unlike the single-item overload, this one passes the preferred content language to the
     * adapter explicitly.
     */
    public static List<Item> getCurrentTranslation(final List<Item> item) {
        final String languageCode = LanguageHelperKt.getContentPreferredLanguage();
        final ItemLanguageAdapter itemLanguageAdapter = new ItemLanguageAdapter(item, languageCode);
        Logger.debug(TAG, "getCurrentTranslation -> translate items");
        return itemLanguageAdapter.getTranslatedItems();
    }

    /**
     * Replace poster by backdrop
     * @param items items to update; nothing is done when null
     */
    public static void replacePosterByBackdrop(List<Item> items) {
        if (items != null) {
            Logger.debug(TAG, "replacePosterByBackdrop -> items size: " + items.size());
            for (Item item : items) {
                if (item != null) {
                    // Items are changed in place: the caller's objects get their backdrop as
                    // poster, and null entries are skipped.
                    item.setPoster(item.getBackdrop());
                }
            }
        } else {
            Logger.debug(TAG, "replacePosterByBackdrop -> items size: 0");
        }
    }
}
