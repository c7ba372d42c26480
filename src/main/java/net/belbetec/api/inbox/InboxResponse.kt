/*
 * Gson model of an inbox reply. Gson fills head, info, items and status by reflection, while the
 * private setters keep other code from changing them.
 */
package net.belbetec.api.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import net.belbetec.api.response.common.BaseResponse

class InboxResponse : BaseResponse() {
    @SerializedName("head")
    @Expose
    var head: Head? = null
        private set

    @SerializedName("info")
    @Expose
    var info: Info? = null
        private set

    @SerializedName("items")
    @Expose
    var items: Items? = null
        private set

    @SerializedName("status")
    @Expose
    var status: String? = null
        private set
}
