package com.elveto.cmsdkCore.managers.comm;

import android.os.Build;
import android.text.TextUtils;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.CommunicationManager;
import com.elveto.cmsdkCore.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the device registration descriptor.
 */
public class ConsumerDeviceManager extends CommunicationManager {

    /**
     * The username parameter
     */
    private static final String USERNAME_KEY = "username";

    /**
     * The activation code key
     **/
    public static final String ACTIVATION_CODE_KEY = "activation_code";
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
     * The new consumer key
     */
    public static final String NEW_CONSUMER_KEY = "new_consumer";
    /**
     * The client functionalities key
     */
    public static final String CLIENT_FUNCTIONALITIES_KEY = "client_functionalities";
    /**
     * The client rights key
     */
    public static final String CLIENT_RIGHTS_KEY = "client_rights";
    public static final String EXISTING_DEVICE_KEY = "existing_device";
    /**
     * The coupon message key
     */
    public static final String COUPON_MESSAGE_KEY = "coupon_message";
    /**
     * The coupon content key
     */
    public static final String COUPON_CONTENT_KEY = "coupon_content";
    /**
     * The app code key
     */
    private static final String APP_CODE_KEY = "app_code";
    /**
     * The custom data key
     */
    private static final String EXTRA_DATA = "consumer_extra_data";
    /**
     * The host channel model name key
     */
    private static final String DEVICE_MODEL_NAME_KEY = "device_model_name";
    /**
     * The host channel os device key
     */
    private static final String DEVICE_OS_KEY = "device_os";
    /**
     * The host channel os description key
     */
    private static final String DEVICE_OS_DESCRIPTION_KEY = "device_os_description";
    /**
     * The client hardware id key
     */
    private static final String HARDWARE_ID_KEY = "hardware_id";
    /**
     * The client hardware id type key
     */
    private static final String HARDWARE_ID_TYPE_KEY = "hardware_id_type";
    /**
     * The client hardware set id key
     */
    private static final String SET_ID_KEY = "set_id";
    /**
     * The app version key
     */
    private static final String APP_VER_KEY = "app_ver";
    /**
     * The sdk version key
     */
    private static final String SDK_VER_KEY = "sdk_ver";
    /**
     * The web service name
     */
    public static final String WS = "ConsumerDevice.py";
    private static final String MODEL_NAME_KEY = "_model";
    private static final String SIGNUP_FIELDS_KEY = "signup_fields";


    /**
     * The hardware id sent with the registration
     */
    private String hardwareId;

    /**
     * The map that holds the descriptor parameter
     */
    private HashMap<Object, Object> descriptor = new HashMap<Object, Object>();


    /**
     * Affiliate a consumer with SHDC information.
     *
     * @param hardwareId The secondary identifier
     * @param extraData Additional profile data
     */
    public ConsumerDeviceManager(String hardwareId,
                                 Map<?, ?> extraData) {

        this.hardwareId = hardwareId;

        // A null extraData becomes an empty JSON object, so consumer_extra_data is always present.
        descriptor.put(EXTRA_DATA, extraData != null ? new JSONObject(extraData) : new JSONObject());
    }


    @Override
    public Map<Object, Object> createDescriptor(String wsCall) {


        descriptor.put(APP_CODE_KEY, PersistentConfiguration.getInstance().getAppCode());
        descriptor.put(APP_VER_KEY, Configuration.getAppVersion());
        descriptor.put(SDK_VER_KEY, Configuration.getSdkVersion());
        descriptor.put(HARDWARE_ID_KEY, this.hardwareId);

        String externalSilentUsername = PersistentConfiguration.getInstance().getExternalSilentUsername();
        // The username key is added only when a stored external silent username exists and differs
        // from the hardware ID. Because the descriptor is a field, a value put by an earlier call
        // is not removed.
        if (!TextUtils.isEmpty(externalSilentUsername) && !externalSilentUsername.equals(this.hardwareId)) {
            descriptor.put(USERNAME_KEY, externalSilentUsername);
        }

        // When the stored external username equals the hardware ID, the type is forced to "code".
        // Otherwise the stored hardware ID type is used.
        if(!TextUtils.isEmpty(externalSilentUsername) && externalSilentUsername.equals(this.hardwareId)){
            descriptor.put(HARDWARE_ID_TYPE_KEY, "code");
        }else {
            descriptor.put(HARDWARE_ID_TYPE_KEY, PersistentConfiguration.getInstance().getHardwareIDType());
        }

        descriptor.put(DEVICE_MODEL_NAME_KEY, Configuration.getDeviceModelName());
        descriptor.put(DEVICE_OS_KEY, Configuration.getDeviceOS());
        descriptor.put(DEVICE_OS_DESCRIPTION_KEY, Configuration.getDeviceOSVersion());
        // A new device extra data map is built on every call, so the storage values reflect the
        // moment of sending.
        HashMap<String, String> deviceExtraDataMap = new HashMap<String, String>();

        deviceExtraDataMap.put("_available_storage_mb", String.valueOf(Utils.getAvailableSpaceInMB()));
        deviceExtraDataMap.put("_total_storage_mb", String.valueOf(Utils.getTotalSpaceInMB()));
        deviceExtraDataMap.put(MODEL_NAME_KEY, Build.MODEL);
        String imei = Configuration.getImei();
        // The IMEI is included only when it is non-empty.
        if (!TextUtils.isEmpty(imei)) {
            deviceExtraDataMap.put("_imei", imei);
        }
        descriptor.put("device_extra_data", new JSONObject(deviceExtraDataMap));

        return descriptor;
    }

    /**
     * Device registration happens before a session exists.
     */
    @Override
    protected boolean requestNeedsValidSessionId() {
        return false;
    }


}
