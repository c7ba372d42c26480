/*
 * Gson-mapped application config: a remote string plus two settings sections read from the "prod"
 * and "prod_ais" JSON keys, each returned unchanged by its getter.
 */
package net.belbetec.app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {
    @Expose
    @SerializedName("remote")
    private String remote;

    @Expose
    @SerializedName("prod")
    AppConfigSection prod;

    @Expose
    @SerializedName("prod_ais")
    private AppConfigSection prodAis;

    public AppConfigSection getProd() {
        return prod;
    }

    public AppConfigSection getProdAis() {
        return prodAis;
    }

    public String getRemote() {
        return remote;
    }
}
