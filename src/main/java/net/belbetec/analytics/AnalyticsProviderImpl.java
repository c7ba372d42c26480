package net.belbetec.analytics;

import net.belbetec.analytics.constant.AnalyticsType;
import net.belbetec.analytics.elveto.ElveToAnalytic;

public class AnalyticsProviderImpl implements AnalyticsProvider {

    /**
     * The analytic that sends to both trackers (type 2) hands the FCM token on through this.
     */
    private final AnalyticsManager.DataCallback dataCallback;

    public AnalyticsProviderImpl(AnalyticsManager.DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * 0: no analytics; 1: the CM SDK only; 2: the manager whose trackers are switched with setCM
     * and setBelbetec.
     */
    @Override
    public AppAnalytic getAppAnalytic(int preferAppAnalytic) {
        // Returns a new instance on every call, so callers that need one shared analytic must keep
        // their own reference.
        switch (preferAppAnalytic) {
            case 1:
                return new ElveToAnalytic();
            case AnalyticsType.BELBETEC_ANALYTICS:
                return new AnalyticsManager(dataCallback);
            default:
                return new NoAppAnalytic();
        }
    }

}
