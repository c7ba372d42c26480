/*
 * Gson model of one inbox entry; each field maps to the JSON key named in its @SerializedName.
 */
package net.belbetec.api.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import net.belbetec.api.response.buh.BuhData

class Inbox {
    @SerializedName("action")
    @Expose
    var action: String? = null

    @SerializedName("action_id")
    @Expose
    var actionId: String? = null

    @SerializedName("backdrop")
    @Expose
    var backdrop: String? = null

    @SerializedName("delivery_time")
    @Expose
    var deliveryTime: String? = null

    /**
     * Stays false when the key is absent.
     */
    @SerializedName("is_exclusive")
    @Expose
    var isExclusive: Boolean = false

    @SerializedName("poster")
    @Expose
    var poster: String? = null

    @SerializedName("status")
    @Expose
    var status: Status? = null

    @SerializedName("subtitle")
    @Expose
    var subtitle: String? = null

    @SerializedName("text")
    @Expose
    var text: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("buh")
    var buh: BuhData = BuhData()
}
