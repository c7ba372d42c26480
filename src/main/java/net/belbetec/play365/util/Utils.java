package net.belbetec.play365.util;

import java.util.Locale;

public class Utils {

    /**
     * Whether text holds part, ignoring case; e.g. "/ugc/Like/" holds "like". A null text or part
     * gives false.
     */
    public static boolean containsIgnoreCase(String text, String part) {
        if (text == null || part == null) {
            return false;
        }
        return text.toLowerCase(Locale.US).contains(part.toLowerCase(Locale.US));
    }

    /**
     * The nearest whole number, halves rounded up; e.g. 3.4 gives 3 and 3.5 gives 4.
     */
    public static int round(float value) {
        return Math.round(value);
    }
}
