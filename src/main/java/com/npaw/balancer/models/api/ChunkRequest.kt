/*
 * Pairs an OkHttp request with its creation time in milliseconds; equality ignores that time.
 */
package com.npaw.balancer.models.api

import okhttp3.Request

data class ChunkRequest(val request: Request) {
	val timestamp: Long = System.currentTimeMillis()
}
