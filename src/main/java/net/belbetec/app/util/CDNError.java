/*
 * Turns numeric CDN error codes into localized messages. getError maps the code to a string
 * resource through getErrorByCode and resolves it through the app-wide NSGlobals instance. Codes
 * 1001 through 1017 each have their own resource, and any other code gives null.
 */
package net.belbetec.app.util;

import net.belbetec.app.R;
import net.belbetec.app.app.NSGlobals;

public class CDNError {

    public static String getError(int errorCode) {
        int errorResId = getErrorByCode(errorCode);

        String error = null;
        // 0 marks an unknown code; Android never assigns 0 as a resource id, so the marker cannot
        // clash with a real string.
        if (errorResId != 0) {
            error = NSGlobals.getInstance().getResourceString(errorResId);
        }

        return error;
    }

    /**
     * The switch is the whole mapping table: a new code needs both a new case and a matching
     * string resource, or it falls to the default and yields no message.
     */
    private static int getErrorByCode(int errorCode) {
        switch (errorCode) {
            case 1001:
                return R.string.cdn_error_code_1001;

            case 1002:
                return R.string.cdn_error_code_1002;

            case 1003:
                return R.string.cdn_error_code_1003;

            case 1004:
                return R.string.cdn_error_code_1004;

            case 1005:
                return R.string.cdn_error_code_1005;

            case 1006:
                return R.string.cdn_error_code_1006;

            case 1007:
                return R.string.cdn_error_code_1007;

            case 1008:
                return R.string.cdn_error_code_1008;

            case 1009:
                return R.string.cdn_error_code_1009;

            case 1010:
                return R.string.cdn_error_code_1010;

            case 1011:
                return R.string.cdn_error_code_1011;

            case 1012:
                return R.string.cdn_error_code_1012;

            case 1013:
                return R.string.cdn_error_code_1013;

            case 1014:
                return R.string.cdn_error_code_1014;

            case 1015:
                return R.string.cdn_error_code_1015;

            case 1016:
                return R.string.cdn_error_code_1016;

            case 1017:
                return R.string.cdn_error_code_1017;

            default:
                return 0;
        }
    }
}
