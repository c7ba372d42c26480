/*
 * Maps numeric login error codes to messages from the application's string resources: codes 1 and
 * 5 give the restricted text, 2 and 4 the no-connection text, 3 the limit text, and 6 the
 * try-later text.
 */
package net.belbetec.auth.login;

import net.belbetec.core.PlayApplication;
import net.belbetec.lib.R;

public final class LoginErrors {

    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 1:
                return PlayApplication.getApplication().getString(R.string.error_ams_restricted);
            case 2:
                return PlayApplication.getApplication().getString(R.string.error_ams_no_connection);
            case 3:
                return PlayApplication.getApplication().getString(R.string.error_ams_limit_reached);
            case 4:
                return PlayApplication.getApplication().getString(R.string.error_ams_no_connection);
            case 5:
                return PlayApplication.getApplication().getString(R.string.error_ams_restricted);
            case 6:
                return PlayApplication.getApplication().getString(R.string.error_ams_try_later);
            // Zero, negative or any unlisted code falls back to the same try-later text as code 6.
            default:
                return PlayApplication.getApplication().getString(R.string.error_ams_try_later);
        }
    }

}
