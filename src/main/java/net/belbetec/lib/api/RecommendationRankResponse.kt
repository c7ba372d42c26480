/*
 * Rank reply read by Gson: items maps string keys to Item entries and head holds the Head data.
 * Either stays null when absent.
 */
package net.belbetec.lib.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import net.belbetec.api.response.common.BaseResponse

class RecommendationRankResponse : BaseResponse() {

    @SerializedName("items")
    @Expose
    var items: MutableMap<String, Item>? = null
    @SerializedName("head")
    @Expose
    var head: Head? = null

}
