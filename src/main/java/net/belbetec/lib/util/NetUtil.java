package net.belbetec.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * Network state of the device: whether it is online and which kind of network it uses.
 */
public class NetUtil {

    /** Reported when there is no connected network. */
    private static final String NETWORK_TYPE_NONE = "none";

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo activeNetwork = getActiveNetwork(context);
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The type of the connected network in lower case, as Android names it ("wifi", "mobile",
     * "ethernet"...), or "none" when offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo activeNetwork = getActiveNetwork(context);
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        return activeNetwork.getTypeName().toLowerCase(Locale.US);
    }

    /**
     * The ConnectivityManager type of the connected network (TYPE_WIFI, TYPE_ETHERNET...), or -1
     * when offline.
     */
    public static int getDefaultNetworkType(Context context) {
        NetworkInfo activeNetwork = getActiveNetwork(context);
        return activeNetwork == null || !activeNetwork.isConnected() ? -1 : activeNetwork.getType();
    }
}
