package net.belbetec.core.config.api;

import com.google.gson.annotations.SerializedName;

/**
 * Конфигурация, которая содержит два поля : dev и production
 * это inner json чтобы разделить проду и дев конфиги
 */

public class ConfigHolder {

    /**
     * The dev entry holds a URL string, while production holds a full inline configuration.
     */
    @SerializedName("dev")
    private String dev;
    @SerializedName("production")
    private LoadConfiguration production;

    public LoadConfiguration getProductionConfig() {
        return production;
    }

    public String getDevConfigUrl() { return dev; }

}
