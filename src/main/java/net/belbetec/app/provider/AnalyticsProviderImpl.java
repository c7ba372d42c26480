package net.belbetec.app.provider;

import net.belbetec.analytics.AnalyticsProvider;
import net.belbetec.analytics.AppAnalytic;
import net.belbetec.analytics.ElveToAnalytic;

public class AnalyticsProviderImpl implements AnalyticsProvider {

    @Override
    public AppAnalytic getAppAnalytic() {
        // Returns a new instance on every call, so callers that need one shared analytic must keep
        // their own reference.
        return new ElveToAnalytic();
    }

}
