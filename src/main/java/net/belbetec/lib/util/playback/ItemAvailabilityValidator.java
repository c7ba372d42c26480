/*
 * Decides whether an item can be played and produces an ItemPlayData that pairs a PlaybackMode
 * with an ErrorReason. The one-argument canPlayItem reads the user's classes from the
 * application's backend data state and calls the two-argument version, which subclasses override,
 * so every validator shares the class lookup. checkClasses and checkOffers are the helpers those
 * overrides build on, and checkOffers also reads the user's offers from the backend state.
 */
package net.belbetec.lib.util.playback;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.belbetec.api.models.Offer;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.data.BackendDataState;
import net.belbetec.core.data.MobileBackendDataState;
import net.belbetec.core.util.playback.playback.BaseItemAvailabilityValidator;
import net.belbetec.core.util.playback.playback.ErrorReason;
import net.belbetec.core.util.playback.playback.ItemPlayData;
import net.belbetec.core.util.playback.playback.PlaybackMode;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.logger.Logger;

public class ItemAvailabilityValidator extends BaseItemAvailabilityValidator {
    private static final String TAG = "BaseItemAvailabilityValidator";

    @Override
    public ItemPlayData canPlayItem(Item item) {
        MobileApplication application = MobileApplication.getApplication();
        MobileBackendDataState backendDataState = application.getBackendDataState();

        // A missing backend state, or the stub instance, yields an empty class list, which makes
        // checkClasses return false.
        List<String> userClass = backendDataState != null && backendDataState != BackendDataState.getStab() ?
                backendDataState.getClasses() : Collections.emptyList();

        return canPlayItem(item, userClass);
    }

    public ItemPlayData canPlayItem(Item item, List<String> userClass) {
        ItemPlayData result = new ItemPlayData();

        // Free items are decided by class membership alone, and paid items by checkProducts alone.
        if (item.isFree()) {
            //Check classes
            if (checkClasses(item, userClass)) {
                result.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
                result.setErrorReason(ErrorReason.SUBSCRIBE);
            } else {
                result.setPlaybackMode(PlaybackMode.NORMAL);
                result.setErrorReason(null);

                Logger.debug(TAG, "canPlayItem -> can watch normal");
            }
        } else {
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

    /**
     * Returns true as soon as any user class appears in the item's classes. It returns false for a
     * null item or list, or for an item without classes. Example: item classes [x, y] and user
     * classes [z, y] match on y, and duplicate entries make no difference.
     */
    public boolean checkClasses(Item item, List<String> userClass) {
        if (item == null || userClass == null) {
            return false;
        }

        List<String> itemClasses = item.getClasses();
        if (itemClasses == null || itemClasses.isEmpty()) {
            Logger.debug(TAG, "checkClasses -> user has NOT classes as an item");
            return false;
        }

        for (String userItem : userClass) {
            if (itemClasses.contains(userItem)) {
                Logger.debug(TAG, "checkClasses -> user has classes as an item");
                return true;
            }
        }

        Logger.debug(TAG, "checkClasses -> user has NOT classes as an item");

        return false;
    }

    public boolean checkOffers(Item item) {
        List<String> itemOffers = item.getOffers();

        // An item without offers is rejected before the backend state is read.
        if (itemOffers.isEmpty()) {
            Logger.debug(TAG, "checkOffers -> item does NOT have offers");
            return false;
        }

        MobileApplication application = MobileApplication.getApplication();
        MobileBackendDataState backendDataState = (MobileBackendDataState) application.getBackendDataState();
        Map<String, Offer> userOffers = backendDataState.getOffers();

        // The user's offer map and the item's offer ids go to userExpireDataForItem. Any non-empty
        // result counts as access, and a null result counts as none.
        List<String> userProducts = userExpireDataForItem(itemOffers, userOffers);

        boolean hasProducts = userProducts != null && userProducts.size() > 0;

        Logger.debug(TAG, "checkOffers -> user has products as an item: " + hasProducts);

        return  hasProducts;
    }
}
