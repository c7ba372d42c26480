/*
 * Carries two flags, read from the keys "guest_mode" and "fingerprint", each with a plain getter
 * and setter.
 */
package net.belbetec.api.response.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfigItem {

    /**
     * This is a primitive boolean, like fingerprint below, so an absent key and an explicit false
     * both give false.
     */
    @Expose
    @SerializedName("guest_mode")
    private boolean guestMode;

    @Expose
    @SerializedName("fingerprint")
    private boolean fingerprint;

    public boolean getGuestMode() {
        return guestMode;
    }

    public void setGuestMode(boolean guestMode) {
        this.guestMode = guestMode;
    }

    public boolean getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(boolean fingerprint) {
        this.fingerprint = fingerprint;
    }
}
