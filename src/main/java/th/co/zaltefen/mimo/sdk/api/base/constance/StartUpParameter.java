/*
 * Collects string constants for talking to the StartUp service: JSON keys read from responses,
 * JSON keys written into requests, HTTP header names, gateway result fields and a platform
 * keyword. Every enum exposes its string through getName, which differs from the constant name, so
 * callers must use getName when building or parsing messages. The request and response enums are
 * independent, so a key used in both, such as "orderRef" or "accessToken", has to be changed in
 * each.
 */
package th.co.zaltefen.mimo.sdk.api.base.constance;

public class StartUpParameter {

    public enum Keyword {

        ANDROID("Android");


        private String value;

        Keyword(String value) {
            this.value = value;
        }

        /**
         * ANDROID gives "Android", with only the first letter capitalized.
         */
        public final String getName() {
            return value;
        }
    }

    /**
     * Key tag name of Json format that response from StartUp Service
     */
    public enum ServiceResponseTag {

        PUBLIC_KEY("peeblickup"),
        INITIAL_VECTOR("ernitialVectee"),
        DIRECT_URL("redirectURL"),
        /**
         * The constant name and the key differ here: COMMAND_ID reads the "serialNo" field, and
         * DIRECT_URL reads "redirectURL".
         */
        COMMAND_ID("serialNo"),
        ORDER_REF("orderRef"),
        AUTH_CODE("authCode"),
        PRIVATE_ID("privateId"),
        AUTHEN_TYPE("authenType"),
        PUBLIC_ID("publicId"),
        CREDENTIAL("credential"),
        ACCESS_TOKEN("accessToken"),
        EXPIRE_IN("expireIn"),
        ID_TYPE("idType"),
        ID_VALUE("idValue"),


        NEW_PRIVATE_ID_FLAG("newPrivateIdFlag"),
        AUTHEN_LEVEL("gupAuthenLevel"),
        REGISTRATION_LEVEL("gupRegistrationLevel"),
        OPEN_ID_FLAG("openIdFlag"),
        LIST_OF_API("ptsListOfAPI"),
        API_NAME("apiName"),
        METHOD("method"),
        API_AUTHEN_REQUIRE("apiAuthenRequire"),
        CONSENT_FLAG("consentFlag"),


        APP_ENVIRONMENT_TYPE("ptsAppEnvironmentType"),
        APP_ID("ptsAppId"),
        LIST_OF_PRIVATE_ID("ptsListOfPrivateId"),
        GSSO_TRANSACTION_ID("gssoTransactionID"),


        /**
         * The OTP_ prefix exists only in the constant names. The keys themselves are short ones
         * such as "code", "pwd" and "msg".
         */
        OTP_CODE("code"),
        OTP_DESCRIPTION("description"),
        OTP_PASSWORD("pwd"),
        OTP_IS_SUCCESS("isSuccess"),
        OTP_TRANSACTION_ID("transactionID"),
        OTP_OPERNAME("operName"),
        OTP_MESSAGE("msg"),;


        private String value;

        ServiceResponseTag(String value) {
            this.value = value;
        }

        public final String getName() {
            return value;
        }
    }

    /**
     * Key tag name of Json format that sending to StartUp Service
     */
    public enum ServiceRequestTag {

        ORDER_REF("orderRef"),
        /**
         * CLIENT_PUBLIC_KEY and PUBLIC_KEY give the same key string, which is also the key of the
         * response enum's PUBLIC_KEY, so either one writes the same JSON field.
         */
        CLIENT_PUBLIC_KEY("peeblickup"),
        SESSION_ID("sessionID"),
        CLIENT_ID("clientId"),
        BEARER_ID("bearerId"),
        PUBLIC_KEY("peeblickup"),
        REDIRECT_URL("redirectURL"),
        AUTH_CODE("authCode"),
        ACCESS_TOKEN("accessToken"),

