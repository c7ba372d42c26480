/*
 * A read-only pair parsed from JSON: a "name" string and a zone name, which is taken from the
 * lower-case "zonename" key.
 */
package net.belbetec.api.response.advertising;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdvertisingItem {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("zonename")

    @Expose
    private String zoneName;

    public String getName() {
        return name;
    }

    public String getZoneName() {
        return zoneName;
    }

}
