/*
 * Keeps SDK state that must survive an app restart: identifiers, session and passkey values, the
 * server clock offset, delivery and refresh settings, and cached events, tags and extra-data maps.
 * Scalar values go to a private SharedPreferences file chosen per process tag. They are written
 * through one shared Editor that commits in every setter. Larger object graphs are written with
 * Java serialization into private app files whose names carry the same tag prefix. One instance is
 * held statically, and a call with a different non-empty process tag replaces it;
 * Configuration.GLOBALCONTEXT must be set before the first getInstance call. Storing a session id
 * also records the running app version, which isValidSessionID later compares to detect an
 * upgrade.
 */
package com.elveto.cmsdkCore.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elveto.cmsdkCore.events.ConsumptionEvent;
import com.elveto.cmsdkCore.events.Event;
import com.elveto.cmsdkCore.logic.event.EventReporter;
import com.elveto.cmsdkCore.tags.BaseTag;
import com.elveto.cmsdkCore.util.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Class in charge of handling special configuration values which need to persist even after
 * Application was closed and reopened again.
 * <p/>
 * Uses a private shared preferences file to reads/writes
 */
public class PersistentConfiguration {
    /**
     * Sentinel that getDeviceID returns when nothing has been stored, so callers compare against
     * it instead of null.
     */
    public static final String NO_DEVICE_ID = "NoDeviceID";
    /**
     * Sentinel returned by both passkey getters until a passkey is stored.
     */
    public static final String NO_PASSKEY = "NoPasskey";

    private static final String TAG = "PersistentConfiguration";

    /**
     * Volatile so the unsynchronized null check in getInstance() sees a fully built instance.
     */
    private static volatile PersistentConfiguration mInstance;

    private SharedPreferences sharedPreferences;
    /**
     * One editor reused by every setter; each setter commits right after its puts, so values reach
     * the preferences file before the setter returns.
     */
    private SharedPreferences.Editor editor;

    private static final String HARDWARE_ID = "hardware_id";
    private static final String HARDWARE_ID_TYPE = "hardware_id_type";

    /**
     * Base names of the serialized object files; buildFileName prefixes them with the process tag
     * when one is set.
     */
    private static final String SERIALIZED_EVENTS_FILE_NAME = "events_serialized_cmsdk";
    private static final String SERIALIZED_TAGS_FILE_NAME = "tags_serialized_cmsdk";
    private static final String SERIALIZED_CONSUMPTION_EVENT_FILE_NAME = "consumptionevent_serialized_cmsdk";
    private static final String SERIALIZED_SET_USER_EXTRA = "set_user_extra_cmsdk";
    private static final String SERIALIZED_UPDATE_DEVICE_EXTRA = "update_device_extra_cmsdk";
    private static final String SERIALIZED_UPDATE_REAL_USER_EXTRA = "update_user_extra_cmsdk";
    private static final String SERIALIZED_UPDATE_SILENT_USER_EXTRA = "update_silent_user_extra_cmsdk";

    private static final String TIME_DELTA = "timeDeltaLong";
    /**
     * Tag this instance was built for; it selects both the preferences file and the prefix of
     * serialized file names.
     */
    private String processTag = null;

    /**
     * Prefix for keys built by buildNamedValuePath; the name's hashCode is appended after it.
     */
    private static final String named_value_header = "named_value_";
    private static final String first_login = "first_login";
    private static final String last_delivery_time = "last_delivery_time";

    private static final String default_ad_number_by_zone = "default_ad_number_by_zone";

    private static final String campaign_refresh_period = "campaign_refresh_period";
    private static final String campaign_server_refresh_period = "campaign_server_refresh_period";

    private static final String app_config_named_value_header = "app_config_named_value_";

    private static final String SESSION_CREATE_PASSKEY = "new_passkey";

    private static final String SESSION_ID = "session_id";
    private static final String KEY_APP_CODE_FOR_OVERRIDE = "app_code_for_override";
    private static final String KEY_SET_APP_CODE_FOR_OVERRIDE = "set_app_code_for_override";
    private static final String KEY_OVERRIDDEN_APP_CODE = "overridden_app_code";
    private static final String KEY_CONSUMER_USERNAME = "consumer_username";
    private static final String KEY_UPDATE_EXTRA_DATA_ON_REGISTER = "update_extra_data_later";
    private static final String KEY_UPDATE_USER_EXTRA_DATA_ON_SET_USER = "update_user_extra_data_on_set_user";
    private static final String KEY_UPDATE_USER_EXTRA_DATA_ON_REGISTER = "update_user_extra_data_on_register";
    /**
     * Stored in place of a real session id to mean no session; both session getters default to it,
     * so a fresh install reads as having none.
     */
    private static final String NO_SESSION_ID = "NoSessionID";
    private static final String APP_VER_ON_SESSION = "app_ver_on_session";
    private static final String SILENT_SESSION_ID = "silent_session_id";

    private static final String EVENTS_BATCH_SIZE = "events_delivery_batch_size";
    private static final String EVENTS_BATCH_TIME = "events_delivery_batch_time";
    private static final String RECORD_FOR_INTERVAL_DELAY_SECONDS = "record_for_interval_delay_seconds";
    private static final String REFRESH_STARTUP_SEQ_MINUTES = "refresh_startup_seq_minutes";
    private static final String SCHEDULED_SPECIAL_FLUSH_JOB_ID = "scheduled_special_flush_job_id";
    private static final String NOTIFICATION_RCPT_INTERVAL_MIN = "notification_rcpt_interval_min";
    private static final String NOTIFICATION_RCPT_INTERVAL_MAX = "notification_rcpt_interval_max";