        IMEI("imei"),
        MAC("mac"),
        IMSI("imsi"),
        APP_ENVIRONMENT_TYPE("ptsAppEnvironmentType"),
        AN_PUBLIC_ID("anPublicId"),
        PRIVATE_ID("privateId"),
        PUBLIC_ID("publicId"),
        DEVICE_ID("deviceId"),
        CREDENTIAL("credential"),
        CHANNEL("channel"),
        AUTHEN_TYPE("authenType"),
        COMMAND_ID("serialNo"),
        DEFAULT_TEMPLATE("defaultTemplate"),
        TEMPLATE_NAME("templateName"),
        LANG("lang"),
        PARTNER_ID("partnerId"),


        /**
         * JSON keys are case-sensitive, so OTP ("OTP") and OTP_OTP ("otp") name two different
         * fields.
         */
        OTP("OTP"),
        GSSO_TRANSACTION_ID("gssoTransactionID"),
        USER_ID("userId"),
        APP_ID("appId"),
        APP_NAME("appName"),
        APP_VERSION("appVersion"),
        PLATFORM("platform"),
        PLATFORM_VERSION("platformVersion"),


        DEVICE_MODEL("deviceModel"),
        /**
         * PUSH_REGISTER_ID is sent under the key "deviceToken".
         */
        PUSH_REGISTER_ID("deviceToken"),

        SENDER("sender"),
        EVENT_NAME("eventName"),
        MSISDN("msisdn"),
        /**
         * XMSISDN uses "xMsisdn", a separate key from MSISDN's "msisdn".
         */
        XMSISDN("xMsisdn"),
        EMAIL("emailAddr"),
        SERVICE("service"),
        ACCOUNT_TYPE("accountType"),


        ADD_TIMEOUT_MIN("addTimeoutMins"),
        OTP_CHANNEL("otpChannel"),
        OTP_DIGIT("otpDigit"),
        WAIT_DR("waitDR"),

        OTP_PASSWORD("pwd"),
        OTP_OTP("otp"),
        OTP_TRANSACTION_ID("transactionID"),
        PACKAGE_NAME("packageName");


        private String value;

        ServiceRequestTag(String value) {
            this.value = value;
        }

        public final String getName() {
            return value;
        }
    }

    /**
     * HTTP matches header names case-insensitively, so SESSION_ID and SESSION_ID_LOWER name the
     * same header. Code that compares these strings exactly, such as a plain string-keyed map,
     * sees them as two.
     */
    public enum ServiceHeader {

        COOKIE("Cookie"),
        SET_COOKIE("Set-Cookie"),
        REQUEST("x-requester"),
        SESSION_ID("X-Session-Id"),
        SESSION_ID_LOWER("x-session-id"),
        APP("X-App"),
        USER_ID("x-user-id"),
        ACCESS_TOKEN("x-access-token"),
        ORDER_REF("x-orderRef"),
        MSISDN("X-MSISDN"),
        PRIVATE_ID("x-private-id"),
        PUBLIC_ID("x-public-id"),
        CREDENTIAL("x-credential"),
        PARNTER_ID("x-partner-id"),
        SDK_VERSION("x-sdkv"),
        CLIENT_IP("x-client-ip"),
        ;


        private String value;

        ServiceHeader(String value) {
            this.value = value;
        }

        public final String getName() {
            return value;
        }
    }


    /**
     * Field names in API gateway response bodies, e.g. RESULT_CODE gives "resultCode". DESCRIPTION
     * and RESULT_DESCRIPTION are separate keys.
     */
    public enum APIGWResonseParameter {

        RESULT_CODE("resultCode"),
        USER_MESSAGE("userMessage"),
        DEV_MESSAGE("developerMessage"),
        MORE_INFO("moreInfo"),
        DESCRIPTION("description"),
        RESULT_DESCRIPTION("resultDescription");

        private String value;

        APIGWResonseParameter(String value) {
            this.value = value;
        }

        public final String getName() {
            return value;
        }
    }
}
