/*
 * Small string helpers: null-safe trimming, parsing a bracketed comma list, shortening large
 * counts with a metric suffix, and rewriting or appending URI query parameters.
 */
package net.belbetec.app.util;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.belbetec.logger.Logger;

public class StringsUtil {

    private static final String TAG = "StringsUtil";

    @NonNull
    public static String safeTrim(@Nullable String string) {
        return string == null ? "" : string.trim();
    }

    @NonNull
    public static List<String> stringToArray(@Nullable final String string) {
        if (string == null) {
            return Collections.emptyList();
        }
        // Strips every bracket and every space, including spaces inside elements, so "[Sci Fi,
        // Drama]" gives ["SciFi", "Drama"]. An empty input yields a one-element list holding "",
        // and the list from Arrays.asList is fixed-size.
        String trimmed = string.replace("[", "").replace("]", "").replace(" ", "");
        trimmed = safeTrim(trimmed);
        Logger.debug(TAG, "stringToArray -> result: " + trimmed);
        String[] genreStringArray = trimmed.split(",");
        return Arrays.asList(genreStringArray);
    }

    @NonNull
    public static String countWithSuffix(@Nullable Long count) {
        if (count == null) {
            return "0";
        }
        if (count < 1000) return String.valueOf(count);
        // exp is the power of 1000 at or below count and picks both the divisor and the suffix.
        // 1500 gives exp 1 and "1k", and 2,500,000 gives exp 2 and "2M", truncating rather than
        // rounding.
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format(Locale.ROOT, "%d%c", (int) (count / Math.pow(1000, exp)), "kMGTPE".charAt(exp - 1));
    }

    public static String replaceUriParameter(Uri uri, String key, String newValue) {
        Logger.debug(TAG, "replaceUriParameter -> replace parameter: " + key + ", value: " + newValue);
        // Each name appears once and getQueryParameter returns only its first value, so repeated
        // parameters collapse to one. If key is absent, nothing is added.
        Set<String> params = uri.getQueryParameterNames();
        Uri.Builder newUri = uri.buildUpon().clearQuery();
        for (String param : params) {
            newUri.appendQueryParameter(param, param.equals(key) ? newValue : uri.getQueryParameter(param));
        }

        return newUri.build().toString();
    }

    public static String addUriParameter(Uri uri, String key, String newValue) {
        Logger.debug(TAG, "addUriParameter -> add parameter: " + key + ", value: " + newValue);
        Uri.Builder newUri = uri.buildUpon();
        // Appends without checking for an existing key, so the URI can end up carrying the key
        // twice.
        newUri.appendQueryParameter(key, newValue);

        return newUri.build().toString();
    }
}
