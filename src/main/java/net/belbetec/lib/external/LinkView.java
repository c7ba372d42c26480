/*
 * Callbacks through which the presenter reports loaded application info, or a failed load, for an
 * app id.
 */
package net.belbetec.lib.external;

import net.belbetec.api.domain.account.GetApplicationInfoResponse;
import net.belbetec.lib.gui.common.BaseView;

public interface LinkView extends BaseView {
	void onInfoLoaded(String appId, String appToken, GetApplicationInfoResponse.Info info);

	void onError(String appId);
}