    private static final String NETWORK_OPERATOR_CACHE_VALUE = "network_operator_cache_value";
    private static final String NETWORK_OPERATOR_CACHE_TIME = "network_operator_cache_time";

    private static final String KEY_CONSUMER_USERNAME_TO_RELOGIN = "consumer_username_to_relogin";
    private static final String KEY_CONSUMER_USERNAME_MERGE_DATA_TO_RELOGIN = "consumer_merge_data_to_relogin";
    private static final String KEY_CONSUMER_USERNAME_SIGNUP_TYPE_TO_RELOGIN = "consumer_signup_type_to_relogin";

    /**
     * Pattern for sdfUTC, which getLocalTime uses; it is the same pattern that sdf uses for
     * server-corrected stamps and for parsing server time.
     */
    private final String dateFormatUTC = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private static final boolean TEST_NOTIFICATION_RCPT_DELAYS = false;

    private final String datFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * SimpleDateFormat keeps mutable state, so every method that formats or parses with these two
     * instances is synchronized on this object.
     */
    private final SimpleDateFormat sdfUTC = new SimpleDateFormat(this.dateFormatUTC, Locale.US);

    private final SimpleDateFormat sdf = new SimpleDateFormat(this.datFormat, Locale.US);

    /**
     * In-memory copy of the server clock offset in milliseconds; Long.MIN_VALUE means not yet set,
     * matching the default used when reading the preference.
     */
    private long timeDelta = Long.MIN_VALUE;

    /**
     * With a non-empty tag, returns the shared instance only if it was built for that same tag;
     * otherwise builds a new one and replaces it, so alternating tags rebuild it on each switch.
     * An empty or null tag defers to getInstance().
     */
    public static PersistentConfiguration getInstance(String iProcessTag) {
        if (TextUtils.isEmpty(iProcessTag)) {
            return getInstance();
        } else {
            synchronized (PersistentConfiguration.class) {
                if (mInstance == null || !iProcessTag.equals(mInstance.processTag)) {
                    mInstance = new PersistentConfiguration(iProcessTag);
                }
                return mInstance;
            }
        }
    }

    /**
     * Double-checked locking builds an untagged instance on first use; afterwards it returns
     * whatever instance is current, including one built earlier for a tag.
     */
    public static PersistentConfiguration getInstance() {
        if (mInstance == null) {
            synchronized (PersistentConfiguration.class) {
                if (mInstance == null) {
                    mInstance = new PersistentConfiguration(null);
                }
            }
        }
        return mInstance;
    }

