/*
 * Supplies the API layer with the server address, read from ServerConfig on each call and logged
 * at debug level.
 */
package net.belbetec.app.provider;

import net.belbetec.api.RequestDataProvider;
import net.belbetec.app.configuration.ServerConfig;
import net.belbetec.logger.Logger;

public class RequestDataProviderImpl implements RequestDataProvider {

    private final static String TAG = "RequestDataProviderImpl";

    @Override
    public String getServerUrl() {
        String serverUrl = ServerConfig.getServerUrl();
        Logger.debug(TAG, "getServerUrl -> server url: " + serverUrl);
        return serverUrl;
    }

    @Override
    public String getError(int errorCode) {
        // The code is ignored, so every error yields this same text.
        return "Error";
    }
}
