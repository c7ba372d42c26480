/*
 * Issues a GET to the caller-supplied action URL and parses the reply as a LiveViewResponse,
 * adding no parameters.
 */
package net.belbetec.api.request.Live;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.Live.LiveViewResponse;

public class LiveViewRequest extends BaseServerDA {
    public LiveViewRequest(String actionUrl) {
        super(actionUrl);
    }

    @Override
    public LiveViewResponse performAction() {
        return getRequest(LiveViewResponse.class);
    }
}
