/*
 * Gson maps the JSON "itype" strings to these constants through their serialized names. UNKNOWN
 * has no annotation, so Gson matches it only by the literal "UNKNOWN" and never uses it as a
 * fallback for unlisted strings.
 */
package net.belbetec.api.play365;

import com.google.gson.annotations.SerializedName;

public enum IType {
    @SerializedName("ugc_section_filters")
    SELECTION_FILTER,
    @SerializedName("ugc_screen")
    SCREEN,
    @SerializedName("ugc_screen_search")
    SCREEN_SEARCH,
    @SerializedName("ugc_screen_download")
    SCREEN_DOWNLOAD,
    @SerializedName("item_ugc_clip")
    SCREEN_VIDEO,
    @SerializedName("ugc_creator")
    CREATOR,
    @SerializedName("ugc_section_link_filter")
    UGC_SECTION_LINK_FILTER,
    @SerializedName("ugc_section_link")
    UGC_SECTION_LINK,
    UNKNOWN
}
