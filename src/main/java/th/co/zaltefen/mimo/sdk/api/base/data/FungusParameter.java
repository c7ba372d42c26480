/*
 * Collects the configuration supplied by the integrating app: partner and client ids, prime and
 * primitive values, URLs, language, email, a test login endpoint and port, and several feature
 * flags. The getters for partnerId, clientId, email, appLanguage, partnerAppName,
 * partnerBackendUrl, redirectUrl, primeValue and primitiveValue turn a stored null into "", so
 * they never return null. The apiUrl, liveKey, loginUrl, loginUrlTest and appEnvironment getters
 * return the field exactly as stored, null included. toString lists the configuration as labelled
 * lines for logging.
 */
package th.co.zaltefen.mimo.sdk.api.base.data;

/**
 * Declared final, so it cannot be subclassed, and callers configure it only through the setters.
 */
public final class FungusParameter {

    /**
     * apiUrl, liveKey and loginUrl are set at their declarations and the other strings in the
     * constructor; either way, every string field starts as "".
     */
    private String apiUrl = "";
    private String appEnvironment;
    private String appLanguage;
    private String clientId;
    /**
     * Flag defaults: defaultTemplateFlag and dialogFlag start true, while deviceIdFlag and
     * migrationSubscriberFlag start false.
     */
    private boolean defaultTemplateFlag = true;
    private boolean deviceIdFlag = false;
    private boolean dialogFlag = true;
    private String email;
    private String liveKey = "";
    private String loginUrl = "";
    private String loginUrlTest;
    private boolean migrationSubscriberFlag = false;
    private String partnerAppName;
    private String partnerBackendUrl;
    private String partnerId;
    /**
     * The test port is 2100 until setPortTest changes it.
     */
    private int portTest = 2100;
    private String primeValue;
    private String primitiveValue;
    private String redirectUrl;

    public FungusParameter() {
        this.redirectUrl = "";
        this.partnerBackendUrl = "";
        this.partnerAppName = "";
        this.appLanguage = "";
        this.email = "";
        this.partnerId = "";
        this.clientId = "";
        this.primeValue = "";
        this.primitiveValue = "";
        this.appEnvironment = "";
        this.loginUrlTest = "";
    }

    public String getApiUrl() {
        return this.apiUrl;
    }

    public String getAppEnvironment() {
        return this.appEnvironment;
    }

    public String getAppLanguage() {
        // Null guard: after setAppLanguage(null), this returns "" instead of null, and the other
        // guarded getters repeat the same pattern.
        if (this.appLanguage == null) {
            return "";
        }
        return this.appLanguage;
    }

    public String getClientId() {
        if (this.clientId == null) {
            return "";
        }
        return this.clientId;
    }

    public boolean getDefaultTemplateFlag() {
        return this.defaultTemplateFlag;
    }

    public boolean getDeviceIdFlag() {
        return this.deviceIdFlag;
    }

    public boolean getDialogFlag() {
        return this.dialogFlag;
    }

    public String getEmail() {
        if (this.email == null) {
            return "";
        }
        return this.email;
    }

    public String getLiveKey() {
        return this.liveKey;
    }

    public String getLoginUrl() {
        return this.loginUrl;
    }

    public String getLoginUrlTest() {
        // Unlike the guarded getters, this returns null if setLoginUrlTest(null) was called.
        return this.loginUrlTest;
    }

    public boolean getMigrationSubscriberFlag() {
        return this.migrationSubscriberFlag;
    }

    public String getPartnerAppName() {
        if (this.partnerAppName == null) {
            return "";
        }
        return this.partnerAppName;
    }

    public String getPartnerBackendUrl() {
        if (this.partnerBackendUrl == null) {
            return "";
        }
        return this.partnerBackendUrl;
    }

    public String getPartnerId() {
        if (this.partnerId == null) {
            return "";
        }
        return this.partnerId;
    }

