/*
 * Picks and rewrites image URLs for items: an instance upgrades one URL to its HD variant, and the
 * static method chooses between an item's poster and backdrop by its type string.
 */
package net.belbetec.app.util.image;

import net.belbetec.api.response.common.Item;
import net.belbetec.logger.Logger;

public class ImageSelector {

    private static final String TAG = "ImageSelector";

    private final String url;


    public ImageSelector(String url) {
        this.url = url;
    }

    /**
     * Replaces every ".original." segment, so "img.original.jpg" becomes "img.HD.jpg"; a URL
     * without that segment comes back unchanged, and null stays null.
     */
    public String getImageUrl() {
        if (url != null) {
            Logger.debug(TAG, "getImageUrl -> \".original.\" was replaced by \".HD.\"");
            return url.replace(".original.", ".HD.");
        } else {
            return null;
        }
    }

    public static String getImageByType(Item item) {
        String itemType = item.getType();
        Logger.debug(TAG, "getImageByType -> item type: " + itemType);

        switch (itemType) {
            case "item_mov_episode":
            case "item_mov_vod":
            case "item_mov_series":
            case "section_season":
                // Promoted movie, episode, series or season items use the backdrop; otherwise
                // control falls through to the live cases and returns the poster.
                if (item.isPromoted()) {
                    return item.getBackdrop();
                }

            case "item_live":
            case "item_live_virtual":
            case "item_multiview":
                return item.getPoster();
            case "item_epg":
            case "item_app":
            case "item_live_virtual_app":
            case "section":
            case "screen":
            case "category":
                return item.getBackdrop();
            default:
                return item.getPoster();
        }

    }

}
