/*
 * Gson model of the ad settings: ads_in_hour is parsed as an Int and ads_in_hour_hi is kept as a
 * string.
 */
package net.belbetec.api.response.advertising

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AdvertisingSetup(
    @SerializedName("ads_in_hour")
    @Expose
    val adsInHour: Int,
    @SerializedName("ads_in_hour_hi")
    @Expose
    val adsInHourHi: String
)
