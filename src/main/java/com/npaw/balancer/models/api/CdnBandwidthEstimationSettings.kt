/*
 * Holds bandwidth-estimation tuning read from JSON by Moshi; any absent key keeps its declared
 * default.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CdnBandwidthEstimationSettings(
    val lastMeasurementWeight: Double = 0.5,
    val minimumDurationSinceLastUsedForTrialMilliseconds: Long = 30000,
    val maximumRelativeDeltaForTrial: Double = 0.2,
)
