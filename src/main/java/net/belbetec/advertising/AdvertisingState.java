/*
 * Base for the per-zone ad decision states. Each state instance keeps its own call counter and a
 * forced-show flag, and answers each shouldShow call from them.
 */
package net.belbetec.advertising;

import androidx.annotation.Nullable;

import net.belbetec.api.response.advertising.AdvertisingLevel;

abstract class AdvertisingState {

    /**
     * Counts calls since the last shown ad. Subclasses reset it to zero whenever they return true,
     * and a new state object starts again from zero.
     */
    protected int showCount;

    private boolean showAdNextTimeAnyWay;

    protected boolean isShowAdNextTimeAnyWay() {
        return showAdNextTimeAnyWay;
    }

    protected void setShowAdNextTimeAnyWay(boolean showAdNextTimeAnyWay) {
        this.showAdNextTimeAnyWay = showAdNextTimeAnyWay;
    }

    public abstract boolean shouldShow(AdvertisingZoneHolder advertisingZoneHolder,
                                       @Nullable AdvertisingLevel advertisingLevel, String screenName);
}
