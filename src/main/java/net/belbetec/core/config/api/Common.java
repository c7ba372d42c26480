/*
 * Holds the common section of a configuration: a public key, a name, a distro endpoint and a
 * Chromecast receiver id, each read from its snake_case JSON key. Equality is decided by
 * distroEndpoint alone. getChromecastId substitutes a built-in receiver id when none was
 * configured.
 */
package net.belbetec.core.config.api;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Common {

    @SerializedName("public_key")
    private String publicKey;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "distro_endpoint")
    private String distroEndpoint;

    @SerializedName("chromecast_id")
    private String chromecastId;

    public String getDistroEndpoint() {
        return distroEndpoint;
    }

    public void setDistroEndpoint(final String distroEndpoint) {
        this.distroEndpoint = distroEndpoint;
    }


    public String getName() {
        return name;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPublicKey(final String publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Common common = (Common) o;
        // Two instances with different names or keys but the same endpoint are equal, and two null
        // endpoints also match, because Objects.equals treats two nulls as equal.
        return Objects.equals(distroEndpoint, common.distroEndpoint);
    }

    public void setChromecastId(String chromecastId) {
        this.chromecastId = chromecastId;
    }

    public String getChromecastId() {
        // Null and "" are handled alike: either returns NEW_AIS's id, so this getter never returns
        // null or an empty string.
        if (this.chromecastId == null || this.chromecastId.isEmpty()) {
            return ChromecastReceiverEnum.NEW_AIS.getChromecastId();
        }
        return this.chromecastId;
    }

    /**
     * Of these constants, only NEW_AIS is referenced in this class, as the fallback.
     */
    public enum ChromecastReceiverEnum {
        AIS("EC33F028"),
        BELBETEC1("262CB663"),
        NEW_AIS("9C3EEBD3"),
        BELBETEC2("63D09968");

        private String chromecastId;

        ChromecastReceiverEnum(String chromecastId) {
            this.chromecastId = chromecastId;
        }

        public String getChromecastId() {
            return this.chromecastId;
        }
    }
}
