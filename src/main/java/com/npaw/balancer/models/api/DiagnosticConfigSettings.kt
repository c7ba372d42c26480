/*
 * Holds diagnostic switches that all default to off, plus a report trigger timeout read from the
 * JSON key "timeout" that defaults to 300000 ms.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DiagnosticConfigSettings(
    val balancerEnabled: Boolean = false,

    val videoAnalyticsEnabled: Boolean = false,

    val adAnalyticsEnabled: Boolean = false,

    val appAnalyticsEnabled: Boolean = false,

    @Json(name = "timeout")
    val reportTriggerTimeoutMilliseconds: Long = 300000L,
)
