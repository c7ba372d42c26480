/*
 * Parses the keep-alive answer: the base response fields first, then idType, idValue and
 * partnerSessionCode from the same JSON.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.response.FungusBaseServiceResponse;

/**
 * Keep-alive answer: the ids the app-authen request is then made with.
 */
public class AuthenDataResponse extends FungusBaseServiceResponse {

    private final String idType;
    private final String idValue;
    private final String partnerSessionCode;

    public AuthenDataResponse(String responseJson) throws JSONException, FungusException {
        super(responseJson);
        JSONObject json = new JSONObject(responseJson);
        // With optString, missing keys read as empty strings, so a partial answer still builds;
        // only malformed JSON makes JSONObject throw.
        idType = json.optString("idType");
        idValue = json.optString("idValue");
        partnerSessionCode = json.optString("partnerSessionCode");
    }

    public String getIdType() { return idType; }

    public String getIdValue() { return idValue; }

    public String getPartnerSessionCode() { return partnerSessionCode; }
}
