/*
 * Logs the account out by requesting the fixed /accounts/logout/ path and parsing the reply as
 * LogoutResponse.
 */
package net.belbetec.api.request.logout;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.logout.LogoutResponse;

public class LogoutRequest extends BaseServerDA {

    public LogoutRequest() {
        super("/accounts/logout/");
    }

    @Override
    public LogoutResponse performAction() {
        return getRequest(LogoutResponse.class);
    }
}
