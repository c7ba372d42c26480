/*
 * Gson-mapped settings for one section of the app config: a name, an API server address, a public
 * key and four feature flags, each read from a snake_case JSON key.
 */
package net.belbetec.app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfigSection {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("api_server")
    private String apiServer;

    @Expose
    @SerializedName("public_key")
    private String publicKey;

    /**
     * These primitive flags stay false when their JSON key is absent, so a section that lacks a
     * flag reads as disabled.
     */
    @Expose
    @SerializedName("fungus")
    private boolean fungus;

    @Expose
    @SerializedName("advertising")
    private boolean advertising;

    @Expose
    @SerializedName("advertising_carousel")
    private boolean advertisingCarousel;

    @Expose
    @SerializedName("fingerprint")
    private boolean fingerprint;

    public String getName() {
        return name;
    }

    /**
     * Returns the value mapped from the "api_server" key.
     */
    public String getApiServerUrl() {
        return apiServer;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public boolean isFungusEnabled() {
        return fungus;
    }

    public boolean isAdvertisingEnabled() {
        return advertising;
    }

    public boolean isAdvertisingCarouselEnabled() {
        return advertisingCarousel;
    }

    public boolean isFingerprintEnabled() {
        return fingerprint;
    }
}
