/*
 * Carries the DRM strings of a playable entry as Gson reads them from a drm object; there are only
 * getters, so values come from deserialization alone.
 */
package net.belbetec.api.response.General;

import com.google.gson.annotations.SerializedName;

public class Drm {
    @SerializedName("certificate")
    private String certificate;
    @SerializedName("content")
    private String content;
    @SerializedName("license")
    private String license;
    @SerializedName("preroll")
    private String preroll;

    public String getLicense() {
        return license;
    }

    public String getPreroll() {
        return preroll;
    }

    public String getContent() {
        return content;
    }

    public Object getTextTracks() {
        return textTracks;
    }

    public String getCertificate() {
        return certificate;
    }

    /**
     * Typed as Object, so Gson builds whatever generic maps, lists or primitives the JSON holds,
     * and callers must check the runtime type before use.
     */
    @SerializedName("textTracks")
    private Object textTracks;

}
