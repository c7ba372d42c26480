/*
 * Decides the first ad of a zone. It counts calls until the count reaches the level's pre-first
 * threshold, then shows and gives the holder a frequency state.
 */
package net.belbetec.advertising;

import androidx.annotation.Nullable;

import net.belbetec.api.response.advertising.AdvertisingLevel;
import net.belbetec.logger.Logger;

final class FirstAdvertisingState extends AdvertisingState {

    public boolean shouldShow(
            AdvertisingZoneHolder advertisingZoneHolder, @Nullable AdvertisingLevel advertisingLevel, String screenName) {
        // While the forced-show flag is set, the threshold is bypassed and the count restarts from
        // zero.
        if (isShowAdNextTimeAnyWay()) {
            Logger.advertisingDebug(getTag(), "shouldShow: " + true);
            showCount = 0;
            return true;
        }
        // Example: with getPreFirst() of 3, calls one and two return false and call three returns
        // true; a threshold of 0 or 1 shows on the first call. A null level never reaches the
        // threshold, so it always ends in false.
        showCount++;
        if (advertisingLevel != null && showCount >= advertisingLevel.getPreFirst()) {
            Logger.advertisingDebug(getTag(), "shouldShow: " + true);
            showCount = 0;
            // The new state counts from zero. Outside the home screen it is created with the
            // forced-show flag set, so its first call shows too.
            advertisingZoneHolder.setState(new FrequencyAdvertisingState(!"home".equals(screenName)));
            return true;
        } else {
            Logger.advertisingDebug(getTag(), "count = " + showCount);
            Logger.advertisingDebug(getTag(), "shouldShow: " + (advertisingLevel == null));
            if (advertisingLevel != null) {
                Logger.advertisingDebug(getTag(), String.valueOf(advertisingLevel.getPreFirst()));
            } else {
                Logger.advertisingDebug(getTag(), "advertisingLevel=null");
            }
        }
        return false;
    }

    private String getTag() {
        return "BaseAdvertisingFrequencyService";
    }
}
