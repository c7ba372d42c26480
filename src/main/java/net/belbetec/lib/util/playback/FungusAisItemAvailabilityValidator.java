/*
 * Extends the playback decision with time-limited preview (freemium) access, so guest users and
 * users without rights to an item may get PREVIEW mode instead of CAN_NOT_PLAY. checkPreview says
 * whether a preview applies at all, and checkTimeLimit says whether daily and per-item preview
 * time remains. canPlayItem combines them with the inherited class, offer and product checks.
 * checkTimeLimit also records per-item spent-time entries in the application's backend data state,
 * so calling it changes shared state, while furthestFreemiumTime separately reports the latest
 * offer expiry.
 */
package net.belbetec.lib.util.playback;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import net.belbetec.api.models.Offer;
import net.belbetec.api.response.General.PreviewAppInfo;
import net.belbetec.api.response.General.PreviewItemInfo;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.util.ApiTimeUtils;
import net.belbetec.core.data.FungusMobileBackendDataState;
import net.belbetec.core.data.MobileBackendDataState;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.core.util.playback.playback.ErrorReason;
import net.belbetec.core.util.playback.playback.ItemPlayData;
import net.belbetec.core.util.playback.playback.PlaybackMode;
import net.belbetec.lib.app.FungusAisMobileApplication;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.util.NSTimeUtils;
import net.belbetec.lib.util.PreviewUtil;
import net.belbetec.lib.util.UserUtilsKt;
import net.belbetec.logger.Logger;

public class FungusAisItemAvailabilityValidator extends AisItemAvailabilityValidator {
    private static final String TAG = "FungusAisItemAvailabilityValidator";

    public boolean checkPreview(Item item) {
        if (item == null) {
            Logger.debug(TAG, "checkPreview -> preview does NOT exist for current item");
            return false;
        }

        if (item.getPreviewItemInfo() == null) {
            Logger.debug(TAG, "checkPreview -> preview does NOT exist for current item");
            return false;
        }

        FungusMobileBackendDataState backendDataState = (FungusMobileBackendDataState) MobileApplication.getApplication().getBackendDataState();
        //freemium does not exist
        if ((backendDataState == null ? null : backendDataState.getPreview()) == null && ("item_live".equals(item.getType()) || "item_live_virtual".equals(item.getType()))) {
            Logger.debug(TAG, "checkPreview -> preview does NOT exist for user. Item is live. Loose mode");
            return false;
        }

        Logger.debug(TAG, "checkPreview -> preview exist for current item");
        return true;
    }

