/*
 * Reads typed values from a response JSONObject. When a required key is missing or unusable, it
 * throws FungusException with ERROR_CODE_90005; when an optional key is missing, it logs a debug
 * message and returns 0 or an empty string.
 */
package th.co.zaltefen.mimo.sdk.api.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.base.constance.FungusCode;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;

public class ResponseValidator
{

    public static int getValueInt( JSONObject jsonObj, String key, boolean isRequire ) throws FungusException{
        try {
            // getInt accepts numbers and numeric strings and drops any fraction, so both "12" and
            // 12.7 give 12; other values raise JSONException.
            return jsonObj.getInt(key);

        } catch (JSONException e) {
            if (isRequire) {
                Debugger.logE("Missing or invalid param '" + key + "'");
                throw new FungusException(FungusCode.ERROR_CODE_90005, "", "Missing or invalid param '" + key + "'");
            }
        }
        Debugger.logD("'" + key + "' not found.");
        return 0;
    }

    public static String getValueString( JSONObject jsonObj, String key, boolean isRequire ) throws FungusException {
        try{
            // Non-string values come back as text, so the number 5 returns "5".
            String result = jsonObj.getString(key);
            // An empty string fails only when the key is required; an empty optional value returns
            // "" directly, without the not-found log.
            if(result.isEmpty() && isRequire) {
                Debugger.logE("Invalid param '" + key + "'");
                throw new FungusException(FungusCode.ERROR_CODE_90005, "", "Invalid param '" + key + "'");
            }
            return result;

        } catch (JSONException e) {
            if (isRequire) {
                Debugger.logE("Missing or invalid param '" + key + "'");
                throw new FungusException(FungusCode.ERROR_CODE_90005, "", "Missing param '" + key + "'");
            }
        }
        Debugger.logD("'" + key + "' not found.");
        return "";
    }
}
