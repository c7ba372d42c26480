/*
 * Holds three values, with nulls turned into empty strings, and writes them together with the
 * command id as one JSON object.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keep-alive request for fresh authen data of the stored session.
 */
public class AuthenDataRequest {

    private final String accessToken;
    private final String privateId;
    private final String ol4;

    public AuthenDataRequest(String accessToken, String privateId, String ol4) {
        // Because of the empty-string defaults, each key is always present in the JSON and is
        // never null.
        this.accessToken = accessToken == null ? "" : accessToken;
        this.privateId = privateId == null ? "" : privateId;
        this.ol4 = ol4 == null ? "" : ol4;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String toJson(String commandId) throws JSONException {
        return new JSONObject().put("commandId", commandId).put("accessToken", accessToken)
                .put("privateId", privateId).put("ol4", ol4).toString();
    }
}
