/*
 * Picks and adjusts image URLs for catalogue items: one path rewrites a URL to its HD variant, the
 * other chooses between an item's poster and backdrop from the item's type string.
 */
package net.belbetec.lib.util.image;

import net.belbetec.api.response.common.Item;
import net.belbetec.logger.Logger;

public class ImageSelector {

    private static final String TAG = "ImageSelector";

    private final String url;

    public ImageSelector(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        if (url != null) {
            Logger.debug(TAG, "getImageUrl -> \".original.\" was replaced by \".HD.\"");

            // String.replace changes every occurrence, e.g. "img.original.jpg" becomes
            // "img.HD.jpg"; a URL without the marker comes back unchanged.
            return url.replace(".original.", ".HD.");
        } else {
            return null;
        }

    }

    public static String getImageByType(Item item) {
        String type = item.getType();
        Logger.debug(TAG, "getImageByType -> item type: " + type);
        // Switching on a String throws NullPointerException when the type is null; unrecognised
        // types fall through to the poster.
        switch (type) {
            case "item_mov_series":
            case "item_mov_episode":
            case "item_mov_vod":
            case "section_season":
                // Only for these video and season types does the promoted flag matter: promoted
                // items get the backdrop, others the poster.
                if (item.isPromoted()) {
                    return item.getBackdrop();
                } else {
                    return item.getPoster();
                }

            case "item_live":
            case "item_multiview":
            case "item_live_virtual":
                return item.getPoster();

            case "item_app":
            case "item_epg":
            case "item_live_virtual_app":
            case "screen":
            case "category":
            case "section":
                return item.getBackdrop();

            default:
                return item.getPoster();
        }
    }
}
