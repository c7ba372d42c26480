/*
 * Translates Item objects in place, overwriting their title and description with Thai text when
 * the content language is "tha" and the item carries a Thai alternative. An instance wraps either
 * a single item, used by getTitle, getDescription and getTranslatedItem, or a list, used by
 * getTranslatedItems. The fields item and thai are shared working state that getTranslatedItems
 * reassigns for each list entry before it calls getTitle and getDescription.
 */
package net.belbetec.lib.util.language;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.response.Live.Thai;
import net.belbetec.api.response.common.Item;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.logger.Logger;

public class ItemLanguageAdapter implements LanguageAdapter {
    private static final String TAG = "ItemLanguageAdapter";

    private Item item;
    private List<Item> items;
    private boolean isAltLanguage;
    private String language;
    private Thai thai;


    public ItemLanguageAdapter(Item item, String language) {
        this.item = item;
        this.language = language;

        if (item.getAlternativeLanguage() != null) {
            isAltLanguage = item.getAlternativeLanguage().getTha() != null;
            this.thai = item.getAlternativeLanguage().getTha();
        }

        Logger.debug(TAG, "constructor -> instance created. language: " + language);
    }

    public ItemLanguageAdapter(List<Item> items, String language) {
        this.items = items;
        this.language = language;

        Logger.debug(TAG, "constructor -> instance created. language: " + language + ", items size: " + items.size());
    }

    /**
     * Reads the preferred content language once, here; the single-item constructor below does the
     * same.
     */
    public ItemLanguageAdapter(List<Item> items) {
        this(items, LanguageHelperKt.getContentPreferredLanguage());

        Logger.debug(TAG, "constructor -> instance created. language: " + language + ", items size: " + items.size());
    }

    public ItemLanguageAdapter(Item item) {
        this(item, LanguageHelperKt.getContentPreferredLanguage());
    }

    @Override
    public String getTitle() {
        switch (language) {
            case "tha":
                return thai != null ? thai.getTitle() : item.getTitle();
            case "eng":
            default:
                return item.getTitle();
        }
    }

    @Override
    public String getDescription() {
        switch (language) {
            case "tha":
                return thai != null ? thai.getDescription() : item.getDescription();
            case "eng":
            default:
                return item.getDescription();
        }
    }

    @Override
    public boolean isAltLanguage() {
        Logger.debug(TAG, "isAltLanguage -> alternative language exist: " + isAltLanguage);
        return isAltLanguage;
    }

    /**
     * Changes and returns the wrapped item itself rather than a copy, so any caller holding that
     * Item sees the translated text.
     */
    public Item getTranslatedItem() {
        item.setTitle(getTitle());
        item.setDescription(getDescription());

        return item;
    }

    public List<Item> getTranslatedItems() {
        Logger.debug(TAG, "getTranslatedItems -> translate all items");
        List<Item> newItems = new ArrayList<>();

        // A null or empty list is returned as it is, so a null input yields null.
        if (items == null || items.isEmpty()) {
            return items;
        }

        // Each Item is changed in place; the returned list is new but holds the same objects.
        for (Item item : items) {
            this.item = item;

            // Items without a Thai entry are added untouched; for the others, thai is set first so
            // getTitle and getDescription read this item's Thai text.
            if (item.getAlternativeLanguage() != null && item.getAlternativeLanguage().getTha() != null) {
                this.thai = item.getAlternativeLanguage().getTha();

                this.item.setTitle(getTitle());
                this.item.setDescription(getDescription());
            }

            newItems.add(this.item);
        }

        return newItems;
    }
}
