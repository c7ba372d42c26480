/*
 * Holds two VersionInfo entries read from the keys "GOG" and "STB"; there are only getters, so
 * Gson alone sets them.
 */
package net.belbetec.api.response.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersion {

    @Expose
    @SerializedName("GOG")
    private VersionInfo mobile;
    @Expose
    @SerializedName("STB")
    private VersionInfo stb;

    public VersionInfo getMobile() {
        return mobile;
    }

    public VersionInfo getStb() {
        return stb;
    }
}
