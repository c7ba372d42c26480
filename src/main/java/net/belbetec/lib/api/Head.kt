/*
 * Gson model for the head of a rank reply. Every field is nullable and stays null when its key is
 * missing from the JSON.
 */
package net.belbetec.lib.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Head {

    @SerializedName("count")
    @Expose
    var count: Int? = null
    @SerializedName("is_active")
    @Expose
    var isActive: Boolean? = null
    @SerializedName("itype")
    @Expose
    var itype: String? = null
    @SerializedName("username")
    @Expose
    var username: String? = null
    @SerializedName("id")
    @Expose
    var id: String? = null

}
