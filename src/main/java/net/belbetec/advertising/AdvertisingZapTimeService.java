package net.belbetec.advertising;

import net.belbetec.api.response.advertising.AdvertisingLevel;

/**
 * Tracks how long playback lasted, in milliseconds, so an interstitial shows only after at least
 * the zap time; -1 marks an unset time.
 */
public class AdvertisingZapTimeService {

    private long timeStart = -1;
    private long timeEnd = -1;

    /**
     * Show interstitial if player had been playing for at least zapTime
     *
     * @param first Actual frequency
     * @param preAdvertisingLevel Interstitial configs
     * @return boolean Show or not
     */
    public boolean shouldShow(int first, AdvertisingLevel preAdvertisingLevel) {
        // Only the first slot, where the frequency value is 0, can show; any other value never
        // shows.
        if (first != 0) {
            return false;
        }
        final boolean zapTimePassed = isZapTimePassed(preAdvertisingLevel);
        // The times are cleared after a positive answer, so one stretch of playback cannot trigger
        // two interstitials.
        if (zapTimePassed) {
            this.timeStart = -1;
            this.timeEnd = -1;
        }
        return zapTimePassed;
    }

    /**
     * @param preAdvertisingLevel Interstitial configs
     * @return boolean Show interstitial if player had been playing for at least zapTime
     */
    private boolean isZapTimePassed(AdvertisingLevel preAdvertisingLevel) {
        return preAdvertisingLevel != null
                && timeStart >= 0
                && preAdvertisingLevel.getZapTime() >= 0 && timeEnd >= 0
                && timeStart <= timeEnd
                && (timeEnd - timeStart) >= preAdvertisingLevel.getZapTimeInMillis();
    }

    /**
     * A new start discards any old end, so an end time from before this start is never measured.
     */
    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
        this.timeEnd = -1;
    }

    public void setTimeEnd(long timeEnd) {
        // An end is kept only after a positive start; a start of 0 is also treated as unset here.
        this.timeEnd = this.timeStart > 0 ? timeEnd : -1;
    }
}
