/*
 * Turns a login response into session fields. The string constructor lets
 * FungusBaseServiceResponse process the response first; only when its resultCode matches
 * FungusCode.SUCCESS_CODE_20000 does it read the token, expiry, ids, operator and server addresses
 * from the same JSON through ResponseValidator and keep the raw text. Any other result code leaves
 * every field at its default of "" or 0. A headers map can be attached afterwards with the
 * chainable headers method, and toString appends the session values to the base response's text.
 */
package th.co.zaltefen.mimo.sdk.api.base.data;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.zaltefen.mimo.sdk.api.base.constance.FungusCode;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceResponse;
import th.co.zaltefen.mimo.sdk.api.base.utils.ResponseValidator;

public class LoginSession extends FungusBaseServiceResponse implements Serializable {

    private String accessToken = "";
    private String idType = "";
    private String idValue = "";
    /**
     * Starts as an empty map that parsing never fills; only headers(...) replaces it, and
     * getHeaders returns the stored map itself, so callers' changes show up here.
     */
    private HashMap<String, String> headers = new HashMap<>();
    private String ol4 = "";
    private String operatorId = "";
    private String partnerSession = "";
    private String privateId = "";
    private String pwrtcAddress = "";
    private String responseJson = "";
    private String stunServer = "";
    private String turnServer = "";
    /**
     * Both ints stay 0 unless a success response is parsed or a setter is called.
     */
    private int expireIn;
    private int ptsWindowTime;

    /**
     * Does no response parsing and leaves every field at its declared default, for callers that
     * fill the session through the setters.
     */
    public LoginSession() {
    }

    public LoginSession(String response) throws JSONException, FungusException {
        super(response);
        // Success gate: for any result code other than that of SUCCESS_CODE_20000, nothing below
        // runs and getResponseJson returns "".
        if (this.resultCode.equals(FungusCode.SUCCESS_CODE_20000.getCode())) {
            this.responseJson = response;
            JSONObject jObj = new JSONObject(response);
            // The third argument differs by key: accessToken, expireIn, privateId and ptsListOfAPI
            // are read with true, and every other key with false.
            this.accessToken = ResponseValidator.getValueString(jObj, "accessToken", true);
            this.expireIn = ResponseValidator.getValueInt(jObj, "expireIn", true);
            this.privateId = ResponseValidator.getValueString(jObj, "privateId", true);
            this.ol4 = ResponseValidator.getValueString(jObj, "ol4", false);
            ResponseValidator.getValueString(jObj, "ptsListOfAPI", true);
            this.idType = ResponseValidator.getValueString(jObj, "idType", false);
            this.idValue = ResponseValidator.getValueString(jObj, "idValue", false);
            this.partnerSession = ResponseValidator.getValueString(jObj, "partnerSession", false);
            this.ptsWindowTime = ResponseValidator.getValueInt(jObj, "ptsWindowTime", false);
            this.operatorId = ResponseValidator.getValueString(jObj, "operatorId", false);
            this.pwrtcAddress = ResponseValidator.getValueString(jObj, "pwrtcAddress", false);
            this.stunServer = ResponseValidator.getValueString(jObj, "stunServer", false);
            this.turnServer = ResponseValidator.getValueString(jObj, "turnServer", false);
            // Maps id type names to codes after parsing: "E.164" becomes "0" and "FBBID" becomes
            // "3", while any other value, including "", is kept unchanged, so getIdType can return
            // either a code or the raw text.
            if (this.idType.equals("E.164")) {
                this.idType = "0";
            } else if (this.idType.equals("FBBID")) {
                this.idType = "3";
            }
        }
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public int getExpireIn() {
        return this.expireIn;
    }

    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public String getIdType() {
        return this.idType;
    }

    public String getIdValue() {
        return this.idValue;
    }

    public String getOl4() {
        return this.ol4;
    }

    public String getOperatorId() {
        return this.operatorId;
    }

    public String getPartnerSession() {
        return this.partnerSession;
    }

    public String getPrivateId() {
        return this.privateId;
    }

    public int getPtsWindowTime() {
        return this.ptsWindowTime;
    }

    public String getPwrtcAddress() {
        return this.pwrtcAddress;
    }

    public String getResponseJson() {
        return this.responseJson;
    }

    public String getStunServer() {
        return this.stunServer;
    }

    public String getTurnServer() {
        return this.turnServer;
    }

    /**
     * Replaces the whole map instead of merging into it, and returns this so it can follow the
     * constructor in one expression, for example new LoginSession(json).headers(map).
     */
    public LoginSession headers(HashMap<String, String> headers) throws NullPointerException {
        this.headers = headers;
        return this;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }

    public void setOl4(String ol4) {
        this.ol4 = ol4;
    }

    public void setPartnerSession(String partnerSession) {
        this.partnerSession = partnerSession;
    }

    public void setPrivateId(String privateId) {
        this.privateId = privateId;
    }

    public void setPtsWindowTime(int ptsWindowTime) {
        this.ptsWindowTime = ptsWindowTime;
    }

    public void setPwrtcAddress(String pwrtcAddress) {
        this.pwrtcAddress = pwrtcAddress;
    }

    public void setStunServer(String stunServer) {
        this.stunServer = stunServer;
    }

    public void setTurnServer(String turnServer) {
        this.turnServer = turnServer;
    }

    /**
     * The base response's text comes first; the first two format blocks end with a newline so the
     * next block starts on a fresh line, and expireIn and ptsWindowTime fill the %d slots.
     */
    public String toString() {
        Object[] objArr = new Object[10];
        objArr[0] = "accessToken";
        objArr[1] = getAccessToken();
        objArr[2] = "expireIn";
        objArr[3] = Integer.valueOf(getExpireIn());
        objArr[4] = "ptsWindowTime";
        objArr[5] = Integer.valueOf(getPtsWindowTime());
        objArr[6] = "privateId";
        objArr[7] = getPrivateId();
        objArr[8] = "ol4";
        objArr[9] = getOl4();
        return super.toString() + String.format("%s: %s\n%s: %d\n%s: %d\n%s: %s\n%s: %s\n", objArr) + String.format("%s: %s\n%s: %s\n%s: %s\n", new Object[]{"idType", getIdType(), "idValue", getIdValue(), "operatorId", getOperatorId(), "partnerSession", getPartnerSession()}) + String.format("%s: %s\n%s: %s\n%s: %s", new Object[]{"stunServer", getStunServer(), "turnServer", getTurnServer(), "pwrtcAddress", getPwrtcAddress()});
    }
}
