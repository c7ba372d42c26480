package net.belbetec.advertising.util;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Time helpers for the ad countdown text.
 */
public class Util {

    /**
     * Time left of an ad; never below zero, also when the position passes the duration.
     */
    public static long returnRemainingMills(long duration, long position) {
        return Math.max(0, duration - position);
    }

    /**
     * Formats milliseconds as minutes and seconds, e.g. 65000 as "1:05".
     */
    public static String millisIntoMinutesAndSeconds(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
