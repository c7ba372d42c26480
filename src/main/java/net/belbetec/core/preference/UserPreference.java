/*
 * Stores one user's settings in a private SharedPreferences file named after the username. Each
 * getter reads a single key against a default, and each setter writes one key, mostly through
 * commit(). A change listener registered in the constructor passes every key change on to the
 * registered Listener objects. getAllPrefsNamesList, getAllPrefsList and setAllPrefs form an
 * export and import path over the same fifteen keys, with setAllPrefs casting each value back to
 * the type its setter takes. setUserInterfaceLanguage also copies the language into a separate
 * advertising store, and clear() resets only some keys, in one commit.
 */
package net.belbetec.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import net.belbetec.advertising.prefs.UserPrefs;
import net.belbetec.api.response.General.PreviewAppInfo;

public class UserPreference {

    private static final String SYNC_PERIOD = "SYNC_PERIOD";
    private static final String USER_LAST_SYNC_DATE = "USER_LAST_SYNC_DATE";
    private static final String CM_USER_PROFILE = "CM_USER_PROFILE";
    public static final String PREF_UI_LANGUAGE = "PREF_UI_LANGUAGE";
    public static final String PREF_REWIND_INTERVAL = "PREF_REWIND_INTERVAL";
    public static final String PREF_PLAYER_UI_TIMEOUT = "PREF_PLAYER_UI_TIMEOUT";
    private static final String USER_FINGERPRINT_LAST_USING_DATE = "user_fingerprint_last_using_date";
    public static final String PREF_PREFERRED_AUDIO_LANGUAGE = "PREF_PREFERRED_AUDIO_LANGUAGE";
    public static final String PREF_PREFERRED_SUBTITLES_LANGUAGE = "PREF_PREFERRED_SUBTITLES_LANGUAGE";
    private static final String PREF_LAST_WATCHED_CHANNEL_ID = "PREF_LAST_WATCHED_CHANNEL_ID";
    private static final String PREF_DEFAULT_CHANNEL_ID = "PREF_DEFAULT_CHANNEL_ID";
    private static final String PREF_DEFAULT_EXCLUSIVE_CHANNEL_ID = "PREF_DEFAULT_EXCLUSIVE_CHANNEL_ID";
    private static final String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";
    private static final String IS_GUEST_USER = "IS_GUEST_USER";
    private static final String IS_BUH_ENABLED = "IS_BUH_ENABLED";
    private static final String CLOSE_TIME = "CLOSE_TIME";
    private static final String CURRENT_VERSION = "CURRENT_VERSION";
    private static final String MUST_USE_CUSTOM_ANALITYCS_CONFIGS = "MUST_USE_CUSTOM_ANALITYCS_CONFIGS";
    private static final String PREVIEW_APP_INFO = "PREVIEW_APP_INFO";
    private static final String OPERATOR_ID = "OPERATOR_ID";

    protected SharedPreferences preferences;
    /**
     * Kept as a field because SharedPreferences holds no strong reference to its change listeners;
     * without this reference the listener could be garbage collected and the callbacks would stop.
     */
    protected SharedPreferences.OnSharedPreferenceChangeListener prefsChangedListener;
    /**
     * Duplicates are allowed, so a listener added twice is called twice for each change.
     */
    private List<Listener> listeners = new ArrayList<>();

    private UserPrefs adPrefs;

    public UserPreference(Context context, String username) {
        adPrefs = new UserPrefs(context.getApplicationContext());
        username = username.replaceAll("[^a-zA-Z0-9.\\-]", "_");
        preferences = context.getSharedPreferences(username, Context.MODE_PRIVATE);
        // Each change copies the listener list and calls onPrefChanged with the changed key on
        // every listener, in list order. subscribe() uses no scheduler, so the calls run on the
        // main thread, where SharedPreferences delivers the callback.
        prefsChangedListener = (sharedPreferences, key) -> Observable.fromIterable(new ArrayList<>(listeners))
                .flatMapCompletable(listener -> observer -> listener.onPrefChanged(key))
                .subscribe();
        preferences.registerOnSharedPreferenceChangeListener(prefsChangedListener);
    }

