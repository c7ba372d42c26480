/*
 * Fetches account details from the fixed /accounts/info/ path with a GET, parsed as a
 * UserInfoResponse.
 */
package net.belbetec.api.request.Mine.info;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.Mine.info.UserInfoResponse;

public class GetUserInfoDA extends BaseServerDA {

    public GetUserInfoDA() {
        super("/accounts/info/");
    }

    @Override
    public UserInfoResponse performAction() {
        return getRequest(UserInfoResponse.class);
    }
}
