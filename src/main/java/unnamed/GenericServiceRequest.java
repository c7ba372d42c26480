/*
 * Holds the three fields of a migrate-subscriber request and writes them, with the caller's
 * command id, as a JSON body.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request of the migrate-subscriber service: the session's access token, private id and app.
 */
public class GenericServiceRequest {

    private final String accessToken;
    private final String privateId;
    private final String app;

    /**
     * Null arguments become empty strings. toJson therefore writes all three keys, since
     * org.json's put drops a key whose value is null.
     */
    public GenericServiceRequest(String accessToken, String privateId, String app) {
        this.accessToken = accessToken == null ? "" : accessToken;
        this.privateId = privateId == null ? "" : privateId;
        this.app = app == null ? "" : app;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String toJson(String commandId) throws JSONException {
        return new JSONObject().put("commandId", commandId).put("accessToken", accessToken)
                .put("privateId", privateId).put("app", app).toString();
    }
}
