package net.belbetec.api.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversions for the AMS time strings ("yyyy-MM-dd", "HH:mm:ss", "yyyy-MM-dd HH:mm:ss"),
 * in the device time zone.
 */
public class ApiTimeUtils {

    private ApiTimeUtils() {
    }

    /**
     * Parses value with the pattern; null for a null or unparsable value.
     */
    public static Date convertToDate(String pattern, String value) {
        if (value == null) {
            return null;
        }
        // A pattern SimpleDateFormat rejects throws IllegalArgumentException, so it also yields
        // null.
        try {
            // A new SimpleDateFormat per call, since one instance must not be shared across
            // threads. Locale.US keeps digits and month names the same whatever the device locale.
            return new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Formats date with the pattern; null for a null date.
     */
    public static String convertToString(String pattern, Date date) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
