package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * The four parts of the device id that FungusUtilities.getDeviceId joins with ':'.
 */
public class DeviceIdHelper {

    /** Manufacturer and model of the device. */
    public static String getSystemIdentifier() {
        // Example: manufacturer M and model X give "M-X".
        return Build.MANUFACTURER + "-" + Build.MODEL;
    }

    /** The Android id of this app's install, or "" when there is none. */
    public static String getContextIdentifier(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Platform name and OS version. */
    public static String getPlatformIdentifier() {
        return "Android-" + Build.VERSION.RELEASE;
    }

    /** The Wi-Fi MAC address as the system reports it, or "" when it can't be read. */
    public static String getNetworkAddress(Context context) {
        try {
            // The application context keeps the service lookup from holding an activity.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (SecurityException e) {
            return "";
        }
    }
}
