/*
 * Gson reads the JSON string "more" as MORE; NONE matches only its own name.
 */
package net.belbetec.api.play365;

import com.google.gson.annotations.SerializedName;

public enum Directive {
    @SerializedName("more")
    MORE,
    NONE
}
