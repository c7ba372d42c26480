/*
 * Deprecated time-of-day helpers built on java.util.Date's hour, minute and second getters, which
 * use the default time zone. Intervals compare only clock fields and wrap past midnight.
 * checkCurrentTimeBetweenInterval compares the current instant against two Date bounds, and
 * parseFromUtcToTimeZone shifts a UTC server time into another zone's wall-clock time.
 */
package net.belbetec.lib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.belbetec.logger.Logger;

@Deprecated
public class NSTimeUtils {
    private static final String TAG = "NSTimeUtils";

    public static String concatTimeSeconds(final String oldTime) {
        // Drops the last three characters, so "10:15:30" gives "10:15"; a string shorter than
        // three characters makes substring throw.
        return oldTime.substring(0, oldTime.length() - 3);
    }

    public static String dateToString(final Date date) {
        // Uses the default locale and time zone, so the same Date can give a different day on
        // devices in other zones.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    public static int getTimeIntervalInMinutes(final Date pastTime,final Date present) {
        int interval = 0;
        // Dates are ignored and only clock fields count. For example, 23:50 to 00:10 gives (24 -
        // 23 + 0) × 60 + (10 - 50) = 20, while 10:30 to 10:20 gives -10.
        if (present.getHours() < pastTime.getHours()) {
            interval += 24 - pastTime.getHours();
            interval += present.getHours();
        } else {
            interval += present.getHours() - pastTime.getHours();
        }
        interval *= 60;
        interval += present.getMinutes() - pastTime.getMinutes();
        Logger.debug(TAG, "getTimeIntervalInMinutes -> interval in minutes: " + interval);
        return interval;
    }

    /**
     * Adds the seconds difference to the minutes. For example, 10:00:10 to 10:00:20 gives 10.
     */
    public static int getTimeIntervalInSeconds(final Date pastTime,final Date present) {
        int timeInSeconds = getTimeIntervalInMinutes(pastTime, present) * 60;
        // Example: 10:00:50 to 10:01:10 gives 1 × 60 + (10 - 50) = 20 seconds.
        timeInSeconds += present.getSeconds() - pastTime.getSeconds();
        Logger.debug(TAG, "getTimeIntervalInSeconds -> interval in seconds: " + timeInSeconds);
        return timeInSeconds;
    }

    public static int getCurrentTimeInSeconds() {
        return getTimeInSeconds(new Date(System.currentTimeMillis()));
    }

    /**
     * Uses the 24-hour clock, so 13:00:00 gives 46800 and 01:00:00 gives 3600.
     */
    public static int getTimeInSeconds(final Date time) {
        int hours = time.getHours();
        return hours * 3600 + time.getMinutes() * 60 + time.getSeconds();
    }

    public static boolean checkCurrentTimeBetweenInterval(final Date startTime,final Date endTime) {
        boolean isBetweenInterval = false;
        if (startTime != null && endTime != null) {

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startTime);

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endTime);
            // Equal bounds always count as inside, whatever the current time is.
            if (startCalendar.equals(endCalendar)) {
                Logger.debug(TAG, "checkCurrentTimeBetweenInterval -> current time is between interval: true");
                return true;
            }
            if (startCalendar.after(endCalendar)) {
                // An end before the start is moved one day later, so start 22:00 with end 02:00 on
                // the same day covers 22:00 to 02:00 the next day; both bounds are exclusive.
                endCalendar.add(Calendar.DAY_OF_YEAR, 1);
            }
            Calendar currentTimeCalendar = Calendar.getInstance();
            if (currentTimeCalendar.after(startCalendar) && currentTimeCalendar.before(endCalendar)) {
                isBetweenInterval = true;
            }
            Logger.debug(TAG, "checkCurrentTimeBetweenInterval -> current time is between interval: " + isBetweenInterval);
        }
        return isBetweenInterval;
    }

    /**
     * Parses the time as UTC and reformats it in the target zone. Re-parsing that text in the
     * default zone then gives a Date whose fields show the target zone's wall-clock time. Returns
     * null on any parse failure.
     */
    public static Date parseFromUtcToTimeZone(final String dateFromServer, final TimeZone timeZone) {
        try {
            Logger.debug(TAG, "parseFromUtcToTimeZone -> start parsing");
            final SimpleDateFormat sdf = getSimpleDateFormat("yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
            final Date date = sdf.parse(dateFromServer);
            sdf.setTimeZone(timeZone);
            final Date parseDate = getSimpleDateFormat("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault()).parse(sdf.format(date));
            return parseDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static SimpleDateFormat getSimpleDateFormat(final String pattern, final TimeZone timeZone) {
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between callers.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat;
    }
}
