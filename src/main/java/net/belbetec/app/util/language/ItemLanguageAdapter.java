/*
 * Translates API items into the preferred content language by swapping in the Thai title and
 * description when the language is "tha" and the item carries a Thai block. One constructor wraps
 * a single item and another a list. getTitle and getDescription read the shared item and thai
 * fields, which getTranslatedItems repoints at each list element in turn.
 */
package net.belbetec.app.util.language;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.response.Live.Thai;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.logger.Logger;

public class ItemLanguageAdapter implements LanguageAdapter {

    private Item item;
    private boolean isAltLanguage;
    private Thai thai;
    private String language;

    private List<Item> items;

    // Constant
    private static final String TAG = "ItemLanguageAdapter";


    // Constructor
    public ItemLanguageAdapter(List<Item> items, String language) {
        this.items = items;
        this.language = language;

        Logger.debug(TAG, "constructor -> instance created. language: " + language + ", items size: " + items.size());
    }

    public ItemLanguageAdapter(Item item) {
        // Uses the content language that NSGlobals holds at construction time.
        this(item, NSGlobals.getInstance().getContentPreferredLanguage());
    }

    public ItemLanguageAdapter(Item item, String language) {
        this.item = item;
        this.language = language;

        if(item.getAlternativeLanguage() != null) {
            this.isAltLanguage = item.getAlternativeLanguage().getTha() != null;
            this.thai = item.getAlternativeLanguage().getTha();
        }

        Logger.debug(TAG, "constructor -> instance created. language: " + language);
    }

    @Override
    public String getTitle() {
        switch (this.language) {
            case "tha":
                if(this.thai != null) {
                    return this.thai.getTitle();
                }
            case "eng":
            default:
                return this.item.getTitle();
        }
    }

    @Override
    public String getDescription() {
        switch (this.language) {
            case "tha":
                if(this.thai != null) {
                    return this.thai.getDescription();
                }
            case "eng":
            default:
                return this.item.getDescription();
        }
    }

    @Override
    public boolean isAltLanguage() {
        Logger.debug(TAG, "isAltLanguage -> alternative language exist: " + this.isAltLanguage);
        return this.isAltLanguage;
    }

    /**
     * Writes the resolved text back onto the wrapped item itself and returns that same object, so
     * the caller's item is changed in place.
     */
    public Item getTranslatedItem() {
        this.item.setTitle(this.getTitle());
        this.item.setDescription(this.getDescription());

        return this.item;
    }

    public List<Item> getTranslatedItems() {
        Logger.debug(TAG, "getTranslatedItems -> translate all items");
        List<Item> resultItems = new ArrayList<>();
        // A null or empty list is returned as is, not as the new result list.
        if(this.items == null || this.items.isEmpty()) {
            return this.items;
        }

        for(Item i: this.items) {
            this.item = i;
            // Only items with a Thai block are rewritten; the others are added untouched. With
            // language "eng" the setters just write back each item's own title and description.
            // After the loop, item points at the last element and thai at the last Thai block
            // seen.
            if(i.getAlternativeLanguage() != null && i.getAlternativeLanguage().getTha() != null) {
                this.thai = i.getAlternativeLanguage().getTha();
                this.item.setTitle(this.getTitle());
                this.item.setDescription(this.getDescription());
            }

            resultItems.add(this.item);
        }

        return resultItems;
    }
}
