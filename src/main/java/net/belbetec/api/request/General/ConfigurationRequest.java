package net.belbetec.api.request.General;

import net.belbetec.api.request.Common.BasePriorityServerDA;
import net.belbetec.api.response.configuration.ConfigurationResponse;

public class ConfigurationRequest extends BasePriorityServerDA {

    public ConfigurationRequest(RetryListener retryListener) {
        super("/conf/", retryListener);
    }

    /**
     * The timestamp is appended as a literal query value rather than through a format placeholder.
     */
    public ConfigurationRequest(long commDrTime, RetryListener retryListener) {
        super("/conf/?commdrtime=" + commDrTime, retryListener);
    }

    /**
     * The flag only decides whether the network is forced; a false flag leaves the base default in
     * place.
     */
    public ConfigurationRequest(boolean hasBackgroundStyleForSpecificScreen, RetryListener retryListener) {
        this(retryListener);
        setForceNetwork(hasBackgroundStyleForSpecificScreen);
    }

    public ConfigurationRequest(long commDrTime, boolean hasBackgroundStyleForSpecificScreen, RetryListener retryListener) {
        this(commDrTime, retryListener);
        setForceNetwork(hasBackgroundStyleForSpecificScreen);
    }

    /**
     * Without a retry listener: a failed priority request is returned as it is, with no retry
     * prompt.
     */
    public ConfigurationRequest(boolean hasBackgroundStyleForSpecificScreen) {
        this(hasBackgroundStyleForSpecificScreen, null);
    }

    public ConfigurationRequest(long commDrTime, boolean hasBackgroundStyleForSpecificScreen) {
        this(commDrTime, hasBackgroundStyleForSpecificScreen, null);
    }

    @Override
    public ConfigurationResponse performAction() {
        return getRequest(ConfigurationResponse.class);
    }

}
