/*
 * Supplies the fixed DRM descriptor string that is reported as supported.
 */
package net.belbetec.api.util;

public class RequestUtils {
    public static String getSupportedDrm() {
        return "DASH/WIDEVINE";
    }

}
