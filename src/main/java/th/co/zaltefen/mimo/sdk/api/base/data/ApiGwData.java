/*
 * Holds per-session gateway values: application name, version and environment, the redirect URL,
 * the last login timestamp, a FungusHeader and a FungusKey. The strings start empty and the header
 * starts as a fresh FungusHeader, while the key stays null until setFungusKey is called. toString
 * renders every value except the timestamp as labelled lines.
 */
package th.co.zaltefen.mimo.sdk.api.base.data;

public class ApiGwData {

    private String appEnvironment;
    private String applicationName;
    private String applicationVersion;
    /**
     * Created eagerly because toString calls its toString; after setFungusHeader(null), toString
     * throws a NullPointerException.
     */
    private FungusHeader fungusHeader = new FungusHeader();
    private FungusKey fungusKey;
    /**
     * Defaults to 0 until set; the class does not interpret the value or include it in toString.
     */
    private long lastLoginTimeStamp;
    private String redirectURL;

    public ApiGwData() {
        this.redirectURL = "";
        this.appEnvironment = "";
        this.applicationName = "";
        this.applicationVersion = "";
    }

    /**
     * Reads the appEnvironment field under this accessor spelling; setAppEnveronment writes the
     * same field.
     */
    public String getAppEnveronment() {
        return this.appEnvironment;
    }

    public String getApplicationName() {
        return this.applicationName;
    }

    public String getApplicationVersion() {
        return this.applicationVersion;
    }

    public FungusHeader getFungusHeader() {
        return this.fungusHeader;
    }

    public FungusKey getFungusKey() {
        return this.fungusKey;
    }

    public long getLastLoginTimeStamp() {
        return this.lastLoginTimeStamp;
    }

    public String getRedirectURL() {
        return this.redirectURL;
    }

    public void setAppEnveronment(String appEnveronment) {
        this.appEnvironment = appEnveronment;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setFungusHeader(FungusHeader fungusHeader) {
        this.fungusHeader = fungusHeader;
    }

    public void setFungusKey(FungusKey fungusKey) {
        this.fungusKey = fungusKey;
    }

    public void setLastLoginTimeStamp(long lastLoginTimeStamp) {
        this.lastLoginTimeStamp = lastLoginTimeStamp;
    }

    public void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }

    public String toString() {
        Object[] objArr = new Object[12];
        objArr[0] = "Fungus Key";
        // Shows "null" while fungusKey is unset.
        objArr[1] = String.valueOf(getFungusKey());
        objArr[2] = "Fungus Headers";
        objArr[3] = getFungusHeader().toString();
        objArr[4] = "appName";
        objArr[5] = getApplicationName();
        objArr[6] = "appVersion";
        objArr[7] = getApplicationVersion();
        objArr[8] = "appEnvironment(From APIGW)";
        objArr[9] = getAppEnveronment();
        objArr[10] = "redirectURL";
        objArr[11] = getRedirectURL();
        // Six label/value pairs fill the twelve %s slots in order, one "label: value" per line,
        // with no trailing newline.
        return String.format("%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s", objArr);
    }
}
