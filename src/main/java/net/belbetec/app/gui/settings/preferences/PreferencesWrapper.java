/*
 * Wraps the app's default SharedPreferences with typed getters and setters for playback, language,
 * notification and configuration settings. List-style values are stored as strings and parsed to
 * int on read, and each getter returns a fixed fallback when its key is unset. setDefaultConfig
 * copies the server address, public key and feature flags from a config section in one batched
 * edit. Language settings are integer codes matching the LANG_ constants, kept in their decimal
 * string form.
 */
package net.belbetec.app.gui.settings.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import net.belbetec.app.config.AppConfigSection;
import net.belbetec.app.gui.settings.LanguageHelper;
import net.belbetec.logger.Logger;

public class PreferencesWrapper {

    private static final String TAG = "PreferencesWrapper";

    public static final String PREF_SEEK_INTERVAL_KEY = "pref_seek_interval_key";
    public static final String PREF_REMINDER_TIME_KEY = "pref_reminder_time_key";
    public static final String PREF_UI_LANGUAGE_KEY = "pref_ui_language_key";
    public static final String PREF_AUDIO_LANGUAGE_KEY = "pref_audio_language_key";
    public static final String PREF_LOCAL_AUDIO_LANGUAGE_KEY = "pref_local_audio_language_key";
    public static final String PREF_SUBTITLE_LANGUAGE_KEY = "pref_subtitle_language_key";
    public static final String PREF_APP_CONFIG_SERVER_KEY = "pref_config_server_key";
    public static final String PREF_APP_CONFIG_FUNGUS_KEY = "pref_config_fungus_key";
    public static final String PREF_APP_CONFIG_PUBLIC_KEY = "pref_config_public_key";
    public static final String PREF_APP_CONFIG_ADVERTISING_KEY = "pref_config_advertising_key";
    public static final String PREF_APP_CONFIG_ADVERTISING_CAROUSEL_KEY = "pref_config_advertising_carousel_key";
    public static final String PREF_APP_CONFIG_FINGERPRINT_KEY = "pref_config_fingerprint_enabled";
    public static final String PREF_PUSH_NOTIFICATIONS_KEY = "pref_push_notifications_key";
    public static final String PREF_PLAYER_UI_TIMEOUT_KEY = "pref_player_ui_timeout_key";
    public static final String PREF_AUTO_PLAY_KEY = "pref_auto_play_key";

    public static final String ACTIVITY_NAME = "activity_name";

    /**
     * Stored as decimal strings, so LANG_THA is written as "2"; getters parse them back to these
     * ints.
     */
    public static final int LANG_NONE = 0;
    public static final int LANG_ENG = 1;
    public static final int LANG_THA = 2;
    public static final int LANG_CHI = 3;
    public static final int LANG_KOR = 4;
    public static final int LANG_JAP = 5;
    public static final int LANG_FRA = 6;
    public static final int LANG_GER = 7;
    public static final int LANG_IND = 8;

    private final SharedPreferences preferences;

    public PreferencesWrapper(Context context) {
        // getDefaultSharedPreferences returns the shared per-process instance for the default
        // file, so separate wrappers see each other's writes.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Logger.debug(TAG, "instance created");
    }

    public void setDefaultConfig(AppConfigSection configSection) {
        Logger.debug(TAG, "setDefaultConfig -> save server url, some data and whether some feature is active");
        // apply updates the in-memory values at once and writes to disk in the background, with no
        // success result reported to the caller.
        preferences.edit()
                .putString(PREF_APP_CONFIG_SERVER_KEY, configSection.getApiServerUrl())
                .putBoolean(PREF_APP_CONFIG_FUNGUS_KEY, configSection.isFungusEnabled())
                .putString(PREF_APP_CONFIG_PUBLIC_KEY, configSection.getPublicKey())
                .putBoolean(PREF_APP_CONFIG_ADVERTISING_KEY, configSection.isAdvertisingEnabled())
                .putBoolean(PREF_APP_CONFIG_ADVERTISING_CAROUSEL_KEY, configSection.isAdvertisingCarouselEnabled())
                .putBoolean(PREF_APP_CONFIG_FINGERPRINT_KEY, configSection.isFingerprintEnabled())
                .apply();
    }

