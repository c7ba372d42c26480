/*
 * Confirms an account sync by requesting the fixed path /accounts/sync/?confirm=true and reads the
 * reply as a SyncConfirmResponse.
 */
package net.belbetec.api.request.General;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.General.SyncConfirmResponse;

public class SyncConfirmRequest extends BaseServerDA {

    public SyncConfirmRequest() {
        super("/accounts/sync/?confirm=true");
    }

    @Override
    public SyncConfirmResponse performAction() {
        return getRequest(SyncConfirmResponse.class);
    }
}