    /**
     * Returns false once the user's total preview time exceeds the daily allowance, and for live
     * items it also compares the time spent on this item with the item's preview window. A missing
     * backend state means no limit is known, so it returns true. Callers must pass checkPreview
     * first, because the final step reads the item's preview info without a null check.
     */
    public boolean checkTimeLimit(Item item) {
        MobileApplication application = MobileApplication.getApplication();
        FungusMobileBackendDataState backendDataState = (FungusMobileBackendDataState) application.getBackendDataState();
        MobileUserPreference userPreference = application.getUserPreference();

        boolean hasTime = true;

        if (backendDataState == null) {
            return true;
        }

        if (backendDataState.getPreview() != null && userPreference != null) {
            // The allowance is the daily minutes times 60. With 10 minutes the limit is 600: a
            // spent value of exactly 600 still passes because the test is less-or-equal, while 601
            // fails.
            hasTime = userPreference.getPreviewSpendTime() <= backendDataState.getPreview().getDailyMinutes() * 60;
            if (!hasTime) {
                Logger.debug(TAG, "checkTimeLimit -> spent time is less than daily time");
                return false;
            }
        }

        //Check time for live items
        if (!"item_live".equals(item.getType()) && !"item_live_virtual".equals(item.getType())) {
            return true;
        }

        Map<String, PreviewAppInfo> previewAppInfos = backendDataState.getPreviewAppInfos();

        // When there are no per-item records at all, live items are not limited and no new record
        // is created.
        if (previewAppInfos.isEmpty()) {
            return true;
        }

        PreviewAppInfo currentAppInfo = previewAppInfos.get(item.getId());

        // The first check for this live item starts a record at zero spent time, stamped with the
        // current time. It stores the record in the map so later calls find it.
        if (currentAppInfo == null) {
            currentAppInfo = new PreviewAppInfo();
            // Stored in UTC, as the backend writes it and PreviewUtil reads it.
            currentAppInfo.setLastUsingDate(NSTimeUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")).format(new Date(System.currentTimeMillis())));
            currentAppInfo.setSpentTime(0L);
            previewAppInfos.put(item.getId(), currentAppInfo);

            Logger.debug(TAG, "checkTimeLimit -> check time for live items");
        }

        // The record is passed to PreviewUtil.syncPreviewTime before its spent time is read, and
        // the map is then written back to the backend state.
        PreviewUtil.syncPreviewTime(currentAppInfo);

        backendDataState.setPreviewAppInfos(previewAppInfos);

        PreviewItemInfo previewInfo = item.getPreviewItemInfo();

        // The test is strict less-than against start plus end. With previewStart 30 and previewEnd
        // 90 the bound is 120, so 119 has time left and 120 does not.
        hasTime = currentAppInfo.getSpentTime() < (previewInfo.getPreviewStart() + previewInfo.getPreviewEnd());

        return hasTime;
    }

    /**
     * Short-circuits, so checkTimeLimit, which may add a record to the backend state, runs only
     * after a preview exists and the item's preview info is known to be non-null.
     */
    public boolean canWatchPreview(Item item) {
        return checkPreview(item) && checkTimeLimit(item);
    }

    @Override
    public ItemPlayData canPlayItem(Item item, List<String> userClass) {
        ItemPlayData result = new ItemPlayData();

        // Guests asking for DRM content, or for any item with offers, are never checked for
        // rights. They get a preview while time remains, and BECOME_AIS otherwise.
        if (MobileApplication.getApplication().getUserPreference() != null && MobileApplication.getApplication().getUserPreference().getIsGuestUser() &&
                (item.isDrm() || !item.getOffers().isEmpty())) {
            if (canWatchPreview(item)) {
                result.setPlaybackMode(PlaybackMode.PREVIEW);
                result.setErrorReason(null);

                Logger.debug(TAG, "canPlayItem -> can watch preview");
            } else {
                result.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
                result.setErrorReason(ErrorReason.BECOME_AIS);

                Logger.debug(TAG, "canPlayItem -> can`t watch, no time, become ais msg");
            }
        } else {
            if (item.isFree()) {
                if (checkClasses(item, userClass)) {
                    if (checkOffers(item)) {
                        result.setPlaybackMode(PlaybackMode.NORMAL);
                        result.setErrorReason(null);

                        Logger.debug(TAG, "canPlayItem -> can watch normal");
                    } else {
                        //User has no access to this item, check if user has a freemium
                        if (checkPreview(item)) {
                            if (checkTimeLimit(item)) {
                                result.setPlaybackMode(PlaybackMode.PREVIEW);
                                result.setErrorReason(null);

                                Logger.debug(TAG, "canPlayItem -> can watch preview");
                            } else {
                                result.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
                                result.setErrorReason(ErrorReason.TIME_LEFT);

                                Logger.debug(TAG, "canPlayItem -> can`t watch, no time");
                            }
                        } else {
                            result.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
                            result.setErrorReason(ErrorReason.BECOME_AIS);

                            Logger.debug(TAG, "canPlayItem -> can`t watch, become ais");
                        }
                    }
                } else {
                    // A free item with no shared class plays normally, as in the parent class.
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
                    //User has no access to this item, check if user has a freemium
                    if (canWatchPreview(item)) {
                        result.setPlaybackMode(PlaybackMode.PREVIEW);
                        result.setErrorReason(null);

                        Logger.debug(TAG, "canPlayItem -> can watch preview");
                    } else {
                        // Once a preview is unavailable, AIS customers are told to subscribe.
                        // Other users get BECOME_AIS only when the item has preview info, and
                        // SUBSCRIBE otherwise.
                        if (UserUtilsKt.isAisCustomer()) {
                            result.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
                            result.setErrorReason(ErrorReason.SUBSCRIBE);

                            Logger.debug(TAG, "canPlayItem -> can`t watch, no time, subscribe");
                        } else if (item.getPreviewItemInfo() != null) {
                            result.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
                            result.setErrorReason(ErrorReason.BECOME_AIS);

                            Logger.debug(TAG, "canPlayItem -> can`t watch, no time, become ais msg");
                        } else {
                            result.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
                            result.setErrorReason(ErrorReason.SUBSCRIBE);

                            Logger.debug(TAG, "canPlayItem -> can`t watch, no time, subscribe");
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the latest expiry among the user's offers as epoch milliseconds, or -1 when there
     * are no offers or no expiry string parses. Example: expiries parsing to 1000 and 5000 give
     * 5000, and an offer whose convertToDate returns null is skipped.
     */
    public long furthestFreemiumTime() {
        long maxTimeMilliseconds = -1L;
        MobileBackendDataState backendDataState = (MobileBackendDataState) FungusAisMobileApplication.getApplication().getBackendDataState();
        Map<String, Offer> map = backendDataState.getOffers();

        for (Map.Entry<String, Offer> entry : map.entrySet()) {
            Offer value = entry.getValue();
            Date date = ApiTimeUtils.convertToDate("yyyy-MM-dd HH:mm:ss", value.getExpiredAt());
            if (date != null) {
                long dateMilliseconds = date.getTime();
                if (dateMilliseconds > maxTimeMilliseconds) {
                    maxTimeMilliseconds = dateMilliseconds;
                }
            }
        }

        return maxTimeMilliseconds;
    }
}
