package net.belbetec.api.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The messages of an inbox reply: an array of maps from message rid to message.
 */
class Items {
    @SerializedName("inbox")
    @Expose
    var inboxMap: Array<MutableMap<String, Inbox>>? = null
}
