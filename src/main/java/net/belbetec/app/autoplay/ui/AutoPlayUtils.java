/*
 * Replaces posters, banners and backdrops of items that have autoplay info with images from the
 * matching AutoPlayManager entry.
 */
package net.belbetec.app.autoplay.ui;

import java.util.List;

import net.belbetec.api.response.autoplay.AutoPlayInfo;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.autoplay.AutoPlayManager;
import net.belbetec.logger.Logger;

public class AutoPlayUtils {

    private static final String TAG = "AutoPlayUtils";

    /**
     * Mutates the items in place and returns the same list. Items without autoplay info, or with
     * no manager entry under their banner ID or, failing that, their ID, are left unchanged.
     */
    public static List<Item> prepareAutoPlayItems(List<Item> groupItems, AutoPlayManager autoPlayManager) {

        Logger.debug(TAG, "prepareAutoPlayItems -> change posters and backdrops by autoplay images");

        for (Item item : groupItems) {
            if (item.getAutoPlayInfo() != null) {
                String itemId = item.getBannerId() != null ? item.getBannerId() : item.getId();

                net.belbetec.api.response.autoplay.Item apItem = autoPlayManager.getItem(itemId);

                if (apItem != null) {
                    AutoPlayInfo autoPlayInfo = apItem.getAutoplayInfo();

                    String apPoster = autoPlayInfo.getApPoster();
                    String apBackdrop = autoPlayInfo.getApBackdrop();

                    // Each image is applied only when present, so a missing autoplay image keeps
                    // the item's own one.
                    if (apPoster != null) {
                        item.setPoster(apPoster);
                    }

                    // The autoplay backdrop also becomes the banner.
                    if (apBackdrop != null) {
                        item.setBanner(apBackdrop);
                        item.setBackdrop(apBackdrop);
                    }
                }
            }
        }

        return groupItems;
    }
}
