/*
 * Stores session values for this app variant (access token, expiry, id type and value, partner
 * session, phone and contact numbers, a welcome-message flag) in the preferences held by the
 * parent class. Each string getter returns null when its key is absent. Each string setter writes
 * with commit(), which blocks until the write is done. clear() wipes the parent's entries and then
 * most of these.
 */
package net.belbetec.core.data;

import android.content.Context;
import android.content.SharedPreferences;

public class FungusSessionPreferences extends AmsSessionPreferences {

    public FungusSessionPreferences(Context context) {
        super(context);
    }

    /**
     * In this class this key is only used by clear(); it has no getter or setter here.
     */
    private static final String PREF_PRIVATE_ID = "PREF_PRIVATE_ID";
    private static final String PREF_ACCESS_TOKEN = "PREF_ACCESS_TOKEN";
    private static final String PREF_EXPIRED_IN = "PREF_EXPIRED_IN";
    private static final String PREF_ID_TYPE = "PREF_ID_TYPE";
    private static final String PREF_ID_VALUE = "PREF_ID_VALUE";
    private static final String PREF_PARTNER_SESSION = "PREF_PARTNER_SESSION";
    private static final String PREF_NUMBER = "PREF_NUMBER";
    private static final String PREF_CONTACT_NUMBER = "PREF_CONTACT_NUMBER";

    private static final String WELCOME_MESSAGE_REQUIRED = "WELCOME_MESSAGE_REQUIRED";

    public String getAccessToken() {
        return preferences.getString(PREF_ACCESS_TOKEN, null);
    }

    /**
     * commit() writes synchronously, so a value saved here is on disk by the time the method
     * returns; the welcome flag uses the asynchronous apply() instead.
     */
    public void setAccessToken(String accessToken) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_ACCESS_TOKEN, accessToken);
        editor.commit();
    }

    public String getExpireIn() {
        return preferences.getString(PREF_EXPIRED_IN, null);
    }

    public void setExpireIn(String expireIn) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_EXPIRED_IN, expireIn);
        editor.commit();
    }

    public String getIdType() {
        return preferences.getString(PREF_ID_TYPE, null);
    }

    public void setIdType(String idType) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_ID_TYPE, idType);
        editor.commit();
    }

    public String getIdValue() {
        return preferences.getString(PREF_ID_VALUE, null);
    }

    public void setIdValue(String idValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_ID_VALUE, idValue);
        editor.commit();
    }

    public String getPartnerSession() {
        return preferences.getString(PREF_PARTNER_SESSION, null);
    }

    public void setPartnerSession(String partnerSession) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_PARTNER_SESSION, partnerSession);
        editor.commit();
    }

    public String getNumber() {
        return preferences.getString(PREF_NUMBER, null);
    }

    public void setNumber(String number) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_NUMBER, number);
        editor.commit();
    }

    public String getContactNumber() {
        return preferences.getString(PREF_CONTACT_NUMBER, null);
    }

    public void setContactNumber(String contactNumber) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_CONTACT_NUMBER, contactNumber);
        editor.commit();
    }

    /**
     * True only when a number is stored and starts with "88" or "89". For example "8812345" gives
     * true, while "7912345" gives false. A null or empty number also gives false.
     */
    public boolean isFBB(){
        String phoneNumber = getNumber();
        return phoneNumber != null && !phoneNumber.isEmpty() && (phoneNumber.startsWith("88") || phoneNumber.startsWith("89"));
    }

    public void setWelcomeMessageRequired(boolean required) {
        preferences.edit().putBoolean(WELCOME_MESSAGE_REQUIRED, required).apply();
    }

    /**
     * Returns false without reading the flag written by setWelcomeMessageRequired.
     */
    public boolean getWelcomeMessageRequired() {
        return false;
    }

    /**
     * putString with null removes the key, so after this the getters return null. The phone number
     * and contact number entries are left as they are, so isFBB keeps its result across a clear.
     * The welcome flag is set to false.
     */
    @Override
    public void clear() {
        super.clear();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_ACCESS_TOKEN, null);
        editor.putString(PREF_EXPIRED_IN, null);
        editor.putString(PREF_PRIVATE_ID, null);
        editor.putString(PREF_ID_TYPE, null);
        editor.putString(PREF_ID_VALUE, null);
        editor.putString(PREF_PARTNER_SESSION, null);
        editor.putBoolean(WELCOME_MESSAGE_REQUIRED, false);
        editor.commit();
    }
}
