/*
 * Groups the ad settings: a list of configuration type strings and three AdSetting blocks keyed
 * "default", "mob_l1" and "stb_l1". The class chooses none of them, and the getters return what
 * Gson parsed, so an absent key gives null.
 */
package net.belbetec.api.response.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsSettings {

    /**
     * Gson builds this as an ArrayList of strings, and it is null when "conf_types" is missing.
     */
    @Expose
    @SerializedName("conf_types")
    private List<String> confTypes;
    @Expose
    @SerializedName("default")
    private AdSetting defaultSetting;
    @Expose
    @SerializedName("mob_l1")
    private AdSetting mobL1Setting;
    @Expose
    @SerializedName("stb_l1")
    private AdSetting stbL1Setting;

    public List<String> getConfTypes() {
        return confTypes;
    }

    public void setConfTypes(List<String> confTypes) {
        this.confTypes = confTypes;
    }

    public AdSetting getDefaultSetting() {
        return defaultSetting;
    }

    public void setDefaultSetting(AdSetting defaultSetting) {
        this.defaultSetting = defaultSetting;
    }

    public AdSetting getMobL1Setting() {
        return mobL1Setting;
    }

    public void setMobL1Setting(AdSetting mobL1Setting) {
        this.mobL1Setting = mobL1Setting;
    }

    public AdSetting getStbL1Setting() {
        return stbL1Setting;
    }

    public void setStbL1Setting(AdSetting stbL1Setting) {
        this.stbL1Setting = stbL1Setting;
    }

}
