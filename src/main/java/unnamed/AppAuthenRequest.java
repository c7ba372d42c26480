package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-authen (login) request. After the web login it carries the login page's url, code, state
 * and app; the keep-alive passes idType, msisdn, idValue and partnerSessionCode in the same four
 * places, with the stored access token.
 */
public class AppAuthenRequest {

    private final String url;
    private final String code;
    private final String state;
    private final String app;
    /**
     * Empty means absent: toJson omits serialNo and accessToken when they are empty.
     */
    private String serialNo = "";
    private String accessToken = "";

    public AppAuthenRequest(String url, String code, String state, String app) {
        // Null becomes "", so the four keys are always written, though possibly empty.
        this.url = url == null ? "" : url;
        this.code = code == null ? "" : code;
        this.state = state == null ? "" : state;
        this.app = app == null ? "" : app;
    }

    public AppAuthenRequest withAccessToken(String accessToken) {
        this.accessToken = accessToken == null ? "" : accessToken;
        return this;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo == null ? "" : serialNo;
    }

    public String toJson(String commandId) throws JSONException {
        JSONObject json = new JSONObject();
        // The id is passed in by the call, so the same request may go out under different command
        // ids.
        json.put("commandId", commandId);
        json.put("url", url);
        json.put("code", code);
        json.put("state", state);
        json.put("app", app);
        if (!serialNo.isEmpty()) json.put("serialNo", serialNo);
        if (!accessToken.isEmpty()) json.put("accessToken", accessToken);
        return json.toString();
    }
}