    public int getPortTest() {
        return this.portTest;
    }

    public String getPrimeValue() {
        if (this.primeValue == null) {
            return "";
        }
        return this.primeValue;
    }

    public String getPrimitiveValue() {
        if (this.primitiveValue == null) {
            return "";
        }
        return this.primitiveValue;
    }

    public String getRedirectUrl() {
        if (this.redirectUrl == null) {
            return "";
        }
        return this.redirectUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setAppEnvironment(String appEnvironment) {
        this.appEnvironment = appEnvironment;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    /**
     * Sets both values in one call, so one cannot be replaced without the other; they are read
     * back through getPrimeValue and getPrimitiveValue, which apply the null guard.
     */
    public void setAuthenKey(String primeValue, String primitiveValue) {
        this.primeValue = primeValue;
        this.primitiveValue = primitiveValue;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDefaultTemplateFlag(boolean defaultTemplateFlag) {
        this.defaultTemplateFlag = defaultTemplateFlag;
    }

    public void setDeviceIdFlag(boolean deviceIdFlag) {
        this.deviceIdFlag = deviceIdFlag;
    }

    public void setDialogFlag(boolean dialogFlag) {
        this.dialogFlag = dialogFlag;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLiveKey(String liveKey) {
        this.liveKey = liveKey;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setLoginUrlTest(String loginUrlTest) {
        this.loginUrlTest = loginUrlTest;
    }

    public void setMigrationSubscriberFlag(boolean migrationSubscriberFlag) {
        this.migrationSubscriberFlag = migrationSubscriberFlag;
    }

    public void setPartnerAppName(String partnerAppName) {
        this.partnerAppName = partnerAppName;
    }

    public void setPartnerBackendUrl(String partnerBackendUrl) {
        this.partnerBackendUrl = partnerBackendUrl;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPortTest(int portTest) {
        this.portTest = portTest;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * Reads every value through the getters, so guarded fields print as "" instead of "null";
     * apiUrl, liveKey and dialogFlag are not included.
     */
    public String toString() {
        Object[] objArr = new Object[32];
        objArr[0] = "partnerId";
        objArr[1] = getPartnerId();
        objArr[2] = "clientId";
        objArr[3] = getClientId();
        objArr[4] = "prime";
        objArr[5] = getPrimeValue();
        objArr[6] = "primitiveRoot";
        objArr[7] = getPrimitiveValue();
        objArr[8] = "email";
        objArr[9] = getEmail();
        objArr[10] = "registUrl";
        // The label "registUrl" is paired with partnerBackendUrl, and on the next pair
        // "backendUrl" is paired with redirectUrl, so log readers must map the labels to those
        // fields.
        objArr[11] = getPartnerBackendUrl();
        objArr[12] = "backendUrl";
        objArr[13] = getRedirectUrl();
        objArr[14] = "appName";
        objArr[15] = getPartnerAppName();
        objArr[16] = "language";
        objArr[17] = getAppLanguage();
        objArr[18] = "loginUrlTest";
        objArr[19] = getLoginUrlTest();
        objArr[20] = "portTest";
        // portTest is boxed to Integer to fill the format string's only %d slot.
        objArr[21] = Integer.valueOf(getPortTest());
        objArr[22] = "defaultTemplate";
        objArr[23] = Boolean.valueOf(getDefaultTemplateFlag());
        objArr[24] = "appEnvironment(From config)";
        objArr[25] = getAppEnvironment();
        objArr[26] = "isDeviceIdReader";
        objArr[27] = Boolean.valueOf(getDeviceIdFlag());
        objArr[28] = "isMigrationSubscriber";
        objArr[29] = Boolean.valueOf(getMigrationSubscriberFlag());
        objArr[30] = "loginUrl";
        objArr[31] = getLoginUrl();
        return String.format("%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %d\n%s: %b\n%s: %b\n%s: %b\n%s: %b\n%s: %s", objArr);
    }
}
