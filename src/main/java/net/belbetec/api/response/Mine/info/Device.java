/*
 * Describes a client device for Gson as five exposed strings: device, pk, udid, lang and a device
 * type. Plain getters and setters read and write them.
 */
package net.belbetec.api.response.Mine.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Device {

    @Expose
    private String device;
    @Expose
    private String pk;
    @Expose
    private String udid;
    @Expose
    private String lang;

    @Expose
    @SerializedName("device_type")
    private String deviceType;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }


    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
