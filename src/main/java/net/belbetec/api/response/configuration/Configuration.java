/*
 * Root of the configuration payload: Gson fills the app settings, a language map, an AnalyticsBuh
 * block and an AdvertisingConfig block from "app_conf", "languages", "buh" and "ads". Only
 * appConfig has a setter.
 */
package net.belbetec.api.response.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.analytics.AnalyticsBuh;

public class Configuration {
    @Expose
    @SerializedName("app_conf")
    private AppConfig appConfig;
    /**
     * Gson's default map for a Map field keeps the JSON key order, and the field is null if
     * "languages" is absent.
     */
    @Expose
    @SerializedName("languages")
    private Map<String, String> languages;
    @Expose
    @SerializedName("buh")
    private AnalyticsBuh buh;
    @Expose
    @SerializedName("ads")
    private AdvertisingConfig ads;

    public AnalyticsBuh getBuh() {
        return buh;
    }

    public AdvertisingConfig getAdvertisingConfig() {
        return ads;
    }

    public Map<String, String> getLanguages() {
        return languages;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }
}
