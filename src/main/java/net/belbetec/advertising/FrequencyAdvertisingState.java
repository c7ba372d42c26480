/*
 * Decides ads after the first one: every preFrequency-th call shows. A show on any screen other
 * than home forces the following call to show as well.
 */
package net.belbetec.advertising;

import androidx.annotation.Nullable;

import net.belbetec.api.response.advertising.AdvertisingLevel;
import net.belbetec.logger.Logger;

final class FrequencyAdvertisingState extends AdvertisingState {

    /**
     * The flag passed in by the first-ad state decides whether this state's first call shows at
     * once.
     */
    FrequencyAdvertisingState(boolean showAdNextTimeAnyWays) {
        setShowAdNextTimeAnyWay(showAdNextTimeAnyWays);
    }

    @Override
    public boolean shouldShow(AdvertisingZoneHolder advertisingZoneHolder,
                              @Nullable AdvertisingLevel advertisingLevel, String screenName) {
        if (isShowAdNextTimeAnyWay()) {
            Logger.advertisingDebug(getTag(), "shouldShow: " + true);
            showCount = 0;
            return true;
        }
        showCount++;
        // A zero frequency turns off counted ads for this zone, so only the forced-show flag can
        // still return true.
        if (advertisingLevel != null && advertisingLevel.getPreFrequency() == 0) {
            return false;
        }
        // Reached with a null level, which is logged as "null".
        Logger.advertisingDebug("FrequencyAdvertisingState", advertisingLevel == null ? "null" : String.valueOf(advertisingLevel.getPreFrequency()));
        // Example: with getPreFrequency() of 2, successive calls return false, true, false, true,
        // with the count restarting at zero after each show. A null level always ends in false.
        if (advertisingLevel != null &&
                showCount >= advertisingLevel.getPreFrequency()) {
            Logger.advertisingDebug(getTag(), "shouldShow: " + true);
            showCount = 0;
            // Setting the flag makes the next call return true through the check at the top of the
            // method.
            if (!"home".equals(screenName)) {
                setShowAdNextTimeAnyWay(true);
            }
            return true;
        }

        Logger.advertisingDebug(getTag(), "shouldShow: false 2 " + (advertisingLevel == null) + " " + showCount + " " + (advertisingLevel == null ? "null" : String.valueOf(advertisingLevel.getPreFrequency())));

        return false;
    }

    private String getTag() {
        return "BaseAdvertisingFrequencyService";
    }

}
