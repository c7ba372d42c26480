package com.elveto.cmsdkCore.managers.comm;

import android.text.TextUtils;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The Consumer Device Login is a call, which concatenates the functionality of all the
 * Consumer login calls (affiliation, silent login, affilation and silent login).
 * It is introduced, because the silent consumer and device are created and
 * authenticated of all the first call to the server (on the installation of the application)
 */
public class ConsumerDeviceLoginManager extends
        CommunicationManager {

    /**
     * The consumer device login keys
     */
    public static final String DEVICE_ID_KEY = "device_id";

    public static final String CONSUMER_ID_KEY = "consumer_id";

    public static final String SESSION_ID_KEY = "session_id";

    public static final String HOUSEHOLD_ID_KEY = "household_id";

    public static final String ENCRYPTION_KEY = "encryption";

    public static final String LIMITED_FREE_MODE_KEY = "limited_free_mode";

    public static final String PASSKEY_KEY = "passkey";

    /**
     * The app code key
     */
    private static final String APP_CODE_KEY = "app_code";

    /**
     * The device id
     */
    private static final String DEVICE_ID = "device_id";

    /**
     * The consumer id source key
     */
    private static final String CONSUMER_ID_SRC = "consumer_id_src";

    /**
     * The custom data key
     */
    private static final String EXTRA_DATA = "consumer_extra_data";

    /**
     * The app version key
     */
    private static final String APP_VER_KEY = "app_ver";

    /**
     * The sdk version key
     */
    private static final String SDK_VER_KEY = "sdk_ver";

    /**
     * The merge source consumer id key
     */
    private static final String MERGE_DATA = "merge_src_consumer_id";

    /**
     * The merge profiles key
     */
    private static final String MERGE_FLAG = "merge";

    /**
     * The username key
     */
    private static final String USERNAME = "username";


    /**
     * The client functionalities key
     */
    public static final String CLIENT_FUNCTIONALITIES_KEY = "client_functionalities";

    /**
     * The client rights key
     */
    public static final String CLIENT_RIGHTS_KEY = "client_rights";


    /**
     * When null or empty, createDescriptor falls back to the stored app code.
     */
    private String appCodeForOverride = null;
    /**
     * The map that holds the descriptor parameter
     */
    private HashMap<Object, Object> descriptor = new HashMap<Object, Object>();

    /**
     * Creates a new instance of the consumer device login.
     *
     * @param customData   the custom data
     * @param merge        the merged profiles
     * @param username     the username
     * @param appCode      App code to override
     */
    public ConsumerDeviceLoginManager(String username,
                                      Map<?, ?> customData,
                                      boolean merge,
                                      String appCode) {

        this.appCodeForOverride = appCode;
        // The username is stored as given, even when null.
        descriptor.put(USERNAME, username); // There is always
        // the device id and
        // the app code

        descriptor.put(EXTRA_DATA, new JSONObject(customData));

        // The merge source is the stored silent consumer ID, read at construction time rather than
        // at send time.
        if (merge) {
            descriptor.put(MERGE_DATA,
                    PersistentConfiguration.getInstance()
                            .getSilentConsumerID()); // if a merge is required
        }
        // The merge flag is sent as the string "true" or "false", not as a boolean.
        descriptor.put(MERGE_FLAG, String.valueOf(merge));

        descriptor.put(CONSUMER_ID_SRC, PersistentConfiguration.getInstance()
                .getSilentConsumerID());
    }


    /**
     * The descriptor is a field, so repeated calls overwrite the same keys and return the same map
     * instance.
     */
    @Override
    public Map<Object, Object> createDescriptor(String wsCall) {
        // basic consumer registration without affiliation
        if (TextUtils.isEmpty(appCodeForOverride)) {
            // TextUtils.isEmpty treats both null and "" as absent, so an empty override also
            // selects the stored app code.
            descriptor.put(APP_CODE_KEY, PersistentConfiguration.getInstance().getAppCode());
        } else {
            descriptor.put(APP_CODE_KEY, appCodeForOverride);
        }

        descriptor.put(DEVICE_ID, PersistentConfiguration.getInstance()
                .getDeviceID()); // the device id
        descriptor.put(APP_VER_KEY, Configuration.getAppVersion());
        descriptor.put(SDK_VER_KEY, Configuration.getSdkVersion());
        return descriptor;
    }

    /**
     * The login call creates the session, so it cannot require a valid session ID up front.
     */
    @Override
    protected boolean requestNeedsValidSessionId() {
        return false;
    }


}
