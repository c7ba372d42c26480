/*
 * Holds one ad zone's level and its current decision state, starting in the first-ad state.
 * shouldShow delegates to that state, which may replace itself through setState.
 */
package net.belbetec.advertising;

import androidx.annotation.Nullable;

import net.belbetec.api.response.advertising.AdvertisingLevel;

class AdvertisingZoneHolder {

    private AdvertisingState state;

    @Nullable
    private AdvertisingLevel advertisingLevel;

    public AdvertisingZoneHolder(AdvertisingLevel advertisingLevel) {
        this.advertisingLevel = advertisingLevel;
        this.state = new FirstAdvertisingState();
    }

    public boolean shouldShow(String screenName) {
        return state.shouldShow(this, advertisingLevel, screenName);
    }

    /**
     * The counter and the forced-show flag both live in the state object, so replacing the state
     * also replaces them.
     */
    public void setState(AdvertisingState state) {
        this.state = state;
    }

    /**
     * Reads and writes the flag on whichever state is current at the time of the call.
     */
    protected boolean isShowAdNextTimeAnyWay() {
        return state.isShowAdNextTimeAnyWay();
    }

    protected void setShowAdNextTimeAnyWay(boolean showAdNextTimeAnyWay) {
        state.setShowAdNextTimeAnyWay(showAdNextTimeAnyWay);
    }

}
