/*
 * Process-wide holder for the app's session, account, device and playback state, mostly read and
 * written through the application's default SharedPreferences. initializeInstance must run before
 * getInstance, which otherwise throws IllegalStateException, and later initialize calls keep the
 * first instance. Most getters read preferences on every call, while the session id and device id
 * are also cached in fields. clear() resets both caches and wipes every key in the default
 * preferences file, not only those set here. Writes use apply(), so memory updates at once and
 * disk is written in the background.
 */
package net.belbetec.app.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.annotations.Nullable;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import net.belbetec.analytics.AppAnalytic;
import net.belbetec.api.models.Product;
import net.belbetec.app.gui.settings.LanguageHelper;
import net.belbetec.app.gui.settings.preferences.PreferencesWrapper;
import net.belbetec.app.util.DisplayUtil;
import net.belbetec.app.util.NetUtil;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.logger.Logger;

public class NSGlobals {

    /**
     * Set once by initializeInstance and never reset in this class.
     */
    private static NSGlobals sInstance;

    /**
     * In-memory copy of the "session_id" preference; null means not yet loaded, never stored, or
     * cleared.
     */
    private String sessionId;
    /**
     * Cached device id, filled on the first getUDID call.
     */
    private String UDID = null;

    private NSApplication application;

    private NSGlobals(NSApplication application) {
        this.application = application;
    }