    /**
     * The plain ArrayList is not synchronized. A listener that adds or removes listeners during
     * a callback takes effect from the next change, since each change walks a copy of the list.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        // ArrayList.remove drops only the first matching entry, so a listener added twice needs
        // two removals.
        listeners.remove(listener);
    }

    public void setCloseTime(Long value) {
        // Unlike the other setters this uses apply(), which saves in the background; a null value
        // fails when it is unboxed.
        preferences.edit().putLong(CLOSE_TIME, value).apply();
    }

    public Long getCloseTime() {
        // Returns 0 when unset, boxed into a Long.
        return  preferences.getLong(CLOSE_TIME,0);
    }

    public void setIsFirstLaunch(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as a String rather than a boolean, and the getter returns null until a value is
        // written.
        editor.putString(IS_FIRST_LAUNCH, value);
        editor.commit();
    }

    public String getIsFirstLaunch() {
        return preferences.getString(IS_FIRST_LAUNCH, null);
    }

    public void setCurrentVersion(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CURRENT_VERSION, value);
        editor.commit();
    }

    public String getCurrentVersion() {
        return preferences.getString(CURRENT_VERSION, null);
    }

    public void setMustUseCustonAnalitycsConfigs(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(MUST_USE_CUSTOM_ANALITYCS_CONFIGS, value);
        editor.commit();
    }

    public boolean getMustUseCustonAnalitycsConfigs() {
        return preferences.getBoolean(MUST_USE_CUSTOM_ANALITYCS_CONFIGS, false);
    }

    public void setIsBuhEnabled(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_BUH_ENABLED, value);
        editor.commit();
    }

    public boolean getIsBuhEnabled() {
        return preferences.getBoolean(IS_BUH_ENABLED, false);
    }

    public String getLastWatchedChannelId() {
        return preferences.getString(PREF_LAST_WATCHED_CHANNEL_ID, null);
    }

    public void setLastWatchedChannelId(String channelId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_LAST_WATCHED_CHANNEL_ID, channelId);
        editor.commit();
    }

    public void setLastWatchedExclusiveChannelId(String tag, String channelId) {
        SharedPreferences.Editor editor = preferences.edit();
        // The tag itself is the key, with no prefix, so it must differ from every other key name
        // in this file or it overwrites that setting.
        editor.putString(tag, channelId);
        editor.commit();
    }

    public String getLastWatchedExclusiveChannelId(String tag) {
        return preferences.getString(tag, null);
    }

    public void setDefaultExclusiveChannelId(String tag, String channelId) {
        SharedPreferences.Editor editor = preferences.edit();
        // The key is the prefix joined directly to the tag: tag "news" gives
        // "PREF_DEFAULT_EXCLUSIVE_CHANNEL_IDnews", and the getter below builds it the same way.
        editor.putString(PREF_DEFAULT_EXCLUSIVE_CHANNEL_ID + tag, channelId);
        editor.commit();
    }

    public String getDefaultExclusiveChannelId(String tag) {
        return preferences.getString(PREF_DEFAULT_EXCLUSIVE_CHANNEL_ID + tag, null);
    }

    public String getDefaultChannelId() {
        return preferences.getString(PREF_DEFAULT_CHANNEL_ID, null);
    }

    public void setDefaultChannelId(String channelId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_DEFAULT_CHANNEL_ID, channelId);
        editor.commit();
    }

    public long getFingerprintLastUsingDate() {
        return preferences.getLong(USER_FINGERPRINT_LAST_USING_DATE, 0);
    }

    public void setFingerprintLastUsingDate(long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(USER_FINGERPRINT_LAST_USING_DATE, value);
        editor.commit();
    }

    public boolean getIsGuestUser() {
        return preferences.getBoolean(IS_GUEST_USER, false);
    }

    public void setIsGuestUser(boolean isGuestUser) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_GUEST_USER, isGuestUser);
        editor.commit();
    }

    public long getLastSyncDate() {
        return preferences.getLong(USER_LAST_SYNC_DATE, 0);
    }

    public void setLastSyncDate(long date) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(USER_LAST_SYNC_DATE, date);
        editor.commit();
    }

    public void setSyncPeriod(long date) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(SYNC_PERIOD, date);
        editor.commit();
    }

    public long getSyncPeriod() {
        return preferences.getLong(SYNC_PERIOD, 0);
    }

    @PreferredLanguage.LanguageType
    public String getPreferredAudioLanguage() {
        // Falls back to English when no audio language is stored.
        String prefLang = preferences.getString(PREF_PREFERRED_AUDIO_LANGUAGE, PreferredLanguage.ENGLISH);
        if ( prefLang == null) prefLang = PreferredLanguage.ENGLISH;
        return prefLang;
    }

    public void setPreferredAudioLanguage(@PreferredLanguage.LanguageType String language) {
        SharedPreferences.Editor editor = preferences.edit();
        // String.valueOf stores a null argument as the text "null", which the getter then returns
        // instead of English.
        editor.putString(PREF_PREFERRED_AUDIO_LANGUAGE, String.valueOf(language));
        editor.commit();
    }
    @PreferredLanguage.LanguageType
    public String getPreferredSubtitlesLanguage() {
        return preferences.getString(PREF_PREFERRED_SUBTITLES_LANGUAGE, null);
    }

    public void setPreferredSubtitlesLanguage(@PreferredLanguage.LanguageType String language) {
        SharedPreferences.Editor editor = preferences.edit();
        // Unlike the audio setter, this stores a null as it is, which removes the key and makes
        // the getter return null.
        editor.putString(PREF_PREFERRED_SUBTITLES_LANGUAGE, language);
        editor.commit();
    }

    @PreferredLanguage.LanguageType
    public String getUserInterfaceLanguage() {
        // Defaults to English only when the key is absent.
        return preferences.getString(PREF_UI_LANGUAGE, PreferredLanguage.ENGLISH);
    }

    public void setUserInterfaceLanguage(@PreferredLanguage.LanguageType String language) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_UI_LANGUAGE, String.valueOf(language));
        editor.commit();
        // The ad store receives the raw argument, so for null it gets null while this file holds
        // "null".
        adPrefs.setUserInterfaceLanguage(language);
    }

    @RewindInterval.Interval
    public int getRewindInterval() {
        // Defaults to INTERVAL_15, that is 15.
        return preferences.getInt(PREF_REWIND_INTERVAL, RewindInterval.INTERVAL_15);
    }

    public void setRewindInterval(@RewindInterval.Interval int interval) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREF_REWIND_INTERVAL, interval);
        editor.commit();
    }

    public void setPlayerControllerTimeout(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREF_PLAYER_UI_TIMEOUT, value);
        editor.commit();
    }

    public int getPlayerControllerTimeout() {
        // Shares the rewind interval's default constant, so an unset timeout reads 15.
        return preferences.getInt(PREF_PLAYER_UI_TIMEOUT, RewindInterval.INTERVAL_15);
    }

    public void setUserProfile(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CM_USER_PROFILE, value);
        editor.commit();
    }

    public String getUserProfile() {
        return preferences.getString(CM_USER_PROFILE, null);
    }

    public void setPreviewAppInfo(Map<String, PreviewAppInfo> value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Gson writes the whole map as one JSON string; a null map is stored as the text "null".
        editor.putString(PREVIEW_APP_INFO, new Gson().toJson(value));
        editor.commit();
    }

    public Map<String, PreviewAppInfo> getPreviewAppInfo() {
        // When unset, the default "{}" parses to an empty HashMap; a stored "null" parses back to
        // null.
        return new Gson().fromJson(preferences.getString(PREVIEW_APP_INFO, "{}"),
                new TypeToken<HashMap<String, PreviewAppInfo>>(){}.getType());
    }

    public ArrayList<Pair<String, Object>> getAllPrefsList() {
        // Each getter result is boxed (long to Long, int to Integer, boolean to Boolean), and
        // setAllPrefs casts back to exactly these types. Null strings stay null values.
        ArrayList<Pair<String, Object>> allPrefs = new ArrayList<>();
        allPrefs.add(new Pair(SYNC_PERIOD, getSyncPeriod()));
        allPrefs.add(new Pair(USER_LAST_SYNC_DATE, getLastSyncDate()));
        allPrefs.add(new Pair(CM_USER_PROFILE, getUserProfile()));
        allPrefs.add(new Pair(PREF_UI_LANGUAGE, getUserInterfaceLanguage()));
        allPrefs.add(new Pair(PREF_REWIND_INTERVAL, getRewindInterval()));
        allPrefs.add(new Pair(PREF_PLAYER_UI_TIMEOUT, getPlayerControllerTimeout()));
        allPrefs.add(new Pair(USER_FINGERPRINT_LAST_USING_DATE, getFingerprintLastUsingDate()));
        allPrefs.add(new Pair(PREF_PREFERRED_AUDIO_LANGUAGE, getPreferredAudioLanguage()));
        allPrefs.add(new Pair(PREF_PREFERRED_SUBTITLES_LANGUAGE, getPreferredSubtitlesLanguage()));
        allPrefs.add(new Pair(PREF_LAST_WATCHED_CHANNEL_ID, getLastWatchedChannelId()));
        allPrefs.add(new Pair(IS_FIRST_LAUNCH, getIsFirstLaunch()));
        allPrefs.add(new Pair(CURRENT_VERSION, getCurrentVersion()));
        allPrefs.add(new Pair(MUST_USE_CUSTOM_ANALITYCS_CONFIGS, getMustUseCustonAnalitycsConfigs()));
        allPrefs.add(new Pair(IS_BUH_ENABLED, getIsBuhEnabled()));
        allPrefs.add(new Pair(CLOSE_TIME, getCloseTime()));
        return allPrefs;
    }

    public ArrayList<String> getAllPrefsNamesList() {
        // The same fifteen keys, in the same order as getAllPrefsList, without values.
        ArrayList<String> prefsNames = new ArrayList<>();
        prefsNames.add(SYNC_PERIOD);
        prefsNames.add(USER_LAST_SYNC_DATE);
        prefsNames.add(CM_USER_PROFILE);
        prefsNames.add(PREF_UI_LANGUAGE);
        prefsNames.add(PREF_REWIND_INTERVAL);
        prefsNames.add(PREF_PLAYER_UI_TIMEOUT);
        prefsNames.add(USER_FINGERPRINT_LAST_USING_DATE);
        prefsNames.add(PREF_PREFERRED_AUDIO_LANGUAGE);
        prefsNames.add(PREF_PREFERRED_SUBTITLES_LANGUAGE);
        prefsNames.add(PREF_LAST_WATCHED_CHANNEL_ID);
        prefsNames.add(IS_FIRST_LAUNCH);
        prefsNames.add(CURRENT_VERSION);
        prefsNames.add(MUST_USE_CUSTOM_ANALITYCS_CONFIGS);
        prefsNames.add(IS_BUH_ENABLED);
        prefsNames.add(CLOSE_TIME);
        return prefsNames;
    }

    public void setAllPrefs(ArrayList<Pair<String, Object>> prefs) {
        // Each value goes through its normal setter, so every key commits on its own and fires the
        // listeners separately, and the UI language also reaches the ad store.
        for (Pair<String, Object> pref : prefs) {
            // A name that matches no case is skipped; a null name throws NullPointerException when
            // the switch evaluates it.
            switch (pref.getFirst()) {
                // Each cast needs the exact boxed type: an Integer under SYNC_PERIOD throws
                // ClassCastException, and a null under any numeric or boolean key throws
                // NullPointerException on unboxing.
                case SYNC_PERIOD: setSyncPeriod((Long)pref.getSecond());break;
                case USER_LAST_SYNC_DATE: setLastSyncDate((Long)pref.getSecond());break;
                case CM_USER_PROFILE: setUserProfile((String)pref.getSecond());break;
                case PREF_UI_LANGUAGE: setUserInterfaceLanguage((String)pref.getSecond());break;
                case PREF_REWIND_INTERVAL: setRewindInterval((Integer)pref.getSecond());break;
                case PREF_PLAYER_UI_TIMEOUT: setPlayerControllerTimeout((Integer) pref.getSecond());break;
                case USER_FINGERPRINT_LAST_USING_DATE: setFingerprintLastUsingDate((Long) pref.getSecond());break;
                case PREF_PREFERRED_AUDIO_LANGUAGE: setPreferredAudioLanguage((String) pref.getSecond());break;
                case PREF_PREFERRED_SUBTITLES_LANGUAGE: setPreferredSubtitlesLanguage((String) pref.getSecond());break;
                case PREF_LAST_WATCHED_CHANNEL_ID: setLastWatchedChannelId((String) pref.getSecond());break;
                case IS_FIRST_LAUNCH: setIsFirstLaunch((String) pref.getSecond());break;
                case CURRENT_VERSION: setCurrentVersion((String) pref.getSecond());break;
                case MUST_USE_CUSTOM_ANALITYCS_CONFIGS: setMustUseCustonAnalitycsConfigs((Boolean) pref.getSecond());break;
                case IS_BUH_ENABLED: setIsBuhEnabled((Boolean) pref.getSecond());break;
                case CLOSE_TIME: setCloseTime((Long) pref.getSecond());break;
            }
        }
    }

    public void clear() {
        // Only these keys are reset; channel ids, the guest flag, close time, preview info and the
        // other keys keep their values.
        SharedPreferences.Editor editor = preferences.edit();
        // Writing null removes the key, so getSyncPeriod then returns its default of 0.
        editor.putString(SYNC_PERIOD, null);
        editor.putLong(USER_LAST_SYNC_DATE, 0);
        editor.putString(CM_USER_PROFILE, null);
        // An empty string, not English, so getUserInterfaceLanguage returns "" afterwards.
        editor.putString(PREF_UI_LANGUAGE, "");
        editor.putInt(PREF_REWIND_INTERVAL, RewindInterval.INTERVAL_15);
        editor.putInt(PREF_PLAYER_UI_TIMEOUT, RewindInterval.INTERVAL_15);
        editor.putLong(USER_FINGERPRINT_LAST_USING_DATE, 0);
        // The same text as PreferredLanguage.ENGLISH.
        editor.putString(PREF_PREFERRED_AUDIO_LANGUAGE, "eng");

        // One commit saves all these keys together, and listeners are called once for each key
        // whose value changed.
        editor.commit();
    }

    public interface Listener {
        /**
         * Called with the name of the changed key, through the adapter built in the constructor.
         */
        void onPrefChanged(String key);
    }
}
