/*
 * Carries the values for a set of request headers: access token, app, cookie, msisdn, order
 * reference, requester, session id and user id. Every field starts as an empty string except
 * requester, so the getters return non-null until a setter stores null. toString prints each value
 * beside a header-style label such as "x-msisdn" or "Set-Cookie".
 */
package th.co.zaltefen.mimo.sdk.api.base.data;

public class FungusHeader {

    private String accessToken;
    private String app;
    private String cookie;
    private String msisdn;
    private String orderRef;
    private String requester;
    private String sessionId;
    private String userId;

    public FungusHeader() {
        // This is the only field with a non-empty default; all others start as "", so a header
        // built without setters still formats without any "null" text.
        this.requester = "Fungus";
        this.msisdn = "";
        this.cookie = "";
        this.app = "";
        this.userId = "";
        this.accessToken = "";
        this.orderRef = "";
        this.sessionId = "";
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getApp() {
        return this.app;
    }

    public String getCookie() {
        return this.cookie;
    }

    public String getMsisdn() {
        return this.msisdn;
    }

    public String getOrderRef() {
        return this.orderRef;
    }

    public String getRequester() {
        return this.requester;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    public void setRequester(String requester) {
        this.requester = requester;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Eight label/value pairs fill sixteen %s slots in order; a null value prints as "null"
     * instead of failing, because %s formats null that way.
     */
    public String toString() {
        Object[] objArr = new Object[16];
        objArr[0] = "Set-Cookie";
        objArr[1] = getCookie();
        objArr[2] = "x-msisdn";
        objArr[3] = getMsisdn();
        objArr[4] = "x-session-id";
        objArr[5] = getSessionId();
        objArr[6] = "x-user-id";
        objArr[7] = getUserId();
        objArr[8] = "x-app";
        objArr[9] = getApp();
        objArr[10] = "x-requester";
        objArr[11] = getRequester();
        objArr[12] = "x-access-token";
        objArr[13] = getAccessToken();
        objArr[14] = "x-oerder-ref";
        objArr[15] = getOrderRef();
        return String.format("%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s\n%s: %s", objArr);
    }
}
