/*
 * Holds three millisecond long settings and one optional int, each with a default used when its
 * JSON key is missing.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LatencyProbeSettings(
    val callTimeoutMilliseconds: Long = 500,
    val timeBetweenCallsMilliseconds: Long = 1000,
    val timeBetweenBurstsMilliseconds: Long = 5000,
    val chunkExpirationProbingMs: Int? = null
)
