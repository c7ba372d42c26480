/*
 * Chooses which ServiceApi implementation handles authentication calls, based on whether the
 * session's parameters carry a live key.
 */
package unnamed;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.authen.service.BasicAuthenApi;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;

public class AuthenApiFactory {

    private FungusSessionManager sessionManager;

    public AuthenApiFactory(FungusSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public ServiceApi createApi() {
        // Only null counts as not live, so an empty key still selects BasicAuthenApi. A new
        // instance is built on each call.
        boolean isLive = sessionManager.getFungusParameter().getLiveKey() != null;
        Debugger.log("isLive: " + isLive);
        if (isLive) {
            return new BasicAuthenApi();
        } else {
            return new MockAuthenApi();
        }

    }
}
