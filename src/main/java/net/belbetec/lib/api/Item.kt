/*
 * Gson model for one ranked entry. rank stays 0.0 when its key is absent.
 */
package net.belbetec.lib.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Item {

    @SerializedName("rank")
    @Expose
    var rank: Double = 0.0
    @SerializedName("itype")
    @Expose
    var itype: String? = null

}
