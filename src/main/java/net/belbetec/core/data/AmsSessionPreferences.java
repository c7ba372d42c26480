/*
 * Keeps session, identity, consent, ad, screen and download state in the private SharedPreferences
 * file "ams", each setter committing synchronously on the calling thread. A counter and a list of
 * previous video URLs live only in memory and are not touched by clear(). setSessionId reports a
 * changed session id to analytics before storing it, using the stored user info id. setPrivateId
 * writes both the current and the old private id; clearOldUser removes only the old one, and
 * clear() wipes the file but restores the old private id and the three guest consent values.
 */
package net.belbetec.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.core.PlayApplication;

public class AmsSessionPreferences {
    private static final String PREF_DAT = "PREF_DAT";

    /**
     * These three guest consent keys are read before clear() and written back afterwards, so they
     * outlive a session reset.
     */
    private static final String PREF_GUEST_USER_CONSENT_STATUS = "PREF_GUEST_USER_CONSENT_STATUS";
    private static final String PREF_GUEST_USER_CONSENT_TERMS_VERSION = "PREF_GUEST_USER_CONSENT_TERMS_VERSION";
    private static final String PREF_GUEST_USER_CONSENT_PRIVACY_VERSION = "PREF_GUEST_USER_CONSENT_PRIVACY_VERSION";

    private static final String PREF_SESSION_ID = "PREF_SESSION_ID";
    private static final String PREF_PRIVATE_ID = "PREF_PRIVATE_ID";
    private static final String PREF_USER_INFO_ID = "PREF_USER_INFO_ID";
    /**
     * Written with the same value as the current private id and kept across clear(); only
     * clearOldUser removes it.
     */
    private static final String PREF_OLD_PRIVATE_ID = "PREF_OLD_PRIVATE_ID";
    private static final String PREF_APP_VERSION_NAME = "PREF_APP_VERSION_NAME";
    /**
     * Used as a prefix: one key per directive name is made by appending the name to it.
     */
    private static final String PREF_LAST_DIRECTIVE_TIME = "PREF_LAST_DIRECTIVE_TIME_";
    private static final String PREF_AD_LEVEL = "PREF_AD_LEVEL";
    private static final String PREF_SCREEN_TYPE_365 = "PREF_SCREEN_TYPE_365";
    private static final String UNMUTE_CREATOR_STATE_365 = "UNMUTE_CREATOR_STATE_365";
    //Flag which indicates is user downloaded something or not
    private static final String PREF_DOWNLOAD_365 = "PREF_DOWNLOAD_365";

    private static final String PREF_USER_TYPE = "PREF_USER_TYPE";
    private static final String PREF_PDPA_HAS_TERMS = "PREF_PDPA_HAS_TERMS";
    private static final String PREF_PDPA_HAS_PRIVACY = "PREF_PDPA_HAS_PRIVACY";
    private static final String PREF_SHOULD_SHOW_PDPA = "PREF_SHOULD_SHOW_PDPA";

    private static final String TAG = "AmsSessionPreferences";

    /**
     * Protected, so subclasses read and write the same "ams" file.
     */
    protected SharedPreferences preferences;
    /**
     * Starts at -1 so the first getCount returns 0; it is memory-only and resets with each new
     * instance.
     */
    private int count = -1;
    private List<String> previousVideoList = new ArrayList<>();

    public AmsSessionPreferences(Context context) {
        preferences = context.getSharedPreferences("ams", Context.MODE_PRIVATE);
    }

