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
     * A false flag leaves the base default in place.
     */
    public ConfigurationRequest(boolean forceNetwork, RetryListener retryListener) {
        this(retryListener);
        setForceNetwork(forceNetwork);
    }

    public ConfigurationRequest(long commDrTime, boolean forceNetwork, RetryListener retryListener) {
        this(commDrTime, retryListener);
        setForceNetwork(forceNetwork);
    }

    /**
     * Without a retry listener: a failed priority request is returned as it is, with no retry
     * prompt.
     */
    public ConfigurationRequest(boolean forceNetwork) {
        this(forceNetwork, null);
    }

    public ConfigurationRequest(long commDrTime, boolean forceNetwork) {
        this(commDrTime, forceNetwork, null);
    }

    @Override
    public ConfigurationResponse performAction() {
        return getRequest(ConfigurationResponse.class);
    }

}
