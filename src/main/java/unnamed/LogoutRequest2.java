/*
 * Holds the access token of a logout and writes it, with a command id, as the JSON request body.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logout request: the access token of the session to end.
 */
public class LogoutRequest2 {

    private final String accessToken;

    public LogoutRequest2(String accessToken) {
        // A null token is stored as an empty string, so toJson always writes the accessToken key.
        this.accessToken = accessToken == null ? "" : accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String toJson(String commandId) throws JSONException {
        return new JSONObject().put("commandId", commandId).put("accessToken", accessToken).toString();
    }
}
