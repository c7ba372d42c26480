/*
 * Wraps the AppVersion read from "app_version"; there is no setter, so only Gson sets it.
 */
package net.belbetec.api.response.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Head {

    @Expose
    @SerializedName("app_version")
    private AppVersion appVersion;

    public AppVersion getAppVersion() {
        return appVersion;
    }
}
