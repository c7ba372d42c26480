/*
 * Adds mobile-only settings to the per-user store, reading and writing extra keys in the same
 * SharedPreferences file the parent opened for the username. Every write here uses commit(), which
 * blocks until the value is saved. Auto-play is the exception: it is handed to a separate
 * AutoPlayPrefs object built from the context alone. clear() runs the parent reset first and then
 * writes its own reset values, so the two commits, and the listener calls they cause, happen in
 * that order.
 */
package net.belbetec.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

import net.belbetec.autoplay.core.AutoPlayAwareUserPreference;
import net.belbetec.autoplay.prefs.AutoPlayPrefs;

public class MobileUserPreference extends UserPreference implements AutoPlayAwareUserPreference{
    private static final String USER_PREVIEW_SPEND_TIME = "user_preview_spend_time";
    private static final String USER_PREVIEW_LAST_USING_DATE = "user_preview_last_using_date";
    private static final String USER_WELCOME_MESSAGE_REQUIRED = "user_welcome_message_required";
    private static final String USER_MEDIA_ID_FOR_CHROMECAST = "user_media_id_for_chromecast";
    private static final String USER_CONTENT_PREFERRED_LANGUAGE = "user_content_preferred_language";
    private static final String USER_LAST_MAIN_TASK_UPDATE = "user_main_task_last_update";
    private static final String PREF_PUSH_ENABLED = "PREF_PUSH_ENABLED";

    /**
     * Built from the context without the username, and its value is never written through
     * preferences.
     */
    private AutoPlayPrefs autoPlayPrefs;

    public MobileUserPreference(Context context, String username) {
        super(context, username);
        autoPlayPrefs = new AutoPlayPrefs(context);
    }

    public long getPreviewSpendTime() {
        // Defaults to 0 when never set; after clear() it returns -1.
        return preferences.getLong(USER_PREVIEW_SPEND_TIME, 0);
    }

    public void setPreviewSpendTime(long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(USER_PREVIEW_SPEND_TIME, value);
        editor.commit();
    }

    public long getPreviewLastUsingDate() {
        // With no stored value this returns the current time, so a new user reads "now"; after
        // clear() the stored -1 is returned instead.
        return preferences.getLong(USER_PREVIEW_LAST_USING_DATE, System.currentTimeMillis());
    }

    public void setPreviewLastUsingDate(long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(USER_PREVIEW_LAST_USING_DATE, value);
        editor.commit();
    }

    public boolean getWelcomeMessageRequired() {
        return preferences.getBoolean(USER_WELCOME_MESSAGE_REQUIRED, false);
    }

    public void setWelcomeMessageRequired(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(USER_WELCOME_MESSAGE_REQUIRED, value);
        editor.commit();
    }

    public void setMediaIdForChromecast(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_MEDIA_ID_FOR_CHROMECAST, value);
        editor.commit();
    }
    public String getMediaIdForChromecast() {
        // Null until set; clear() stores null, which SharedPreferences treats as removing the key.
        return preferences.getString(USER_MEDIA_ID_FOR_CHROMECAST, null);
    }

    /**
     * This reads and writes its own key, separate from the cast media id.
     */
    public String getContentPreferredLanguage(){return preferences.getString(USER_CONTENT_PREFERRED_LANGUAGE, PreferredLanguage.ENGLISH);}
    /**
     * The value is stored unchecked; once clear() removes it, the getter falls back to English.
     */
    public void setContentPreferredLanguage(@PreferredLanguage.LanguageType String value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_CONTENT_PREFERRED_LANGUAGE, value);
        editor.commit();
    }
    @Override
    public boolean isAutoPlayEnabled() {
        return autoPlayPrefs.isAutoPlayEnabled();
    }

    @Override
    public void setAutoPlayEnabled(boolean enabled) {
        autoPlayPrefs.setAutoPlayEnabled(enabled);
    }

    public boolean isPushNotificationsEnabled() {
        // Defaults to true, so push stays on unless it is turned off explicitly.
        return preferences.getBoolean(PREF_PUSH_ENABLED, true);
    }

    public void setPushNotificationsEnabled(boolean isEnabled) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_PUSH_ENABLED, isEnabled);
        editor.commit();
    }

    @Override
    public void clear() {
        super.clear();
        SharedPreferences.Editor editor = preferences.edit();
        // Resets the preview timers to -1, not to the getters' defaults of 0 and the current time.
        editor.putLong(USER_PREVIEW_SPEND_TIME, -1);
        editor.putLong(USER_PREVIEW_LAST_USING_DATE, -1);
        editor.putBoolean(USER_WELCOME_MESSAGE_REQUIRED, false);
        editor.putString(USER_MEDIA_ID_FOR_CHROMECAST, null);
        editor.putString(USER_CONTENT_PREFERRED_LANGUAGE, null);
        editor.putBoolean(PREF_PUSH_ENABLED, true);
        editor.putLong(USER_LAST_MAIN_TASK_UPDATE, -1);

        // Auto-play goes back to true through its own store, outside the commit below.
        autoPlayPrefs.setAutoPlayEnabled(true);
        editor.commit();
    }
}
