/*
 * Holds three enums of fixed strings for the API gateway. The environment types can be looked up
 * by integer code or by name, and the client channel and authentication type values are read
 * through getName.
 */
package th.co.zaltefen.mimo.sdk.api.base.constance;

import java.util.HashMap;
import java.util.Map;

public class APIGWConfig {
    public enum APP_ENV_TYPE {

        USERSTATUS_PRODUCTION(1, "production"),
        USERSTATUS_IOT(2, "partner_iot"),
        USERSTATUS_INTERNAL(3, "internal_iot"),
        USERSTATUS_TEST(4, "loadtest");

        /**
         * Static fields of an enum initialize after its constants, so values() is complete here.
         * Each map must stay declared above the block that fills it, since static initializers run
         * in textual order.
         */
        private static final Map<Integer, APP_ENV_TYPE> codeMap = new HashMap<>();

        static {
            for (APP_ENV_TYPE type : values()) {
                codeMap.put(type.code, type);
            }
        }

        private static final Map<String, APP_ENV_TYPE> nameMap = new HashMap<>();

        static {
            for (APP_ENV_TYPE type : values()) {
                nameMap.put(type.name, type);
            }
        }

        /**
         * Returns null for a code with no constant: findByKey(5) gives null, while findByKey(2)
         * gives USERSTATUS_IOT.
         */
        public static APP_ENV_TYPE findByKey(int code) {
            return codeMap.get(code);
        }

        /**
         * Matching is exact and case-sensitive: "loadtest" gives USERSTATUS_TEST, while "LoadTest"
         * or the constant name "USERSTATUS_TEST" gives null.
         */
        public static APP_ENV_TYPE findByName(String name) {
            return nameMap.get(name);
        }


        private String name;
        private int code;

        APP_ENV_TYPE(int id, String name) {
            this.name = name;
            this.code = id;
        }

        public final int getCode() {
            return code;
        }

        public final String getName() {
            return name;
        }
    }
    public enum CHANNEL {

        APP("app"),
        WEB("web"),
        WEBVIEW("webview");

        private String value;

        CHANNEL(String value) {
            this.value = value;
        }

        public final String getName() {
            return value;
        }
    }
    public enum AUTHEN_TYPE {

        BY_EMAIL("email"),
        BY_OTP("otp"),
        BY_OTP_SMS("otpsms"),
        BY_OPEN_ID("openId"),
        BY_MSISDN("msisdn"),
        BY_MSISDN_WIFI("msisdn_wifi"),
        BY_MSISDN_AUTO("msisdnauto"),
        BY_MSISDN_AUTO_TRUST("msisdnauto_trust"),
        BY_MSISDN_MANUAL("msisdnmanual"),
        BY_MSISDN_MANUAL_TRUST("msisdnmanual_trust"),
        BY_USERPWD("userpassword");

        private String value;

        AUTHEN_TYPE(String value) {
            this.value = value;
        }

        /**
         * Returns the wire string rather than what name() returns, e.g. "otpsms" for BY_OTP_SMS.
         * This enum has no reverse lookup from string to constant.
         */
        public final String getName() {
            return value;
        }

    }
}
