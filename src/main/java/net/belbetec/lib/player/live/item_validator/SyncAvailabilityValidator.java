/*
 * Accepts an item if it is free and not DRM-protected, or if the service locator's canPlayItem
 * check reports NORMAL playback mode. The list overload picks the item at the given index and
 * hands it to the single-item check.
 */
package net.belbetec.lib.player.live.item_validator;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.core.util.playback.playback.ItemPlayData;
import net.belbetec.core.util.playback.playback.PlaybackMode;
import net.belbetec.lib.app.MobileApplication;

public class SyncAvailabilityValidator implements ItemAvailabilityValidator {

    @Override
    public boolean validate(int currentItemIndex, List<Item> items) {
        if (items == null || items.size() < 1) {
            return false;
        }

        Item item = null;
        // An out-of-range index leaves item null, so the result is false instead of an exception.
        if (currentItemIndex >= 0 && currentItemIndex < items.size()) {
            item = items.get(currentItemIndex);
        }
        return validate(item);
    }

    @Override
    public boolean validate(Item item) {
        if (item == null) {
            return false;
        }

        ItemPlayData itemPlayData = MobileApplication
                .getApplication()
                .getServiceLocator()
                .getItemAvailabilityValidator().canPlayItem(item);

        // A free item without DRM passes whatever mode is reported, while a free DRM item still
        // needs NORMAL.
        return (item.isFree() && !item.isDrm()) ||
                itemPlayData.getPlaybackMode() == PlaybackMode.NORMAL;
    }
}
