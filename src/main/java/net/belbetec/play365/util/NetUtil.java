package net.belbetec.play365.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.belbetec.core.Play365Application;

import java.util.Locale;

/**
 * Network state for the play365 screens, read for the running application.
 */
public class NetUtil {

    /** Reported when there is no connected network. */
    private static final String NETWORK_TYPE_NONE = "none";

    /**
     * Whether the application's device is online now; see NetworkUtils.
     */
    public static boolean isConnected() {
        return NetworkUtils.checkActiveInternetConnection(Play365Application.getApplication());
    }

    /**
     * The type of the connected network in lower case, as Android names it ("wifi", "mobile",
     * "ethernet"...), or "none" when offline.
     */
    public static String getNetworkType(Context context) {
        if (!NetworkUtils.checkActiveInternetConnection(context)) {
            return NETWORK_TYPE_NONE;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork.getTypeName().toLowerCase(Locale.US);
    }
}
