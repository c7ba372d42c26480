package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The connection result a call hands to onConnectSuccess, in the form FungusHttpConnection
 * returns it (status, headers, body); a canned connection builds it from its own answer.
 */
public class ResponseFactory {

    public static String createSuccessResponse() {
        try {
            return new JSONObject().put("STATUS", 200).put("HEADER", new JSONObject())
                    .put("BODY", "").toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
