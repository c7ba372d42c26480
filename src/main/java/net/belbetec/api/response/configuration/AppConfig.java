/*
 * Wraps one AppConfigItem, read from the JSON key "GOG" and held as mobileAppConfig; it is null
 * when that key is absent.
 */
package net.belbetec.api.response.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {

    @Expose
    @SerializedName("GOG")
    private AppConfigItem mobileAppConfig;

    public AppConfigItem getMobileAppConfig() {
        return mobileAppConfig;
    }

    public void setMobileAppConfig(AppConfigItem mobileAppConfig) {
        this.mobileAppConfig = mobileAppConfig;
    }
}