    /**
     * Returns 15 when unset; a stored "30" parses to 30, and a non-numeric string makes parseInt
     * throw NumberFormatException.
     */
    public int getSeekInterval() {
        String result = preferences.getString(PREF_SEEK_INTERVAL_KEY, null);
        if (result == null) {
            return 15;
        } else {
            Logger.debug(TAG, "getSeekInterval -> value: " + result);
            return Integer.parseInt(result);
        }
    }

    /**
     * Returns 10 when unset, otherwise the stored string parsed as an int.
     */
    public int getReminderTime() {
        String result = preferences.getString(PREF_REMINDER_TIME_KEY, null);
        if (result == null) {
            return 10;
        } else {
            Logger.debug(TAG, "getReminderTime -> value: " + result);
            return Integer.parseInt(result);
        }
    }

    /**
     * The -1 fallback is outside the LANG_ range, which tells "never chosen" apart from LANG_NONE
     * (0).
     */
    public int getUserInterfaceLanguage() {
        String result = preferences.getString(PREF_UI_LANGUAGE_KEY, null);
        if (result == null) {
            return -1;
        } else {
            Logger.debug(TAG, "getUserInterfaceLanguage -> value: " + result);
            return Integer.parseInt(result);
        }
    }

    /**
     * Written as a string so it matches the format the list preference stores and the getter
     * parses.
     */
    public void setUserInterfaceLanguage(int language) {
        Logger.debug(TAG, "setUserInterfaceLanguage -> language: " + language);
        preferences.edit()
                .putString(PREF_UI_LANGUAGE_KEY, String.valueOf(language))
                .apply();
    }

    public int getPreferredAudioLanguage() {
        String result = preferences.getString(PREF_AUDIO_LANGUAGE_KEY, null);
        if (result == null) {
            return -1;
        } else {
            Logger.debug(TAG, "getPreferredAudioLanguage -> value: " + result);
            return Integer.parseInt(result);
        }
    }

    public void setPreferredAudioLanguage(int language) {
        Logger.debug(TAG, "setPreferredAudioLanguage -> language: " + language);
        preferences.edit()
                .putString(PREF_AUDIO_LANGUAGE_KEY, String.valueOf(language))
                .apply();
    }

    /**
     * Falls back to the preferred audio code converted by LanguageHelper.getLanguageISO3; if
     * neither key is set, -1 is passed to that conversion.
     */
    public String getLocalPlayerAudioLanguage() {
        String result = preferences.getString(PREF_LOCAL_AUDIO_LANGUAGE_KEY, null);
        if (result == null) {
            int langCode = getPreferredAudioLanguage();
            return LanguageHelper.getLanguageISO3(langCode);
        } else {
            return result;
        }
    }

    public void setLocalPlayerAudioLanguage(String language) {
        preferences.edit()
                .putString(PREF_LOCAL_AUDIO_LANGUAGE_KEY, language)
                .apply();
    }

    /**
     * The 0 fallback equals LANG_NONE.
     */
    public int getPreferredSubtitleLanguage() {
        String result = preferences.getString(PREF_SUBTITLE_LANGUAGE_KEY, null);
        if (result == null) {
            return 0;
        } else {
            Logger.debug(TAG, "getPreferredSubtitleLanguage -> value: " + result);
            return Integer.parseInt(result);
        }
    }

    /**
     * Saved under the ACTIVITY_NAME key; no getter for it is defined here.
     */
    public void setTopActivity(String activityName) {
        Logger.debug(TAG, "setTopActivity -> activityName: " + activityName);
        preferences.edit()
                .putString(ACTIVITY_NAME, activityName)
                .apply();
    }

    /**
     * Defaults to true when unset, while the preference screen's change handler reads the same key
     * with a false fallback.
     */
    public boolean isPushNotificationsEnabled() {
        return preferences.getBoolean(PREF_PUSH_NOTIFICATIONS_KEY, true);
    }

    public boolean autoPlayEnabled() {
        return preferences.getBoolean(PREF_AUTO_PLAY_KEY, true);
    }

    /**
     * Returns 10 when unset, otherwise the stored string parsed as an int, which throws on
     * non-numeric text.
     */
    public int getPlayerControllerTimeout() {
        String result = preferences.getString(PREF_PLAYER_UI_TIMEOUT_KEY, null);
        if (result == null) {
            return 10;
        } else {
            Logger.debug(TAG, "getPlayerControllerTimeout -> value: " + result);
            return Integer.parseInt(result);
        }
    }
}
