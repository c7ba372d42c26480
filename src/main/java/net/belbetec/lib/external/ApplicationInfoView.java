/*
 * Callbacks that the application-info presenter invokes on the main thread: either the loaded info
 * with the caller's id and token, or a failure for the id.
 */
package net.belbetec.lib.external;

import net.belbetec.api.domain.account.GetApplicationInfoResponse;
import net.belbetec.lib.gui.common.BaseView;

public interface ApplicationInfoView extends BaseView {

    void onInfoLoaded(String appId, String appToken, GetApplicationInfoResponse.Info info);

    void onError(String appId);

}
