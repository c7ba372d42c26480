/*
 * Pairs a version string from "V" with a flag from "F", which needForseUpgrade returns; an absent
 * "F" reads as false.
 */
package net.belbetec.api.response.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @Expose
    @SerializedName("V")
    private String vesrion;
    @Expose
    @SerializedName("F")
    private boolean forseUpgrade;

    public boolean needForseUpgrade() {
        return forseUpgrade;
    }

    public String getVersion() {
        return vesrion;
    }
}
