/*
 * Gives the API layer its server address and error text. A URL comes back only when the
 * application config exists and the distributor reports a non-null current URL; otherwise the
 * result is an empty string. getError returns the same text for every response code.
 */
package net.belbetec.lib.provider;

import net.belbetec.api.BackendDataProvider;
import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.core.PlayApplication;
import net.belbetec.logger.Logger;

public class BackendDataProviderImpl implements BackendDataProvider {

    private static final String TAG = "BackendDataProviderImpl";

    @Override
    public String getServerUrl() {
        if (PlayApplication.getApplication().getConfig() != null) {
            String actualUrl = DistributorHandler.Companion.getActualUrl();
            if (actualUrl != null) {
                String serverUrl = actualUrl;
                Logger.debug(TAG, "getServerUrl -> server url: " + serverUrl);
                return serverUrl;
            }
        }
        Logger.debug(TAG, "getServerUrl -> server url: null ");
        // Empty string rather than null, so callers receive a non-null value either when config is
        // absent or when no URL is known.
        return "";
    }

    @Override
    public String getError(int responseCode) {
        return "Error";
    }


}
