/*
 * Limits how many ads are shown within an hour-long window timed with the elapsed-realtime clock.
 * Callers ask shouldShow before each ad, which first restarts the window once an hour has passed
 * and then compares the count with the limit. Calling updateCountNumAds after each shown ad is
 * what makes the count grow.
 */
package net.belbetec.advertising.ad_per_hour

import android.os.SystemClock

import net.belbetec.logger.Logger

class AdsPerHourService(limitAdsPerHour: Int) {
    var limitAdsPerHour: Int? = null
    var numberCampaignShown: Int? = 0
    private val hourInMills: Long = 60 * 60 * 1000L
    /**
     * The elapsed-realtime clock keeps the window unaffected by changes to the wall-clock time.
     */
    var startTimePoint :Long = SystemClock.elapsedRealtime()
    private fun hourIsPassed(startTimeStamp: Long) = SystemClock.elapsedRealtime() - startTimeStamp >= hourInMills
    private fun handleHourPeriod(startTimeStamp: Long) {
        // Both branches restart the window once an hour has passed, but only a nonzero count is
        // reset. For example, with limit 3 and count 3 at 61 minutes, the count becomes 0 and
        // shouldShow returns true.
        if (hourIsPassed(startTimeStamp) && adIsNotLaunched())
        {
        startTimePoint = SystemClock.elapsedRealtime()
        } else if (hourIsPassed(startTimeStamp)) {
            Logger.debug("CHECKPOINT", "hourIsPassed  = true!!")
            startTimePoint = SystemClock.elapsedRealtime()
            numberCampaignShown = 0
        }
    }

    private fun adIsNotLaunched() = numberCampaignShown != null && numberCampaignShown == 0

    init {
        this.limitAdsPerHour = limitAdsPerHour
    }

    fun shouldShow(): Boolean {
        handleHourPeriod(startTimePoint)
        Logger.debug("CHECKPOINT", "return numberCampaignShown!! < limitAdsPerHour!! numberCampaignShown ${numberCampaignShown}" +
                "limitAdsPerHour ${limitAdsPerHour}")
        // With a limit of 0 this never returns true.
        return numberCampaignShown!! < limitAdsPerHour!!
    }

    fun updateCountNumAds() {
        numberCampaignShown = numberCampaignShown!! +1
        Logger.debug("CHECKPOINT", "numberCampaignShown= ${numberCampaignShown}")
    }
}
