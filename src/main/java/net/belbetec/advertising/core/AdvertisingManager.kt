/*
 * Decides whether an ad roll plays for a zone by combining the adapter's per-roll video count, the
 * frequency service's verdict and the zap-time flag.
 */
package net.belbetec.advertising.core

import net.belbetec.advertising.BaseAdvertisingFrequencyService
import net.belbetec.advertising.BaseAdvertisingViewAdapter
import net.belbetec.advertising.view.AdvertisingRollType
import net.belbetec.api.response.advertising.AdvertisingConfig

class AdvertisingManager constructor(private val advertisingConfig: AdvertisingConfig?,
                                     private val frequencyService: BaseAdvertisingFrequencyService,
                                     private val level: Level,
                                     private val advertisingViewAdapter: BaseAdvertisingViewAdapter) {

    fun shouldShowAd(isZoneAEnabled: Boolean, zoneName: String, showAccordingToZapTime: Boolean, rollType: Int): Boolean {
        // rollType 0 is the pre-roll
        val limit: Int = if (rollType == AdvertisingRollType.PREROLL) {
            // The pre-roll takes its limit from the pre-video count, and every other roll type
            // from the post-video count.
            advertisingViewAdapter.getPreVideoCount()
        } else {
            advertisingViewAdapter.getPostVideoCount()
        }

        val shouldShow = frequencyService.shouldShow(zoneName, advertisingConfig, level, rollType)
        // Zap time alone is enough; otherwise zone A must be enabled, a config present and the
        // service agree. A limit of 0 always blocks the ad. For example, zap time with limit 2
        // gives true even with a null config.
        val shouldShowAd = (showAccordingToZapTime || isZoneAEnabled && advertisingConfig != null && shouldShow) && limit != 0

        // Only a zap-time show resets the service's counter to the pre-frequency value.
        if (shouldShowAd && showAccordingToZapTime) {
            frequencyService.setCounterToPreFrequency(zoneName, advertisingConfig, level)
        }
        return shouldShowAd
    }

}
