/*
 * Gson maps JSON icon id strings to these constants. UNKNOWN matches only its literal name, not
 * unlisted values.
 */
package net.belbetec.api.play365;

import com.google.gson.annotations.SerializedName;

public enum IconId {
    @SerializedName("creator")
    CREATOR,
    @SerializedName("icon")
    ICON,
    @SerializedName("my_365")
    MY365,
    @SerializedName("search")
    SEARCH,
    @SerializedName("download")
    DOWNLOAD,
    UNKNOWN
}