    public int getCount() {
        // Pre-increment: each call advances the counter and returns the new value, so after
        // setCount(5) the next call returns 6.
        return ++count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getPreviousVideoList() {
        // Returns the list itself, not a copy, so changes made by callers affect this instance.
        return previousVideoList;
    }

    public void updatePreviousVideoList(final String back_url) {
        // Appends with no limit and no duplicate check.
        previousVideoList.add(back_url);
    }

    public String get365ScreenType() {
        return preferences.getString(PREF_SCREEN_TYPE_365, null);
    }

    public void setStatusDownload(boolean isDownload) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_DOWNLOAD_365, isDownload);
        // commit writes to disk before returning; its boolean result is not checked here or in the
        // other setters.
        editor.commit();
    }

    public void setUnmuteState(boolean isUnMuted){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(UNMUTE_CREATOR_STATE_365, isUnMuted);
        editor.commit();
    }

    public boolean isUnmutedState(){
        return preferences.getBoolean(UNMUTE_CREATOR_STATE_365, false);
    }

    public boolean containDownloadVideo() {
        return preferences.getBoolean(PREF_DOWNLOAD_365, false);
    }

    public void set365ScreenType(String screenType) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_SCREEN_TYPE_365, screenType);
        editor.commit();
    }

    public String getDat() {
        return preferences.getString(PREF_DAT, null);
    }

    public void setDat(String dat) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_DAT, dat);
        editor.commit();
    }

    public boolean getShouldShowPdpa() {
        return preferences.getBoolean(PREF_SHOULD_SHOW_PDPA, false);
    }

    public void setShouldShowPdpa(boolean showPdpa) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_SHOULD_SHOW_PDPA, showPdpa);
        editor.commit();
    }

    public boolean getPdpaHasTerms() {
        return preferences.getBoolean(PREF_PDPA_HAS_TERMS, false);
    }

    public void setPdpaHasTerms(boolean hasTerms) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_PDPA_HAS_TERMS, hasTerms);
        editor.commit();
    }

    public boolean getPdpaHasPrivacy() {
        return preferences.getBoolean(PREF_PDPA_HAS_PRIVACY, false);
    }

    public void setPdpaHasPrivacy(boolean hasPrivacy) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_PDPA_HAS_PRIVACY, hasPrivacy);
        editor.commit();
    }

    public boolean getGuestUserConsentStatus() {
        // Defaults to true when unset, unlike the other boolean flags here, which default to
        // false.
        return preferences.getBoolean(PREF_GUEST_USER_CONSENT_STATUS, true);
    }
    public void setGuestUserConsentStatus(boolean guestUserConsentStatus) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_GUEST_USER_CONSENT_STATUS, guestUserConsentStatus);
        editor.commit();
    }

    public String getGuestUserConsentTermVersion() {
        // Defaults to an empty string rather than null, as does the privacy version getter.
        return preferences.getString(PREF_GUEST_USER_CONSENT_TERMS_VERSION, "");
    }

    public void setGuestUserConsentTermsVersion(String termsVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_GUEST_USER_CONSENT_TERMS_VERSION, termsVersion);
        editor.commit();
    }

    public String getGuestUserConsentPrivacyVersion() {
        return preferences.getString(PREF_GUEST_USER_CONSENT_PRIVACY_VERSION, "");
    }

    public void setGuestUserConsentPrivacyVersion(String privacyVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_GUEST_USER_CONSENT_PRIVACY_VERSION, privacyVersion);
        editor.commit();
    }


    public String getSessionId() {
        return preferences.getString(PREF_SESSION_ID, null);
    }

    public void setSessionId(String sessionId) {
        String oldSessionId = getSessionId();
        // The analytics event fires for any null id, even if null was already stored, and for any
        // id differing from the stored one; setting the same id again sends nothing.
        if (sessionId == null || !sessionId.equals(oldSessionId)) {
            // Reads the stored user info id, so setUserInfoId must run first for the event to
            // carry the new value.
            PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper().sidCreated(sessionId, getUserInfoId());
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_SESSION_ID, sessionId);
        editor.commit();
    }

    public String getPrivateId() {
        return preferences.getString(PREF_PRIVATE_ID, null);
    }

    public String getOldPrivateId() {
        return preferences.getString(PREF_OLD_PRIVATE_ID, null);
    }

    public void clearOldUser() {
        SharedPreferences.Editor editor = preferences.edit();
        // Putting a null string removes the key, so getOldPrivateId then returns its null default.
        editor.putString(PREF_OLD_PRIVATE_ID, null);
        editor.commit();
    }

    public void setPrivateId(String privateId) {
        SharedPreferences.Editor editor = preferences.edit();
        // Both keys get the same value, so the old id tracks the latest private id until clear()
        // removes only the current one.
        editor.putString(PREF_OLD_PRIVATE_ID, privateId);
        editor.putString(PREF_PRIVATE_ID, privateId);
        editor.commit();
    }

    public String getAppVersionName() {
        return preferences.getString(PREF_APP_VERSION_NAME, null);
    }

    public void setAppVersionName(String appVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_APP_VERSION_NAME, appVersion);
        editor.commit();
    }


    public void setUserInfoId(String userInfoId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_USER_INFO_ID, userInfoId);
        editor.commit();
    }

    public String getUserInfoId() {
        return preferences.getString(PREF_USER_INFO_ID, null);
    }

    public void setLastDirectiveTime(String directiveName, long lastTime) {
        SharedPreferences.Editor editor = preferences.edit();
        // One key per directive, e.g. name "sync" gives "PREF_LAST_DIRECTIVE_TIME_sync"; an unset
        // key reads back as 0.
        editor.putLong(PREF_LAST_DIRECTIVE_TIME + directiveName, lastTime);
        editor.commit();
    }

    public long getLastDirectiveTime(String directiveName) {
        return preferences.getLong(PREF_LAST_DIRECTIVE_TIME + directiveName, 0);
    }

    public void setAdLevel(String level) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_AD_LEVEL, level);
        editor.commit();
    }

    public String getAdLevel() {
        return preferences.getString(PREF_AD_LEVEL, null);
    }

    public boolean isAISCustomer() {
        // True for any non-null type except the exact, case-sensitive "non-ais"; an unset type
        // gives false.
        String userType = getUserType();
        return userType != null && !userType.equals("non-ais");
    }

    public String getUserType() {
        return preferences.getString(PREF_USER_TYPE, null);
    }

    public void setUserType(String userType) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_USER_TYPE, userType);
        editor.commit();
    }

    public void clear() {
        // The values to keep are read before the editor is made, because the clear and the puts
        // below go out in one commit.
        String oldUser = getOldPrivateId();
        boolean status = getGuestUserConsentStatus();
        String terms = getGuestUserConsentTermVersion();
        String privacy = getGuestUserConsentPrivacyVersion();
        SharedPreferences.Editor editor = preferences.edit();
        // SharedPreferences applies clear() before the puts in the same editor, whatever the call
        // order, so the values put below survive it.
        editor.clear();
        editor.putString(PREF_PRIVATE_ID, null);
        editor.putString(PREF_SESSION_ID, null);
        editor.putString(PREF_USER_INFO_ID, null);
        editor.putString(PREF_USER_TYPE, null);
        // This writes the bare prefix key, not any directive-specific key. Entries written by
        // setLastDirectiveTime are removed by clear() and read back as 0.
        editor.putLong(PREF_LAST_DIRECTIVE_TIME, -1);
        // Restores the saved values, so the old private id and guest consent stay after a reset.
        editor.putString(PREF_OLD_PRIVATE_ID, oldUser);
        editor.putBoolean(PREF_GUEST_USER_CONSENT_STATUS, status);
        editor.putString(PREF_GUEST_USER_CONSENT_TERMS_VERSION, terms);
        editor.putString(PREF_GUEST_USER_CONSENT_PRIVACY_VERSION, privacy);
        editor.commit();
    }
}
