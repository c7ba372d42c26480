/*
 * Lists the common parameter keys; each constant carries the string used as its preference key by
 * CommonParamsPreference, with BUH_VERSION stored under version.
 */
package net.belbetec.analytics.core.preference;

public enum CommonParam {
    DEVICE_TYPE("device_type"),
    DEVICE_INFO("device_info"),
    APP_VERSION("app_version"),
    BUH_VERSION("version"),
    SCREEN_MODE("screen_mode"),
    DEVICE_OS("device_os"),
    APP_INFO("app_info"),
    CUSTOMER("customer"),
    TEMP_USER_ID("temp_user_id"),
    CLASSIFICATION("classification"),
    LANGUAGE("language"),
    DEVICE_ID("device_id"),
    USER_ID("user_id"),
    SESSION_ID("session_id");


    private String value;

    CommonParam(String value) {
        this.value = value;
    }


    public String getValue() {
        return value;
    }
}
