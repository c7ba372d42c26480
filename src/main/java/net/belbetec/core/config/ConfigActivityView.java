package net.belbetec.core.config;

import net.belbetec.core.BackendConfiguration;

/**
 * View for remote config activity.
 */

public interface ConfigActivityView {
    /**
     * Called on the main thread once the remote configuration has loaded.
     */
    void onConfigurationReady(BackendConfiguration configuration);

    /**
     * The message is shown to the user as-is and reported to analytics.
     */
    void onError(String message);

}
