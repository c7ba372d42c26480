/*
 * Maps the active network reported by ConnectivityManager to one of the four constants, and falls
 * back to none when the context, the service or a connected network is missing.
 */
package net.belbetec.analytics.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current connection as the analytics "network" parameter names it.
 */
public final class AnalyticNetworkUtils {

    public static final String WIFI = "wifi";
    public static final String ETHERNET = "ethernet";
    public static final String MOBILE = "mobile";
    public static final String NONE = "none";

    private AnalyticNetworkUtils() {
    }

    /**
     * "wifi", "ethernet" or "mobile" for the active connection, "none" when offline.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as offline.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return ETHERNET;
            // Every other connected type, not only cellular (for example Bluetooth or VPN), is
            // reported as mobile.
            default:
                return MOBILE;
        }
    }
}
