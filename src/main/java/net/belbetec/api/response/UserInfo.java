/*
 * Account data parsed by Gson, including ad settings and a personal-order switch that decides
 * whether sorting is allowed; inSync is the only field with a setter.
 */
package net.belbetec.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbetec.api.response.advertising.AdvertisingSetup;

public class UserInfo {
    private static final String PERSONAL_ORDER_ENABLE = "enable";

    @Expose
    @SerializedName("customer_id")
    String cutomerId;
    /**
     * id, itype, main and userName are public, so they can be read or changed directly, bypassing
     * getters.
     */
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("tags")
    List<String> tags;
    /**
     * Defaults to true, so a reply without is_active counts as active.
     */
    @Expose
    @SerializedName("is_active")
    boolean isActive = true;
    @Expose
    @SerializedName("itype")
    public String itype;
    @Expose
    @SerializedName("main")
    public boolean main;
    @Expose
    @SerializedName("username")
    public String userName;
    /**
     * Starts as enable, so sorting is allowed unless the reply sends another value.
     */
    @Expose
    @SerializedName("personal_order")
    String personalOrder = PERSONAL_ORDER_ENABLE;

    @Expose
    @SerializedName("adlevel")
    private String adLevel;

    @Expose
    @SerializedName("adsetup")
    AdvertisingSetup adSetup;

    @Expose
    @SerializedName("in_sync")
    private boolean inSync;

    public String getCutomerId() {
        return cutomerId;
    }

    public String getId() {
        return id;
    }

    /**
     * Compares from the constant side, so an explicit JSON null gives false instead of throwing;
     * "disable" also gives false.
     */
    public boolean allowToSort()  {
        return PERSONAL_ORDER_ENABLE.equals(personalOrder);
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getItype() {
        return itype;
    }

    public boolean isMain() {
        return main;
    }

    public String getUserName() {
        return userName;
    }

    public String getAdlevel() {
        return adLevel;
    }

    public AdvertisingSetup getAdSetup() {
        return adSetup;
    }

    public boolean isInSync() {
        return inSync;
    }

    public void setInSync(boolean inSync) {
        this.inSync = inSync;
    }
}
