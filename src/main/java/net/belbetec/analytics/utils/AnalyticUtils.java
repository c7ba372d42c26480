package net.belbetec.analytics.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Arrays;

/**
 * Derives a screen type from a path by returning its first segment, trimmed. A null or empty path
 * gives "".
 */
public final class AnalyticUtils {

    /**
     * Example: "/movies/12" loses its leading slash to become "movies/12", and splitting on "/"
     * gives "movies".
     */
    @NonNull
    public static String getScreenType(@Nullable String pathString) {
        if (pathString == null || pathString.isEmpty()) {
            return "";
        }
        // Only one leading slash is removed. For "//x" the remaining text "/x" splits into "" and
        // "x", so the result is "".
        if (pathString.charAt(0) == '/') {
            pathString = pathString.substring(1);
        }
        return Arrays.asList(pathString.split("/", -1)).get(0).trim().replace("/", "");
    }
}
