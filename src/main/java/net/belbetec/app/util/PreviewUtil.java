/*
 * Resets the daily preview time counter once the last recorded use falls on a different calendar
 * day from now. One overload keeps its state in local user preferences as epoch millis. The other
 * updates a PreviewAppInfo whose last-use date is a UTC "yyyy-MM-dd HH:mm:ss" string, read back in
 * the device's zone so DateUtils.isSameDay compares local days.
 */
package net.belbetec.app.util;

import java.util.Date;
import java.util.TimeZone;

import net.belbetec.api.response.General.PreviewAppInfo;
import net.belbetec.app.app.NSApplication;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.logger.Logger;

import org.apache.commons.lang3.time.DateUtils;

public class PreviewUtil {

    private static final String TAG = "PreviewUtil";

    public static void syncPreviewTime() {
        MobileUserPreference userPreference = NSApplication.getApplication().getUserPreference();
        long lastUsingData = userPreference.getPreviewLastUsingDate();
        // Any other day, earlier or later, triggers the reset and stamps the current time as the
        // new last use.
        if (!DateUtils.isSameDay(new Date(lastUsingData), new Date(System.currentTimeMillis()))) {
            Logger.debug(TAG, "syncPreviewTime -> last using day was not today. reset preview spent time");
            userPreference.setPreviewLastUsingDate(System.currentTimeMillis());
            userPreference.setPreviewSpendTime(0L);
        }
    }

    public static PreviewAppInfo syncPreviewTime(PreviewAppInfo appInfo) {
        Date lastUsingData = NSTimeUtils.parseFromUtcToTimeZone(appInfo.getLastUsingDate(), TimeZone.getDefault());
        Date currentDate = new Date(System.currentTimeMillis());
        // A null parse result forces a reset, since parseFromUtcToTimeZone returns null on any
        // parse failure. Otherwise only a past day resets, so a last-use date on a later day than
        // the device clock is left untouched.
        if (lastUsingData == null || currentDate.after(lastUsingData) && !DateUtils.isSameDay(currentDate, lastUsingData)) {
            Logger.debug(TAG, "syncPreviewTime -> last using day was not today. reset preview spent time");
            // Stored in UTC with the pattern that parseFromUtcToTimeZone reads.
            appInfo.setLastUsingDate(NSTimeUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")).format(currentDate));
            appInfo.setSpentTime(0L);
        }
        return appInfo;
    }
}
