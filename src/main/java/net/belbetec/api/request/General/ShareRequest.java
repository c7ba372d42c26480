/*
 * Issues a request on a path given by the caller and reads the reply as a ShareResponse. This
 * class overrides no parameters.
 */
package net.belbetec.api.request.General;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.General.ShareResponse;

public class ShareRequest extends BaseServerDA {
    public ShareRequest(String link) {
        super(link);
    }

    @Override
    public ShareResponse performAction() {
        return getRequest(ShareResponse.class);
    }
}
