/*
 * Inbox entry status; Gson maps the JSON values "new" and "read" through @SerializedName.
 */
package net.belbetec.api.inbox

import com.google.gson.annotations.SerializedName

enum class Status(private val status: String) {
    @SerializedName("new")
    NEW("new"),

    @SerializedName("read")
    READ("read")
}