    private PersistentConfiguration(String iProcessTag) {
        processTag = iProcessTag;
        // The preferences file name comes from Configuration.getAppType for the tag, so different
        // tags keep separate stores.
        sharedPreferences = Configuration.GLOBALCONTEXT.getSharedPreferences(Configuration.getAppType(iProcessTag), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Resolves the offset from the stored preference first, then from the in-memory field, and
     * otherwise returns 0, meaning no correction. A stored value of exactly Long.MIN_VALUE is
     * treated as unset.
     */
    public long getTimeDelta() {
        long lVal = sharedPreferences.getLong(TIME_DELTA, Long.MIN_VALUE);
        if (lVal > Long.MIN_VALUE) {
            return lVal;
        } else if (timeDelta > Long.MIN_VALUE) {
            return timeDelta;
        } else {
            return 0;
        }
    }

    private void setTimeDelta(long iVal) {
        // The assignment updates the field and the stored preference with the same value; commit
        // makes it survive a restart.
        editor.putLong(TIME_DELTA, timeDelta = iVal);
        editor.commit();
        Logger.log(TAG, "setTimeDelta: " + iVal);
    }

    /**
     * When an offset is known, formats the current time plus the offset. With an offset of 0 it
     * falls back to getLocalTime, which yields the same UTC string without correction. Example: an
     * offset of +10000 ms puts the stamp ten seconds ahead of the device clock.
     */
    public synchronized String getTimeStamp() {
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long delta = getTimeDelta();
        if (delta != 0) {
            return sdf.format(new Date(new Date().getTime() + delta));
        } else {
            return getLocalTime();
        }
    }

    /**
     * Shifts a device-clock date by the current server offset before formatting, so the result is
     * in server time.
     */
    public synchronized String buildTimeStamp(Date d) {
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long delta = getTimeDelta();
        return sdf.format(new Date(d.getTime() + delta));
    }

    /**
     * Formats the given date shifted by the current offset, exactly as buildTimeStamp does.
     */
    public synchronized String buildTimeStampNoDelta(Date d) {
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long delta = getTimeDelta();
        return sdf.format(new Date(d.getTime() + delta));
    }

    /**
     * Formats the date as given in UTC, with no offset applied.
     */
    public synchronized String buildTimeStampNoDeltaEx(Date d) {
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(d.getTime()));
    }

    /**
     * Formats the device's current time in UTC with no offset; getTimeStamp also returns this when
     * the offset is 0.
     */
    public synchronized String getLocalTime() {
        this.sdfUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date lTime = new Date();
        return sdfUTC.format(lTime);
    }

    /**
     * Computes the offset as the parsed server time minus the device time read just before
     * parsing. Example: a server string for 12:00:10 UTC read while the device clock shows
     * 12:00:00 UTC gives +10000 ms. Empty input leaves the offset unchanged, and an unparsable
     * string is caught and printed, which also leaves it unchanged.
     */
    public synchronized void setTimeDelta(String iServerTime) {
        if(TextUtils.isEmpty(iServerTime)){
            return;
        }
        try {
            long t = System.currentTimeMillis();
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date serverTime = this.sdf.parse(iServerTime);
            setTimeDelta(serverTime.getTime() - t);
        } catch (Throwable e) {
            //logging for debugging purposes
            e.printStackTrace();
        }
    }

    /**
     * Writes the id through the shared editor and commits immediately; getHardwareID returns null
     * until this has been called.
     */
    public void setHardwareID(String iId) {
        editor.putString(HARDWARE_ID, iId);
        editor.commit();
    }

    public String getHardwareID() {
        return sharedPreferences.getString(HARDWARE_ID, null);
    }

    public void setHardwareIDType(String iVal) {
        editor.putString(HARDWARE_ID_TYPE, iVal);
        editor.commit();
    }

    /**
     * Defaults to "code" when no type was stored.
     */
    public String getHardwareIDType() {
        return sharedPreferences.getString(HARDWARE_ID_TYPE, "code");
    }

    public void setDeviceID(String iId) {
        editor.putString("device_id", iId);
        editor.commit();
    }

    /**
     * Returns NO_DEVICE_ID until setDeviceID stores a value.
     */
    public String getDeviceID() {
        return sharedPreferences.getString("device_id", NO_DEVICE_ID);
    }

    public void setUpdateDeviceExtraDataOnRegister(boolean iVal) {
        editor.putBoolean(KEY_UPDATE_EXTRA_DATA_ON_REGISTER, iVal);
        editor.commit();
    }

    /**
     * These pending-update flags default to false, so nothing is pending until the matching setter
     * turns them on.
     */
    public boolean getUpdateDeviceExtraDataOnRegister() {
        return sharedPreferences.getBoolean(KEY_UPDATE_EXTRA_DATA_ON_REGISTER, false);
    }

    public void setUpdateUserExtraDataOnSetUser(boolean iVal) {
        editor.putBoolean(KEY_UPDATE_USER_EXTRA_DATA_ON_SET_USER, iVal);
        editor.commit();
    }

    public boolean getUpdateUserExtraDataOnSetUser() {
        return sharedPreferences.getBoolean(KEY_UPDATE_USER_EXTRA_DATA_ON_SET_USER, false);
    }

    public void setUpdateUserExtraDataOnRegister(boolean iVal) {
        editor.putBoolean(KEY_UPDATE_USER_EXTRA_DATA_ON_REGISTER, iVal);
        editor.commit();
    }

    public boolean getUpdateUserExtraDataOnRegister() {
        return sharedPreferences.getBoolean(KEY_UPDATE_USER_EXTRA_DATA_ON_REGISTER, false);
    }

    /**
     * True from the time setAppCodeForOverride stores a code until resetSettingOfOverriddenAppCode
     * clears the flag.
     */
    public boolean shouldSetAppCodeForOverride() {
        return sharedPreferences.getBoolean(KEY_SET_APP_CODE_FOR_OVERRIDE, false);
    }

    public String getAppCodeForOverride() {
        return sharedPreferences.getString(KEY_APP_CODE_FOR_OVERRIDE, null);
    }

    /**
     * Clears only the pending flag; the stored override code remains readable through
     * getAppCodeForOverride.
     */
    public void resetSettingOfOverriddenAppCode() {
        editor.putBoolean(KEY_SET_APP_CODE_FOR_OVERRIDE, false);
        editor.commit();
    }

    /**
     * Empty or null input is ignored; otherwise the code and the pending flag are written in a
     * single commit.
     */
    public void setAppCodeForOverride(String iAppCodeForOverride) {
        if (!TextUtils.isEmpty(iAppCodeForOverride)) {
            Logger.log(TAG, "setAppCodeForOverride: " + iAppCodeForOverride);
            editor.putString(KEY_APP_CODE_FOR_OVERRIDE, iAppCodeForOverride);
            editor.putBoolean(KEY_SET_APP_CODE_FOR_OVERRIDE, true);
            editor.commit();
        }
    }

    /**
     * Empty or null codes are ignored, so a stored override cannot be cleared through this setter.
     */
    public void setOverriddenAppCode(String iAppCode) {
        if (!TextUtils.isEmpty(iAppCode)) {
            Logger.log(TAG, "setOverriddenAppCode: " + iAppCode);
            editor.putString(KEY_OVERRIDDEN_APP_CODE, iAppCode);
            editor.commit();
        }
    }

    /**
     * Prefers a non-empty stored override and falls back to Configuration.getAppCode otherwise.
     */
    public String getAppCode() {
        String value = sharedPreferences.getString(KEY_OVERRIDDEN_APP_CODE, null);
        if (TextUtils.isEmpty(value)) {
            return Configuration.getAppCode();
        } else {
            return value;
        }
    }

    public void setConsumerUsername(String iUsername) {
        editor.putString(KEY_CONSUMER_USERNAME, iUsername);
        editor.commit();
    }

    public String getConsumerUsername() {
        return sharedPreferences.getString(KEY_CONSUMER_USERNAME, null);
    }

    /**
     * True only when a non-empty username was saved for relogin; the empty string that
     * saveConsumerUsernameToRelogin stores counts as none.
     */
    public boolean hasConsumerUsernameToRelogin() {
        String username = getConsumerUsernameToRelogin();
        if (!TextUtils.isEmpty(username)) {
            Logger.log(TAG, "hasConsumerUsernameToRelogin: " + username);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the current username into the relogin slot. When there is none it writes an empty
     * string, so an older saved value is overwritten.
     */
    public void saveConsumerUsernameToRelogin() {
        String currentUsername = getConsumerUsername();
        if (TextUtils.isEmpty(currentUsername)) {
            setConsumerUsernameToRelogin("");
        } else {
            setConsumerUsernameToRelogin(currentUsername);
        }
    }

    public void setConsumerUsernameToRelogin(String iUsername) {
        Logger.log(TAG, "setConsumerUsernameToRelogin: " + iUsername);

        editor.putString(KEY_CONSUMER_USERNAME_TO_RELOGIN, iUsername);
        editor.commit();
    }

    public String getConsumerUsernameToRelogin() {
        return sharedPreferences.getString(KEY_CONSUMER_USERNAME_TO_RELOGIN, null);
    }

    /**
     * A null or empty type is stored as an empty string.
     */
    public void setConsumerSignupTypeToRelogin(String iSignupType) {
        if (TextUtils.isEmpty(iSignupType)) {
            iSignupType = "";
        }
        Logger.log(TAG, "setConsumerSignupTypeToRelogin: " + iSignupType);

        editor.putString(KEY_CONSUMER_USERNAME_SIGNUP_TYPE_TO_RELOGIN, iSignupType);
        editor.commit();
    }

    public String getConsumerSignupTypeToRelogin() {
        return sharedPreferences.getString(KEY_CONSUMER_USERNAME_SIGNUP_TYPE_TO_RELOGIN, null);
    }

    public void setConsumerMergeDataToRelogin(boolean iValue) {
        Logger.log(TAG, "setConsumerMergeDataToRelogin: " + iValue);

        editor.putBoolean(KEY_CONSUMER_USERNAME_MERGE_DATA_TO_RELOGIN, iValue);
        editor.commit();
    }

    /**
     * Defaults to true when never set.
     */
    public boolean getConsumerUsernameMergeDataToRelogin() {
        return sharedPreferences.getBoolean(KEY_CONSUMER_USERNAME_MERGE_DATA_TO_RELOGIN, true);
    }

    /**
     * Returns NO_PASSKEY until a passkey is stored, either directly or from a session.create
     * result.
     */
    public String getPasskey() {
        return sharedPreferences.getString("passkey", NO_PASSKEY);
    }

    public void setPasskey(String iPasskey) {
        editor.putString("passkey", iPasskey);
        editor.commit();
    }

    public String getSilentPasskey() {
        return sharedPreferences.getString("passkey_silent", NO_PASSKEY);
    }

    public void setSilentPasskey(String iSilentPasskey) {
        editor.putString("passkey_silent", iSilentPasskey);
        editor.commit();
    }

    /**
     * Returns -1 when no consumer id is stored.
     */
    public int getConsumerID() {
        return sharedPreferences.getInt("consumer_id", -1);
    }

    /**
     * Stored as an int, so the long is narrowed; only values within int range read back unchanged.
     * The silent consumer and household ids are narrowed the same way.
     */
    public void setConsumerID(long iConsumerID) {
        editor.putInt("consumer_id", (int) iConsumerID);
        editor.commit();
    }

    public int getSilentConsumerID() {
        return sharedPreferences.getInt("silent_consumer_id", -1);
    }

    public void setSilentConsumerID(long iSilentConsumerID) {
        editor.putInt("silent_consumer_id", (int) iSilentConsumerID);
        editor.commit();
    }

    public String getSilentSessionID() {
        return sharedPreferences.getString(SILENT_SESSION_ID, NO_SESSION_ID);
    }

    public void setSilentSessionID(String iSessionID) {
        editor.putString(SILENT_SESSION_ID, iSessionID);
        editor.commit();
    }

    public String getSessionID() {
        return sharedPreferences.getString(SESSION_ID, NO_SESSION_ID);
    }

    /**
     * Every session write also calls setAppVerOnSession, which records the app version that
     * isValidSessionID checks and may report an upgrade.
     */
    public void setSessionID(String iSessionID) {
        editor.putString(SESSION_ID, iSessionID);
        editor.commit();
        setAppVerOnSession();
    }

    /**
     * Both ids default to NO_SESSION_ID, so when neither has been set this returns true.
     */
    public boolean isActiveSessionIdTheSameAsSilent() {
        String activeSessionId = getSessionID();
        String silentSessionId = getSilentSessionID();
        return !TextUtils.isEmpty(activeSessionId) && activeSessionId.equals(silentSessionId);
    }

    /**
     * Unlike isValidSessionID, this checks only that an id is present; it ignores the recorded app
     * version.
     */
    public boolean isValidSilentSessionID() {
        String lSessionId = getSilentSessionID();
        return (lSessionId != null && !lSessionId.equals(NO_SESSION_ID));
    }

    /**
     * A session is valid only if an id is present and the version recorded with it equals the
     * running app version. After an upgrade this returns false until a new session id is stored.
     */
    public boolean isValidSessionID() {
        String lSessionId = getSessionID();
        boolean hasSession = (lSessionId != null && !lSessionId.equals(NO_SESSION_ID));
        String lAppVer = getAppVerOnSession();
        boolean rightAppVersion = (lAppVer != null && lAppVer.equals(Configuration.getAppVersion()));
        if (hasSession && !rightAppVersion) {
            Logger.log(TAG, "isValidSessionID=false on wrong/obsolete app version: " + lAppVer);
        }
        return hasSession && rightAppVersion;
    }

    /**
     * Clears both ids. The recorded app version is kept, because setAppVerOnSession returns early
     * when the id is NO_SESSION_ID.
     */
    public void removeAllSessionIDs() {
        setSessionID(NO_SESSION_ID);
        setSilentSessionID(NO_SESSION_ID);
    }

    /**
     * The silent id is cleared only when it matched the active one. The comparison must run before
     * the active id is overwritten, because afterwards it would compare against NO_SESSION_ID.
     */
    public void removeSessionID() {
        String activeSessionId = getSessionID();
        String silentSessionId = getSilentSessionID();
        if (!TextUtils.isEmpty(activeSessionId) && activeSessionId.equals(silentSessionId)) {
            setSilentSessionID(NO_SESSION_ID);
        }
        setSessionID(NO_SESSION_ID);
    }

    /**
     * Does nothing without a real session id. An upgrade is reported only if a version was
     * recorded earlier and differs from the running one, so the first session on a fresh install
     * reports nothing. The new version is committed before the event is raised.
     */
    private void setAppVerOnSession() {
        // save app version on session created to check if it's still in place on SID check 
        String lSessionId = getSessionID();
        boolean hasSession = (lSessionId != null && !lSessionId.equals(NO_SESSION_ID));
        if (!hasSession) {
            return;
        }
        String currentAppVer = getAppVerOnSession();
        boolean isUpgrade = !TextUtils.isEmpty(currentAppVer) && !currentAppVer.equals(Configuration
                .getAppVersion());

        editor.putString(APP_VER_ON_SESSION, Configuration.getAppVersion());
        editor.commit();
        if (isUpgrade) {
            EventReporter.onAppUpgrade(currentAppVer, Configuration.getAppVersion());
        }
    }

    private String getAppVerOnSession() {
        return sharedPreferences.getString(APP_VER_ON_SESSION, null);
    }

    /**
     * Defaults to an empty string rather than null; the registered-key getter below does the same.
     */
    public String getGCMKey() {
        return sharedPreferences.getString("gcm_key", "");
    }

    public void setGCMkey(String iKey) {
        editor.putString("gcm_key", iKey);
        editor.commit();
    }

    public String getGCMKeyOnRegistered() {
        return sharedPreferences.getString("gcm_key_registered", "");
    }

    public void setGCMkeyOnRegistered(String iKey) {
        editor.putString("gcm_key_registered", iKey);
        editor.commit();
    }

    /**
     * Returns 0 when unset; the setter narrows the long to an int.
     */
    public int getHouseholdID() {
        return sharedPreferences.getInt("household_id", 0);
    }

    public void setHouseholdID(long lHouseholdID) {
        editor.putInt("household_id", (int) lHouseholdID);
        editor.commit();
    }

    public String getExternalSilentUsername() {
        return sharedPreferences.getString("external_silent_username", null);
    }

    public void setExternalSilentUsername(String iExternalSilentUsername) {
        editor.putString("external_silent_username", iExternalSilentUsername);
        editor.commit();
    }


    /**
     * Stores the map's toString text, which cannot be read back as a map; a null map throws.
     */
    public void setClientFunctionalities(Map iFunctionalities) {
        editor.putString("client_functionalities", iFunctionalities.toString());
        editor.commit();
    }

    public void setClientRights(Map<?, ?> iSessionCreateRights) {
        editor.putString("client_rights", iSessionCreateRights.toString());
        editor.commit();
    }

    /**
     * Prefixes the name with the tag and an underscore: tag svc turns events_serialized_cmsdk into
     * svc_events_serialized_cmsdk, while untagged instances use the bare name.
     */
    private String buildFileName(String iName) {
        if (!TextUtils.isEmpty(processTag)) {
            return processTag + "" + "_" + iName;
        } else {
            return iName;
        }
    }

    /**
     * A null event removes the stored file instead of writing a null object.
     */
    public synchronized void serializeConsumptionEvent(ConsumptionEvent iEvent) {
        if (iEvent == null) {
            // This deletes the same tag-prefixed name that serializeObject writes.
            Configuration.GLOBALCONTEXT.deleteFile(buildFileName(SERIALIZED_CONSUMPTION_EVENT_FILE_NAME));
        } else {
            serializeObject(iEvent, SERIALIZED_CONSUMPTION_EVENT_FILE_NAME);
        }
    }

    public synchronized void serializeEvents(HashMap<String, List<Event>> iEvents) {
        serializeObject(iEvents, SERIALIZED_EVENTS_FILE_NAME);
    }

    /**
     * Returns null when the file is missing, unreadable or holds something other than a HashMap;
     * the cast does not check the list element types.
     */
    public HashMap<String, List<Event>> deserializeEvents() {
        Object lObject = deserializeObject(SERIALIZED_EVENTS_FILE_NAME);
        if (lObject instanceof HashMap) {
            return (HashMap<String, List<Event>>) lObject;
        }
        return null;
    }

    public synchronized void serializeTags(HashMap<String, List<BaseTag>> iDataCache) {
        serializeObject(iDataCache, SERIALIZED_TAGS_FILE_NAME);
    }

    /**
     * This writer and the events, tags and consumption-event writers are synchronized on the
     * instance, while the three extra-data writers below are not.
     */
    public synchronized void serializeSetUserExtra(Map<String, String> iData) {
        serializeObject(iData, SERIALIZED_SET_USER_EXTRA);
    }

    public void serializeUpdateDeviceExtraData(Map<String, String> iData) {
        serializeObject(iData, SERIALIZED_UPDATE_DEVICE_EXTRA);
    }

    public void serializeUpdateRealUserExtraData(Map<String, String> iData) {
        serializeObject(iData, SERIALIZED_UPDATE_REAL_USER_EXTRA);
    }

    public void serializeUpdateSilentUserExtraData(Map<String, String> iData) {
        serializeObject(iData, SERIALIZED_UPDATE_SILENT_USER_EXTRA);
    }

    /**
     * Each extra-data reader returns null when its file is missing, unreadable or does not hold a
     * Map.
     */
    public Map<String, String> deserializeSetUserExtra() {
        Object lObject = deserializeObject(SERIALIZED_SET_USER_EXTRA);
        if (lObject instanceof Map) {
            return (Map<String, String>) lObject;
        }
        return null;
    }

    public Map<String, String> deserializeUpdateDeviceExtra() {
        Object lObject = deserializeObject(SERIALIZED_UPDATE_DEVICE_EXTRA);
        if (lObject instanceof Map) {
            return (Map<String, String>) lObject;
        }
        return null;
    }

    public Map<String, String> deserializeUpdateSilentUserExtra() {
        Object lObject = deserializeObject(SERIALIZED_UPDATE_SILENT_USER_EXTRA);
        if (lObject instanceof Map) {
            return (Map<String, String>) lObject;
        }
        return null;
    }

    public Map<String, String> deserializeUpdateRealUserExtra() {
        Object lObject = deserializeObject(SERIALIZED_UPDATE_REAL_USER_EXTRA);
        if (lObject instanceof Map) {
            return (Map<String, String>) lObject;
        }
        return null;
    }

    public HashMap<String, List<BaseTag>> deserializeTags() {
        Object lObject = deserializeObject(SERIALIZED_TAGS_FILE_NAME);
        if (lObject instanceof HashMap) {
            return (HashMap<String, List<BaseTag>>) lObject;
        }
        return null;
    }

    /**
     * Returns null when no event was stored or the file was deleted by a null
     * serializeConsumptionEvent call.
     */
    public ConsumptionEvent deserializeConsumptionEvent() {
        Object lObject = deserializeObject(SERIALIZED_CONSUMPTION_EVENT_FILE_NAME);
        if (lObject instanceof ConsumptionEvent) {
            return (ConsumptionEvent) lObject;
        }
        return null;
    }

    /**
     * Writes the object with Java serialization into a private app file and replaces earlier
     * content. The object stream is closed before the file stream, and the nested finally still
     * closes the file stream if that first close throws. Failures are printed and logged but not
     * rethrown, so callers get no signal that nothing was saved.
     */
    private void serializeObject(Object iObject, String iFileName) {
        try {
            FileOutputStream fileOut = Configuration.GLOBALCONTEXT.openFileOutput(buildFileName(iFileName), Context.MODE_PRIVATE);
            ObjectOutputStream out = new ObjectOutputStream(fileOut);
            try {
                out.writeObject(iObject);
            } finally {
                try {
                    out.close();
                } finally {
                    fileOut.close();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log(TAG, "serializeObject:" + iObject, e);
        }
    }

    /**
     * Reads one object back from the tag-prefixed file. A missing file gets a short log line, and
     * other failures, such as a class that no longer matches, are printed and logged. In every
     * failure case the method returns null.
     */
    private Object deserializeObject(String iFileName) {
        Object lObject = null;
        iFileName = buildFileName(iFileName);
        try {
            FileInputStream fileIn = Configuration.GLOBALCONTEXT.openFileInput(iFileName);
            ObjectInputStream objectIn = new ObjectInputStream(fileIn);
            try {
                lObject = objectIn.readObject();
            } finally {
                try {
                    objectIn.close();
                } finally {
                    fileIn.close();
                }
            }
        } catch (FileNotFoundException e) {
            Logger.log(TAG, "deserializeObject: file not found: " + iFileName);
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.log(TAG, "deserializeObject: file=" + iFileName, t);
        }
        return lObject;
    }

    /**
     * Retrieves the SC logging status which determines if logging is enabled or not.<br/>
     * Logging is enabled if status is <code>true</code>, otherwise disabled.
     */
    public boolean getSCLoggingStatus() {
        // Defaults to false, so logging stays off until setSCLoggingStatus(true) is called.
        return sharedPreferences.getBoolean("sc_logging_status", false);
    }

    /**
     * Sets the SC logging status to <b>true</b> or <b>false</b>.
     */
    public void setSCLoggingStatus(boolean status) {
        editor.putBoolean("sc_logging_status", status);
        editor.commit();
    }

    /**
     * Stores passkey, client rights / functionalities, session / consumer id
     * and household id. These values are sent back from Backend as a result of WebService call
     * session.create.
     */
    public void setSessionCreateWebServiceCallData(Map iResult) {
        // Expects a data map inside the result; without one nothing is stored.
        Map lData = (Map) iResult.get("data");
        if (lData != null) {
            if (lData.containsKey(SESSION_CREATE_PASSKEY)) {
                setPasskey(lData.get(SESSION_CREATE_PASSKEY).toString());
            }
            String lNewSessionId = lData.get("session_id").toString();
            // This check must run before setSessionID, because it compares the stored active id
            // with the silent one. When they match, or both are still NO_SESSION_ID, the silent id
            // follows the new session.
            boolean lActiveIsSilent = isActiveSessionIdTheSameAsSilent();
            if (lActiveIsSilent) {
                setSilentSessionID(lNewSessionId);
            }
            setSessionID(lNewSessionId);
            // Ids are parsed from their text form. A missing entry or a non-numeric value throws
            // here, after the passkey and session ids have already been committed.
            setConsumerID(Integer.parseInt(lData.get("consumer_id").toString()));
            setHouseholdID(Integer.parseInt(lData.get("household_id").toString()));

            // Rights are stored only when given as a map, while functionalities are passed through
            // without that check.
            if (lData.get("client_rights") instanceof Map) {
                setClientRights((Map) lData.get("client_rights"));
            }
            setClientFunctionalities((Map) lData.get("client_functionalities"));
        }
    }

    public boolean getFirstLogin() {
        // Defaults to true until setFirstLogin stores otherwise.
        return sharedPreferences.getBoolean(first_login, true);
    }

    public void setFirstLogin(boolean iFirstLogin) {
        editor.putBoolean(first_login, iFirstLogin);
        editor.commit();
    }

    public String getLastDeliveryTime() {
        return sharedPreferences.getString(last_delivery_time, null);
    }

    public void setLastDeliveryTime(String lastDeliveryTime) {
        editor.putString(last_delivery_time, lastDeliveryTime);
        editor.commit();

    }

    /**
     * Keys by the name's hashCode, so two names with the same hash share one stored value; a null
     * name throws.
     */
    private static String buildNamedValuePath(String name) {
        final String param = String.valueOf(name.hashCode());
        return named_value_header + param;
    }

    private static String buildAppConfigNamedValuePath(String name) {
        final String param = String.valueOf(name.hashCode());
        return app_config_named_value_header + param;
    }

    /**
     * Stores under the hashed key from buildNamedValuePath; getLongNamedValue must be given the
     * same name to read it back.
     */
    public void setNamedValue(String name, long iValue) {
        editor.putLong(buildNamedValuePath(name), iValue);
        editor.commit();
    }

    public long getLongNamedValue(String name, long iDefaultValue) {
        return sharedPreferences.getLong(buildNamedValuePath(name), iDefaultValue);
    }

    /**
     * One stored count serves every zone; the zone only picks the default used while nothing is
     * stored.
     */
    public int getDefaultAdNumberByZone(String iZoneId) {
        int lDefaultInt = Configuration.getDefaultAdNumberByZone(iZoneId);
        return sharedPreferences.getInt(default_ad_number_by_zone, lDefaultInt);
    }

    public void setDefaultAdNumberByZone(int iAdNumberByZone) {
        editor.putInt(default_ad_number_by_zone, iAdNumberByZone);
        editor.commit();
    }

    /**
     * Returns milliseconds; while nothing is stored it returns the Configuration default.
     */
    public long getCampaignBucketsRefreshIntervalPeriod() {
        return sharedPreferences.getLong(campaign_refresh_period, Configuration.getCampaignBucketRefreshIntervalPeriod());
    }

    /**
     * Input is in seconds but stored in milliseconds: 60 becomes 60000, which the getter returns.
     */
    public void setCampaignBucketsRefreshIntervalPeriodSecs(int iCampaignBucketsRefreshIntervalPeriod) {
        editor.putLong(campaign_refresh_period, iCampaignBucketsRefreshIntervalPeriod * 1000);
        editor.commit();
    }

    public long getCampaignFetchIntervalPeriod() {
        return sharedPreferences.getLong(campaign_server_refresh_period, Configuration.getCampaignFetchIntervalPeriod());
    }

    public void setCampaignFetchIntervalPeriodSecs(int iCampaignFetchIntervalPeriod) {
        editor.putLong(campaign_server_refresh_period, iCampaignFetchIntervalPeriod * 1000);
        editor.commit();
    }

    /**
     * Uses a separate key prefix from the long named values, so the same name can hold both kinds
     * without clashing.
     */
    public void setAppConfigNamedValue(String name, String iValue) {
        editor.putString(buildAppConfigNamedValuePath(name), iValue);
        editor.commit();
    }

    public String getAppConfigNamedValue(String name, String iDefaultValue) {
        return sharedPreferences.getString(buildAppConfigNamedValuePath(name), iDefaultValue);
    }

    /**
     * A zero or negative stored value falls back to Configuration.getEventBatchSize, so storing 0
     * restores the default.
     */
    public int getEventsBatchSize() {
        int lValue = sharedPreferences.getInt(EVENTS_BATCH_SIZE, -1);
        if (lValue > 0) {
            return lValue;
        } else {
            return Configuration.getEventBatchSize();
        }
    }

    public void setEventsBatchSize(int iSize) {
        editor.putInt(EVENTS_BATCH_SIZE, iSize);
        editor.commit();
    }

    /**
     * Milliseconds; a zero or negative stored value falls back to
     * Configuration.getEventIntervalPeriod.
     */
    public long getEventsBatchTimeInterval() {
        long lValue = sharedPreferences.getLong(EVENTS_BATCH_TIME, -1);
        if (lValue > 0) {
            return lValue;
        } else {
            return Configuration.getEventIntervalPeriod();
        }
    }

    public void setEventsBatchTimeInterval(long iMillis) {
        editor.putLong(EVENTS_BATCH_TIME, iMillis);
        editor.commit();
    }

    /**
     * A zero or negative stored value falls back to
     * Configuration.getRecordForReadIntervalDelaySeconds.
     */
    public int getRecordForIntervalDelaySeconds() {
        int lValue = sharedPreferences.getInt(RECORD_FOR_INTERVAL_DELAY_SECONDS, -1);
        if (lValue > 0) {
            return lValue;
        } else {
            return Configuration.getRecordForReadIntervalDelaySeconds();
        }
    }

    public void setRecordForIntervalDelaySeconds(int iSecs) {
        editor.putInt(RECORD_FOR_INTERVAL_DELAY_SECONDS, iSecs);
        editor.commit();
    }

    /**
     * Returns -1 when unset, with no fallback to a Configuration value.
     */
    public int getRefreshStartupSeqMinutes() {
        return sharedPreferences.getInt(REFRESH_STARTUP_SEQ_MINUTES, -1);
    }

    public void setRefreshStartupSeqMinutes(int iMinutes) {
        editor.putInt(REFRESH_STARTUP_SEQ_MINUTES, iMinutes);
        editor.commit();
    }

    /**
     * -1 means no job id is stored.
     */
    public int getScheduledSpecialFlushJobId() {
        return sharedPreferences.getInt(SCHEDULED_SPECIAL_FLUSH_JOB_ID, -1);
    }

    public void setScheduledSpecialFlushJobId(int iId) {
        editor.putInt(SCHEDULED_SPECIAL_FLUSH_JOB_ID, iId);
        editor.commit();
    }

    /**
     * Defaults to 300 seconds, which is 5 minutes.
     */
    public int getNotificationRcptIntervalMinSeconds() {
        return sharedPreferences.getInt(NOTIFICATION_RCPT_INTERVAL_MIN, 300);
    }

    /**
     * Defaults to 21600 seconds, which is 6 hours.
     */
    public int getNotificationRcptIntervalMaxSeconds() {
        return sharedPreferences.getInt(NOTIFICATION_RCPT_INTERVAL_MAX, 21600);
    }

    /**
     * Both bounds are written in one commit.
     */
    public void setNotificationRcptIntervals(int minSeconds, int maxSeconds) {
        editor.putInt(NOTIFICATION_RCPT_INTERVAL_MIN, minSeconds);
        editor.putInt(NOTIFICATION_RCPT_INTERVAL_MAX, maxSeconds);
        editor.commit();
    }

    private long getNetworkOperatorCacheTime() {
        return sharedPreferences.getLong(NETWORK_OPERATOR_CACHE_TIME, 0);
    }

    /**
     * Caches the name only when it is non-empty, so an empty result is returned to the caller and
     * the next call fetches again.
     */
    private String fetchAndSaveNetworkOperatorValue() {
        String networkOperatorName = Configuration.getNetworkOperatorName();
        if (!TextUtils.isEmpty(networkOperatorName)) {
            setNetworkOperatorCacheValue(networkOperatorName);
        }
        return networkOperatorName;
    }

    /**
     * Serves the cached name while it is less than 12 hours (43,200,000 ms) old. Math.abs makes a
     * cache time that is ahead of the device clock count by its distance as well. Otherwise, or
     * when no name is cached, it fetches a fresh one.
     */
    public String getNetworkOperatorCacheValue() {
        String networkOperatorName = sharedPreferences.getString(NETWORK_OPERATOR_CACHE_VALUE, null);
        if (TextUtils.isEmpty(networkOperatorName)){
            return fetchAndSaveNetworkOperatorValue();
        } else {
            // Return network operator name from cache if only duration of update time is lasts less 12 hours
            if (Math.abs(new Date().getTime() - getNetworkOperatorCacheTime()) < (12L * 60L * 60L * 1000L)) {
                return networkOperatorName;
            } else {
                return fetchAndSaveNetworkOperatorValue();
            }
        }
    }

    /**
     * Stores the value and its timestamp in one commit; the getter uses that timestamp for the age
     * check.
     */
    private void setNetworkOperatorCacheValue(String iNetworkOperator) {
        editor.putString(NETWORK_OPERATOR_CACHE_VALUE, iNetworkOperator);
        editor.putLong(NETWORK_OPERATOR_CACHE_TIME, (new Date()).getTime());
        editor.commit();
    }
}
