/*
 * Keeps app settings and cached data in one private SharedPreferences file named SETTINGS behind a
 * single shared instance. initializeInstance must run once with a Context before any getInstance
 * call; later initializations are ignored. Each setter writes synchronously with commit(), and the
 * main screen response is stored as a Gson JSON string. Getters fall back to defaults when a key
 * is absent: null for the main screen, 0 for timestamps and true for every boolean toggle.
 */
package net.belbetec.app.util.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import net.belbetec.api.response.screen.GetMainScreenResponse;
import net.belbetec.logger.Logger;

@SuppressLint("ApplySharedPref")
public class PreferencesManager {

    /**
     * Public, so callers can also pass it to remove(key).
     */
    public static final String KEY_LAST_SYNC_DATE = "KEY_LAST_SYNC_DATE";
    public static final String KEY_MAIN_VIEW_VALUE = "KEY_MAIN_VIEW_VALUE";
    private static final String KEY_LAST_DIRECTIVE_TIME = "KEY_LAST_DIRECTIVE_TIME";
    private final static String TAG = "PreferencesManager";
    private static final String PREF_NAME = "SETTINGS";
    private static PreferencesManager sInstance;
    private final SharedPreferences mPref;
    private final Gson mGson = new Gson();

    /**
     * Private, so instances come only from initializeInstance, which keeps a single one.
     */
    private PreferencesManager(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Logger.debug(TAG, "constructor -> instance created. Mode - private. Name: " + PREF_NAME);
    }

    /**
     * Synchronized with getInstance so concurrent first calls create only one instance; a later
     * call with another Context leaves the existing instance unchanged.
     */
    public static synchronized void initializeInstance(Context context) {
        if (sInstance == null) {
            Logger.debug(TAG, "initializeInstance");
            sInstance = new PreferencesManager(context);
        }
    }

    /**
     * Throws IllegalStateException until initializeInstance has run.
     */
    public static synchronized PreferencesManager getInstance() {
        Logger.debug(TAG, "getInstance");
        if (null == sInstance) {
            throw new IllegalStateException(PreferencesManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        }
        return sInstance;
    }

    /**
     * Exposes the underlying preferences for keys this class has no accessor for.
     */
    public SharedPreferences getPreferences() {
        return mPref;
    }

    /**
     * Serializes the whole response to JSON and replaces any previous copy; commit() blocks until
     * the write finishes.
     */
    public void setMainScreen(GetMainScreenResponse value) {
        Logger.debug(TAG, "setMainScreen -> save main screen response to prefs");
        String pref = mGson.toJson(value);
        mPref.edit().putString(KEY_MAIN_VIEW_VALUE, pref).commit();
    }

    /**
     * Parses a new object from the stored JSON on each call, or returns null if nothing was saved.
     */
    public GetMainScreenResponse getMainScreen() {
        Logger.debug(TAG, "getMainScreen -> get main screen response from prefs");
        String prefVal = mPref.getString(KEY_MAIN_VIEW_VALUE, null);
        if (prefVal != null) {
            return mGson.fromJson(prefVal, GetMainScreenResponse.class);
        }
        return null;
    }

    public void setLastSyncDate(long value) {
        Logger.debug(TAG, "setLastSyncDate -> date: " + value);
        mPref.edit().putLong(KEY_LAST_SYNC_DATE, value).commit();
    }

    public long getLastSyncDate() {
        // 0 means no sync date has been stored.
        long value = mPref.getLong(KEY_LAST_SYNC_DATE, 0);
        Logger.debug(TAG, "setLastSyncDate -> date: " + value);

        return value;
    }

    public void setLastDirectiveTime(long value) {
        mPref.edit().putLong(KEY_LAST_DIRECTIVE_TIME, value).commit();
    }

    public long getLastDirectiveTime() {
        return mPref.getLong(KEY_LAST_DIRECTIVE_TIME, 0);
    }

    public void setCertValidation(boolean validation) {
        mPref.edit().putBoolean("ignore_cert_validation", validation).commit();
    }

    public boolean isCertValidation() {
        return mPref.getBoolean("ignore_cert_validation", true);
    }


    public void remove(String key) {
        mPref.edit().remove(key).commit();
    }

    /**
     * Removes every key in the file, including the toggles and the cached screen, and returns
     * whether the commit succeeded.
     */
    public boolean clear() {
        return mPref.edit().clear().commit();
    }

    /**
     * Toggles default to true, so they read as enabled until explicitly set to false.
     */
    public boolean isPushNotificationsEnabled() {
        return getPreferences().getBoolean("is_notifications_enabled", true);
    }

    public void setPushNotificationsEnabled(boolean isEnabled) {
        getPreferences().edit().putBoolean("is_notifications_enabled", isEnabled).commit();
    }

    public boolean isEnablePlayVideoInLock() {
        return getPreferences().getBoolean("is_lock_screen_enabled", true);
    }

    public void setPlayVideoInLockEnabled(boolean isEnabled) {
        getPreferences().edit().putBoolean("is_lock_screen_enabled", isEnabled).commit();
    }

    public boolean isEnableAudioBackground() {
        return getPreferences().getBoolean("is_audio_background_enabled", true);
    }

    public void setEnableAudioBackground(boolean isEnabled) {
        getPreferences().edit().putBoolean("is_audio_background_enabled", isEnabled).commit();
    }
}
