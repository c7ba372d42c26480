/*
 * The login page's JSON is read twice: once by the base response and once here for the four extra
 * fields.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceResponse;

/**
 * Web login result handed back by the login page: url, code, state and app for the app-authen
 * request.
 */
public class ActivityResponse extends FungusBaseServiceResponse {

    private String url = "";
    private String code = "";
    private String state = "";
    private String app = "";

    public ActivityResponse(String responseJson) throws JSONException, FungusException {
        super(responseJson);
        JSONObject json = new JSONObject(responseJson);
        // optString gives an empty string for a missing key, so these getters do not return null
        // even when the page leaves a field out.
        url = json.optString("url");
        code = json.optString("code");
        state = json.optString("state");
        app = json.optString("app");
    }

    public String getUrl() { return url; }

    public String getCode() { return code; }

    public String getState() { return state; }

    public String getApp() { return app; }

    @Override
    public String toString() {
        // No separator is put between the base text and "url:"; each later field starts on a new
        // line.
        return super.toString() + "url: " + url + "\ncode: " + code + "\nstate: " + state + "\napp: " + app;
    }
}
