/*
 * Issues a GET to the caller-supplied action URL and parses the reply as an AutoPlayInfoResponse,
 * adding no parameters.
 */
package net.belbetec.api.request.autoplay;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.autoplay.AutoPlayInfoResponse;

public class GetAutoPlayInfoRequest extends BaseServerDA {

    public GetAutoPlayInfoRequest(String actionUrl) {
        super(actionUrl);
    }

    @Override
    public AutoPlayInfoResponse performAction() {
        return getRequest(AutoPlayInfoResponse.class);
    }
}
