package net.belbetec.api.inbox

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Head of an inbox reply; null when the key is absent.
 */
class Head {
    @SerializedName("has_new_messages")
    @Expose
    var hasNewMessages: Boolean? = null
}
