/*
 * Holds an error code, a message and an expiration read from JSON, mapping two snake_case keys to
 * camelCase properties.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignedUrlErrorInfo(
    @Json(name = "error_code")
    var errorCode: String?,
    @Json(name = "error_message")
    var errorMessage: String?,
    var expiration: Long?,
)
