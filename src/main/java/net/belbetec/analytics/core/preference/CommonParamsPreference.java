/*
 * Keeps common parameters, close time and current version in a private SharedPreferences file, and
 * makes sure a temporary user id exists whenever an instance is created. Writes use apply, so they
 * are asynchronous. getCommonParams reads the stored enum keys back as a string map.
 */
package net.belbetec.analytics.core.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.HashMap;

public class CommonParamsPreference {
    private static final String PREFERENCE_NAME = "analytics_common_params";
    private static final String CLOSE_TIME = "close_time";
    private static final String CURRENT_VERSION = "CURRENT_VERSION";
    private static final String TEMP_USER_ID = "temp_user_id";

    protected SharedPreferences preferences;

    public CommonParamsPreference(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        checkInit(context);
    }

    /**
     * Creates the temporary id only when none is stored, as the device id and the current time in
     * milliseconds joined by an underscore. It is written under CommonParam.TEMP_USER_ID, whose
     * key equals the TEMP_USER_ID constant.
     */
    private void checkInit(Context context) {
        String tempUserId = preferences.getString(TEMP_USER_ID, null);
        if (tempUserId == null) {
            String deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            tempUserId = deviceId + "_" + System.currentTimeMillis();

            preferences.edit().putString(CommonParam.TEMP_USER_ID.getValue(), tempUserId)
                    .apply();
        }
    }

    /**
     * Clears every key, temp_user_id included; a new id is only created by checkInit when the
     * constructor runs.
     */
    public void logOut() {
        preferences.edit().clear().apply();
    }


    public void setCloseTime(Long time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(CLOSE_TIME, time);
        editor.apply();
    }

    /**
     * Returns 0 when no close time has been stored.
     */
    public Long getCloseTime() {
        return preferences.getLong(CLOSE_TIME, 0);
    }

    public void setCurrentVersion(String currentVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CURRENT_VERSION, currentVersion);
        editor.apply();
    }

    public String getCurrentVersion() {
        return preferences.getString(CURRENT_VERSION, null);
    }

    public void setCommonParam(CommonParam param, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(param.getValue(), value);
        editor.apply();
    }

    /**
     * Returns Common params from shared preference
     *
     * @return common params
     */
    public HashMap<String, String> getCommonParams() {
        HashMap<String, String> commonParams = new HashMap<>();

        for (CommonParam commonParam : CommonParam.values()) {
            if (preferences.contains(commonParam.getValue())) {
                commonParams.put(commonParam.getValue(), preferences.getString(commonParam.getValue(), null));
            }
        }
        // Makes temp_user_id always a key of the map, mapped to null when it is absent, for
        // example after logOut.
        commonParams.put(TEMP_USER_ID, preferences.getString(TEMP_USER_ID, null));

        return commonParams;
    }

}
