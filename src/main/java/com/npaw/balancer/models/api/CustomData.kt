/*
 * Holds one settings object per JSON key ("latencyProbe", "cdnBWEstimation", "bolina",
 * "cdnTimeout", "diagnosticTool"); the first four fall back to default-constructed settings when
 * absent, while the diagnostic settings stay null unless present.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CustomData(
    @Json(name = "latencyProbe")
    val latencyProbeSettings: LatencyProbeSettings = LatencyProbeSettings(),

    @Json(name = "cdnBWEstimation")
    val cdnBandwidthEstimationSettings: CdnBandwidthEstimationSettings = CdnBandwidthEstimationSettings(),

    @Json(name = "bolina")
    val bolinaSettings: BolinaSettings = BolinaSettings(),

    @Json(name = "cdnTimeout")
    val cdnTimeoutSettings: CdnTimeoutSettings = CdnTimeoutSettings(),

    @Json(name = "diagnosticTool")
    val diagnosticConfigSettings: DiagnosticConfigSettings? = null,
)
