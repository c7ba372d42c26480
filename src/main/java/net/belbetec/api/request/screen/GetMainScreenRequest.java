/*
 * Requests the main screen layout from the fixed /screen/main/ path and returns the reply parsed
 * as GetMainScreenResponse.
 */
package net.belbetec.api.request.screen;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.screen.GetMainScreenResponse;

public class GetMainScreenRequest extends BaseServerDA {

    public GetMainScreenRequest() {
        super("/screen/main/");
    }

    @Override
    public GetMainScreenResponse performAction() {
        return getRequest(GetMainScreenResponse.class);
    }
}
