/*
 * Gives the server URL, using the configured base URL and falling back to the data source's URL
 * when that is null or empty. Every error code gets the same generic text.
 */
package net.belbetec.core.data;

import net.belbetec.api.BackendDataProvider;
import net.belbetec.core.Play365Application;

public class Play365BackendDataProvider implements BackendDataProvider {
    @Override
    public String getServerUrl() {
        String serverUrl = Play365Application.getApplication().getPlay365Configuration().getBaseUrl();
        if (serverUrl == null || serverUrl.isEmpty()) {
            serverUrl = Play365Application.getApplication().getPlay365DataSource().getBase365Url();
        }
        return serverUrl;
    }

    @Override
    public String getError(int code) {
        return "Error";
    }
}
