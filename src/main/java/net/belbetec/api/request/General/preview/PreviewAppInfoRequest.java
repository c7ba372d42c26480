/*
 * Fetches preview app info from the shared daily preview path and reads the reply as a
 * PreviewAppInfoResponse.
 */
package net.belbetec.api.request.General.preview;

import net.belbetec.api.response.General.PreviewAppInfoResponse;

public class PreviewAppInfoRequest extends PreviewRequest {
    @Override
    public PreviewAppInfoResponse performAction() {
        return getRequest(PreviewAppInfoResponse.class);
    }
}
