package net.belbetec.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.belbetec.logger.Logger;

@Deprecated
public class NSTimeUtils {

    private static final String TAG = "NSTimeUtils";

    /**
     * Concatenate time, e.g. 10:38:00 -> 10:38
     *
     * @param time current time
     * @return concatenated time
     */
    public static String concatTimeSeconds(String time) {
        // Assumes a trailing ":ss" part; a string shorter than three characters makes substring
        // throw.
        return time.substring(0, time.length() - 3);
    }

    /**
     * Convert date to string
     *
     * @param date that needs to be converted
     * @return date as string
     */
    public static String dateToString(Date date) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; it uses the default
        // time zone and locale.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormatter.format(date);
    }

    /**
     * Get interval between two dates in minutes
     *
     * @param start time
     * @param end   time
     * @return interval in minutes
     */
    public static int getTimeIntervalInMinutes(Date start, Date end) {
        // Only hour and minute fields are compared, so dates on different days count as at most
        // one midnight apart.
        int hoursInMinutes;
        // Example: start 22:30, end 01:15 gives (1 + 2) * 60 + (15 - 30) = 165 minutes.
        if (end.getHours() < start.getHours()) {
            // interval crosses midnight
            int diff = 24 - start.getHours();
            hoursInMinutes = (end.getHours() + diff) * 60;
        } else {
            hoursInMinutes = (end.getHours() - start.getHours()) * 60;
        }
        // May be negative, borrowing from the hour part, e.g. 10:50 to 11:10 gives 60 - 40 = 20.
        int minutes = end.getMinutes() - start.getMinutes();
        int interval = hoursInMinutes + minutes;
        Logger.debug(TAG, "getTimeIntervalInMinutes -> interval in minutes: " + interval);
        return interval;
    }

    /**
     * Get interval between two dates in seconds
     *
     * @param start time
     * @param end   time
     * @return interval in seconds
     */
    public static int getTimeIntervalInSeconds(Date start, Date end) {
        int minutes = getTimeIntervalInMinutes(start, end) * 60;
        // Adds the seconds difference, which may be negative, e.g. 10:00:00 to 10:01:00 gives
        // 60 + 0 = 60.
        int seconds = end.getSeconds() - start.getSeconds();
        int intervalInSeconds = minutes + seconds;
        Logger.debug(TAG, "getTimeIntervalInSeconds -> interval in seconds: " + intervalInSeconds);
        return intervalInSeconds;
    }

    /**
     * Get current time in seconds
     *
     * @return time in seconds
     */
    public static int getCurrentTimeInSeconds() {
        Date currentDate = new Date(System.currentTimeMillis());
        return getTimeInSeconds(currentDate);
    }

    /**
     * Get time in seconds
     *
     * @param date time
     * @return time in seconds
     */
    public static int getTimeInSeconds(Date date) {
        int hours = date.getHours();
        // Uses the 24-hour clock, so 14:05:00 gives 50700 and 02:05:00 gives 7500.
        int timeInSeconds = hours * 60 * 60 + date.getMinutes() * 60 + date.getSeconds();
        return timeInSeconds;
    }

    /**
     * Adds the given number of days to a date.
     *
     * @param date date to work with
     * @param days number of days to add
     */
    public static Date addDaysToDate(Date date, int days) {
        Logger.debug(TAG, "addDaysToDate -> days number to add: " + days);
        // Calendar uses the default time zone, so adding days keeps the local wall-clock time
        // across DST changes.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    /**
     * Check if current time is between start and end
     *
     * @param start date
     * @param end   date
     */
    public static boolean checkCurrentTimeBetweenInterval(Date start, Date end) {
        boolean isBetween = false;
        if (start == null || end == null) {
            return false;
        }
        // Equal bounds are read as a whole-day interval and always count as inside.
        if (start.equals(end)) {
            Logger.debug(TAG, "checkCurrentTimeBetweenInterval -> current time is between interval: " + true);
            return true;
        }
        // An end before start is taken as the next day, e.g. 22:00 to 06:00.
        if (start.after(end)) {
            end = addDaysToDate(end, 1);
        }
        Date currentDate = new Date();
        // Both bounds are exclusive; the current instant equal to start or end is outside.
        if (currentDate.after(start)) {
            if (currentDate.before(end)) {
                isBetween = true;
            }
        }
        Logger.debug(TAG, "checkCurrentTimeBetweenInterval -> current time is between interval: " + isBetween);
        return isBetween;
    }

    /**
     * Get date in specified time zone
     *
     * @param date     date as string
     * @param timeZone this time zone
     */
    public static Date parseFromUtcToTimeZone(String date, TimeZone timeZone) {
        try {
            Logger.debug(TAG, "parseFromUtcToTimeZone -> start parsing");
            //Set the input date format
            SimpleDateFormat sdf = getSimpleDateFormat("yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
            //Parse the string
            Date sourceDate = sdf.parse(date);
            //Set the time zone in output format
            sdf.setTimeZone(timeZone);
            // Formatting in the target zone and parsing back in the default zone gives a Date whose
            // fields show that zone's wall-clock time.
            return getSimpleDateFormat("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault()).parse(sdf.format(sourceDate));
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, including a null input, gives null rather than an exception.
            return null;
        }
    }

    public static SimpleDateFormat getSimpleDateFormat(String simpleDateFormat, TimeZone timeZone) {
        SimpleDateFormat customDateFormat = new SimpleDateFormat(simpleDateFormat, Locale.getDefault());
        customDateFormat.setTimeZone(timeZone);
        return customDateFormat;
    }
}