    public static NSGlobals getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(NSGlobals.class.getSimpleName() + " is not initialized, call " +
                    "initializeInstance(..) method first.");
        }

        return sInstance;
    }

    /**
     * Synchronized so two racing first calls still create a single instance; a later call with
     * another application object is ignored.
     */
    public static synchronized void initializeInstance(NSApplication application) {
        if (sInstance == null) {
            sInstance = new NSGlobals(application);
        }
    }

    /**
     * Resets the caches as well as the preferences so the next getSessionID and getUDID reload
     * instead of returning old values.
     */
    public void clear() {
        sessionId = null;
        UDID = null;
        getSharedPrefs().edit().clear().apply();
    }

    public Context getContext() {
        return application;
    }

    public String getResourceString(int resId) {
        return application.getString(resId);
    }

    public SharedPreferences getSharedPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    /**
     * The analytics event compares only against the in-memory field, which starts null, so the
     * first non-empty id set after startup or clear() fires it even if the same id was already
     * stored.
     */
    public synchronized void setSessionID(String id) {
        if (!TextUtils.isEmpty(id) && !id.equals(sessionId)) {
            AnalyticsHelper.sidCreated(id);
        }
        sessionId = id;
        getSharedPrefs().edit().putString("session_id", id).apply();
    }

    /**
     * A missing stored value leaves the field null, so each call reads preferences again until an
     * id is set.
     */
    public synchronized String getSessionID() {
        if (sessionId == null) {
            sessionId = getSharedPrefs().getString("session_id", null);
        }
        return sessionId;
    }

    public synchronized void setUserName(String name) {
        getSharedPrefs().edit().putString("user_name", name).apply();
    }

    public synchronized String getUserName() {
        return getSharedPrefs().getString("user_name", null);
    }

    /**
     * A null id skips the analytics update, and putString with null removes the stored key.
     */
    public void setPrivateId(@Nullable String id) {
        AppAnalytic analytic = NSApplication.getAnalytic();
        if (id != null) {
            // short ids get a prefix for analytics only; the stored id stays unchanged
            analytic.setUserId(id.length() < 10 ? "AMS_USER_" + id : id);
        }
        getSharedPrefs().edit().putString("privateId", id).apply();
    }

    public String getPrivateId() {
        return getSharedPrefs().getString("privateId", null);
    }

    public void setOptoken(String token) {
        getSharedPrefs().edit().putString("optoken", token).apply();
    }

    public String getOptoken() {
        return getSharedPrefs().getString("optoken", null);
    }

    /**
     * Maps the UI language setting to a three-letter ISO 639-2 code; when the helper gives null it
     * falls back to the device locale, e.g. an English locale gives "eng".
     */
    public String getContentPreferredLanguage() {
        PreferencesWrapper preferencesWrapper = new PreferencesWrapper(getContext());
        String language = preferencesWrapper.getUserInterfaceLanguage();

        String languageISO3 = LanguageHelper.getLanguageISO3(language);

        if (languageISO3 == null) {
            languageISO3 = Locale.getDefault().getISO3Language();
        }

        return languageISO3;
    }

    /**
     * A null result is not cached, so the lookup runs again on the next call.
     */
    public String getUDID() {
        if (UDID == null) {
            UDID = android.provider.Settings.System.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return UDID;
    }

    public String getNetworkType() {
        return NetUtil.getNetworkType(application);
    }

    /**
     * Returns "" rather than null when no number is stored.
     */
    public String getNumber() {
        return getSharedPrefs().getString("number", "");
    }

    /**
     * The flag is derived on every write: "8912345" or "88..." gives true, "7912345", "" or null
     * gives false; the two values are saved by separate apply calls.
     */
    public void setNumber(String number) {
        boolean isFBB = number != null && !number.isEmpty()
                && (number.startsWith("88") || number.startsWith("89"));
        getSharedPrefs().edit().putBoolean("isFBB", isFBB).apply();
        getSharedPrefs().edit().putString("number", number).apply();
    }

    public String getContactNumber() {
        return getSharedPrefs().getString("contact_number", "");
    }

    public void setContactNumber(String contactNumber) {
        getSharedPrefs().edit().putString("contact_number", contactNumber).apply();
    }

    public boolean isFBB() {
        return getSharedPrefs().getBoolean("isFBB", false);
    }

    /**
     * A null map leaves the previously stored products untouched rather than clearing them.
     */
    public void setProductsList(@Nullable Map<String, Product> items) {
        if (items == null) return;
        Logger.debug("NSGlobals", "setProductsList -> products size: " + items.size());
        Gson gson = new Gson();
        String json = gson.toJson(items);
        getSharedPrefs().edit().putString("products", json).apply();
    }

    /**
     * Builds a new map from the JSON written by setProductsList on each call; with nothing stored
     * it returns the shared empty immutable map.
     */
    @Nullable
    public Map<String, Product> getProductsList() {
        String json = getSharedPrefs().getString("products", null);
        if (json == null) return Collections.emptyMap();
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, Product>>() {}.getType();
        Map<String, Product> products = gson.fromJson(json, type);
        return products;
    }

    public void setAccessToken(String token) {
        getSharedPrefs().edit().putString("accessToken", token).apply();
    }

    /**
     * User data is told only when the id differs from the stored one; since the stored default is
     * "", the first non-empty id, or a null id, also counts as a change.
     */
    public void setOperatorId(String operatorId) {
        String oldOperatorId = getSharedPrefs().getString("operatorId", "");

        if (!oldOperatorId.equals(operatorId)) {
            NSApplication.getUserData().setOperatorId(operatorId);
        }
        getSharedPrefs().edit().putString("operatorId", operatorId).apply();
    }

    public String getOperatorId() {
        return getSharedPrefs().getString("operatorId", null);
    }

    /**
     * True for any stored value other than "non-ais", including when no operator id was ever set.
     */
    public boolean isAISCustomer() {
        String operatorId = getSharedPrefs().getString("operatorId", "");
        return !operatorId.equals("non-ais");
    }

    public void setWelcomeMessageRequired(boolean required) {
        getSharedPrefs().edit().putBoolean("isWelcomeMessageRequired", required).apply();
    }

    public String getIdType() {
        return getSharedPrefs().getString("idType", null);
    }

    public void setIdType(String type) {
        getSharedPrefs().edit().putString("idType", type).apply();
    }

    public String getAccessToken() {
        return getSharedPrefs().getString("accessToken", null);
    }

    public void setLastChannel(String channelId) {
        getSharedPrefs().edit().putString("lastChannel", channelId).apply();
    }

    public String getLastChannel() {
        return getSharedPrefs().getString("lastChannel", null);
    }

    public void setMediaIdForChromecast(String mediaId) {
        getSharedPrefs().edit().putString("cast_media_id", mediaId).apply();
    }

    public String getMediaIdForChromecast() {
        return getSharedPrefs().getString("cast_media_id", null);
    }

    public void setUserProfile(String userProfile) {
        getSharedPrefs().edit().putString("userProfile", userProfile).apply();
    }

    public String getUserProfile() {
        return getSharedPrefs().getString("userProfile", null);
    }

    /**
     * Formats as width then height, e.g. a 1080 by 1920 screen gives "1080x1920".
     */
    public String getDeviceScreenSize() {
        Point size = DisplayUtil.getScreenSize();
        return (size.x) + "x" + (size.y);
    }

    public void setFingerprintLastUsingDate(long date) {
        getSharedPrefs().edit().putLong("fingerprint_using_date", date).apply();
    }

    /**
     * 0 means no date has been recorded yet.
     */
    public long getFingerprintLastUsingDate() {
        return getSharedPrefs().getLong("fingerprint_using_date", 0);
    }

    public boolean getWelcomeMessageRequired() {
        return false;
    }
}
