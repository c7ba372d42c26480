/*
 * Builds user-facing error text from an API response. Both methods prefer the status message and
 * fall back to the response's error field when the status or its message is missing. A null
 * response gives an empty string.
 */
package net.belbetec.core.error;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.logger.Logger;

public class ErrorParser {

    private static final String TAG = "ErrorParser";

    public static String getErrorMessage(BaseResponse baseResponse) {
        String error = "";
        if (baseResponse != null) {
            if (baseResponse.getSt() != null
                    && baseResponse.getSt().getMsg() != null) {
                // Appends the status code on a new line; for example, the message "Failed" with
                // code 42 gives "Failed\n(code: #42)".
                error = baseResponse.getSt().getMsg() + "\n(code: #"
                        + baseResponse.getSt().getCode() + ")";
            } else {
                error = baseResponse.getError();
            }

            Logger.debug(TAG, "getErrorMessage -> error: " + error);
        }

        return error;
    }

    public static String getErrorMessageWithoutCode(BaseResponse baseResponse) {
        String error = "";
        if (baseResponse != null) {
            if (baseResponse.getSt() != null
                    && baseResponse.getSt().getMsg() != null) {
                error = baseResponse.getSt().getMsg();
            } else {
                error = baseResponse.getError();
            }

            Logger.debug(TAG, "getErrorMessageWithoutCode -> error: " + error);
        }

        return error;
    }
}
