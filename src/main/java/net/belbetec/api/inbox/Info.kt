package net.belbetec.api.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Info block of an inbox reply: how many messages it holds and how many are new.
 */
class Info {
    @SerializedName("count")
    @Expose
    var count: Int? = null

    @SerializedName("new_count")
    @Expose
    var newCount: Int? = null
}
