/*
 * Maps the advertising "conf" object: the "zones" key becomes a map from string keys to
 * AdvertisingZone, and the "settings" key becomes a global AdsSettings.
 */
package net.belbetec.api.response.advertising;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import net.belbetec.api.response.configuration.AdsSettings;

public class AdvertisingConfig {

    @SerializedName("zones")
    @Expose
    private Map<String, AdvertisingZone> zones;

    @SerializedName("settings")
    @Expose
    private AdsSettings adsSettings;

    /**
     * There is no setter for zones, so the map comes from parsing and stays null when the "zones"
     * key is absent.
     */
    public Map<String, AdvertisingZone> getZones() {
        return zones;
    }

    public AdsSettings getAdsSettings() {
        return adsSettings;
    }

    public void setAdsSettings(AdsSettings adsSettings) {
        this.adsSettings = adsSettings;
    }
}
