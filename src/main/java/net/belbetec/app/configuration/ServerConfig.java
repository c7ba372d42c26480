/*
 * Keeps the internal server URL in shared preferences under one fixed key; setting saves with
 * apply(), and reading returns an empty string if no URL was stored.
 */
package net.belbetec.app.configuration;

import android.content.SharedPreferences;

import net.belbetec.app.app.NSGlobals;

/**
 * Internal Server url config, kept in shared preferences
 */
public class ServerConfig {

    public static void setServerUrl(String url) {
        NSGlobals.getInstance().getSharedPrefs()
                .edit()
                .putString("pref_config_server_key", url)
                .apply();
    }

    public static String getServerUrl() {
        SharedPreferences prefs = NSGlobals.getInstance().getSharedPrefs();
        return prefs.getString("pref_config_server_key", "");
    }

}
