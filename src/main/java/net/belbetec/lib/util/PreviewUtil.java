/*
 * Resets a once-a-day preview allowance when the last recorded use falls on a different calendar
 * day from now. The no-argument overload reads and writes the user preference store held by
 * MobileApplication. The other overload works on a PreviewAppInfo: it parses the UTC last-use
 * string into the default time zone and, on reset, writes now back as a UTC string. Both zero the
 * spent time only on reset and otherwise leave the data unchanged.
 */
package net.belbetec.lib.util;

import java.util.Date;
import java.util.TimeZone;

import net.belbetec.api.response.General.PreviewAppInfo;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.logger.Logger;

import org.apache.commons.lang3.time.DateUtils;

public class PreviewUtil {
	private static final String TAG = PreviewUtil.class.getSimpleName();

	/**
	 * 1 * 24 * 60 = 1440 minutes.
	 */
	public static final int DAILY_GUEST_MINUTES = 1 * 24 * 60; // one day guest minutes

	public static void syncPreviewTime() {
		MobileUserPreference userPreference = MobileApplication.getApplication().getUserPreference();
		long lastUsingDateInMillis = userPreference.getPreviewLastUsingDate();

		Date lastUsingDate = new Date(lastUsingDateInMillis);
		Date now = new Date(System.currentTimeMillis());

		// Compares calendar days, so a use at 23:59 followed by a call at 00:01 the next day
		// counts as a new day and triggers the reset.
		if (!DateUtils.isSameDay(lastUsingDate, now)) {
			Logger.debug(TAG, "syncPreviewTime -> last using day was not today. reset preview spent time");

			// The date is updated together with the spent time, so later calls on the same day do
			// not reset again.
			userPreference.setPreviewLastUsingDate(System.currentTimeMillis());
			userPreference.setPreviewSpendTime(0);
		}
	}
	public static PreviewAppInfo syncPreviewTime(PreviewAppInfo app) {

		String lastUsingDateString = app.getLastUsingDate();
		Date lastUsingDate = NSTimeUtils.parseFromUtcToTimeZone(lastUsingDateString, TimeZone.getDefault());

		Date now = new Date(System.currentTimeMillis());

		/* NOTE: comparing with after(), not equals() */
		if (lastUsingDate == null || (now.after(lastUsingDate) && !DateUtils.isSameDay(now, lastUsingDate))) {
			// Reached when the date could not be parsed, or when now is later than the last use
			// and on another day; a last use dated in the future never resets.
			Logger.debug(TAG, "syncPreviewTime -> last using day was not today. reset preview spent time");

			// Stored in UTC with this pattern, matching the UTC parsing above.
			app.setLastUsingDate(NSTimeUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")).format(now));
			app.setSpentTime(0);
		}
		// Returns the same instance that was passed in, after changing it in place.
		return app;
	}
}
