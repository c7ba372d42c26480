package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.zaltefen.mimo.sdk.api.base.constance.FungusCode;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;

/**
 * The connection result a call hands to onConnectSuccess, in the form FungusHttpConnection
 * returns it (status, headers, body); a canned connection builds it from its own answer.
 */
public class ResponseFactory {

    /**
     * Status 200, an empty header object and an empty body, in the same JSON shape a real
     * connection result has.
     */
    public static String createSuccessResponse() throws FungusException {
        try {
            return new JSONObject().put("STATUS", 200).put("HEADER", new JSONObject())
                    .put("BODY", "").toString();
        } catch (JSONException e) {
            // A JSON failure surfaces as error 90014, the checked exception callers already
            // handle.
            throw new FungusException(FungusCode.ERROR_CODE_90014);
        }
    }
}
