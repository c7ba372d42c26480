/*
 * Decides playback for an item from its free flag, the user's classes, offers and products. It
 * returns an ItemPlayData whose mode is either NORMAL with a null reason or CAN_NOT_PLAY with
 * SUBSCRIBE. The inherited one-argument canPlayItem gathers the user's classes and dispatches to
 * this override.
 */
package net.belbetec.lib.util.playback;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.core.util.playback.playback.ErrorReason;
import net.belbetec.core.util.playback.playback.ItemPlayData;
import net.belbetec.core.util.playback.playback.PlaybackMode;
import net.belbetec.logger.Logger;

public class AisItemAvailabilityValidator extends ItemAvailabilityValidator {
    private static final String TAG = "AisItemAvailabilityValidator";

    @Override
    public ItemPlayData canPlayItem(Item item, List<String> userClass) {
        ItemPlayData result = new ItemPlayData();

        // For a free item, only a user who shares a class with it also needs a matching offer; a
        // user with no shared class plays normally. Example: item classes [x] and user classes [y]
        // give NORMAL without any offer check.
        if (item.isFree()) {
            if (checkClasses(item, userClass)) {
                if (checkOffers(item)) {
                    result.setPlaybackMode(PlaybackMode.NORMAL);
                    result.setErrorReason(null);

                    Logger.debug(TAG, "canPlayItem -> can watch normal");
                } else {
                    result.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
                    result.setErrorReason(ErrorReason.SUBSCRIBE);

                    Logger.debug(TAG, "canPlayItem -> can`t watch, become ais");
                }
            } else {
                result.setPlaybackMode(PlaybackMode.NORMAL);
                result.setErrorReason(null);

                Logger.debug(TAG, "canPlayItem -> can watch normal");
            }
        } else {
            // For a paid item, access comes only from checkProducts.
            if (checkProducts(item)) {
                result.setPlaybackMode(PlaybackMode.NORMAL);
                result.setErrorReason(null);

                Logger.debug(TAG, "canPlayItem -> can watch normal");
            } else {
                result.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
                result.setErrorReason(ErrorReason.SUBSCRIBE);

                Logger.debug(TAG, "canPlayItem -> can`t watch, no time, subscribe");
            }
        }

        return result;
    }
}
