package net.belbetec.core.config;

import net.belbetec.core.config.api.LoadConfiguration;

/**
 * Receives the configuration the user has built or chosen locally, after it has been saved.
 */
public interface LocalConfigCallback {

    /**
     * @apiNote Called when a local configuration is ready
     *
     * @param loadConfiguration LoadConfiguration
     */
    void onLocalConfigReady(LoadConfiguration loadConfiguration);

}
