/*
 * Replaces the poster, banner and backdrop images of list items with the autoplay images that the
 * AutoPlayManager holds for them. Items are changed in place and the same list is returned. With a
 * null manager the list is returned untouched.
 */
package net.belbetec.autoplay.ui;

import java.util.List;

import net.belbetec.api.response.autoplay.AutoPlayInfo;
import net.belbetec.api.response.common.Item;
import net.belbetec.autoplay.AutoPlayManager;
import net.belbetec.logger.Logger;

public class AutoPlayUtils {

    private static final String TAG = "AutoPlayUtils";

    public static List<Item> prepareAutoPlayItems(List<Item> itemList,
                                                  AutoPlayManager autoPlayManager) {
        Logger.autoPlayDebug(TAG, "prepareAutoPlayItems -> change posters and backdrops by autoplay images");
        if (autoPlayManager == null) {
            return itemList;
        }
        for (Item item : itemList) {
            // Items with no autoplay info of their own are skipped before any lookup in the
            // manager.
            if (item.getAutoPlayInfo() == null) {
                continue;
            }
            // The lookup key is the banner id when it is present, otherwise the item id.
            String itemId = item.getBannerId() != null ? item.getBannerId() : item.getId();
            net.belbetec.api.response.autoplay.Item autoPlayItem = autoPlayManager.getItem(itemId);
            if (autoPlayItem == null || autoPlayItem.getAutoplayInfo() == null) {
                continue;
            }
            AutoPlayInfo autoPlayInfo = autoPlayItem.getAutoplayInfo();
            String autoPlayPoster = autoPlayInfo.getApPoster();
            String autoPlayBackdrop = autoPlayInfo.getApBackdrop();
            // A null autoplay image keeps the existing one. A backdrop replaces both the banner
            // and the backdrop.
            if (autoPlayPoster != null) {
                item.setPoster(autoPlayPoster);
            }
            if (autoPlayBackdrop != null) {
                item.setBanner(autoPlayBackdrop);
                item.setBackdrop(autoPlayBackdrop);
            }
        }
        return itemList;
    }
}
