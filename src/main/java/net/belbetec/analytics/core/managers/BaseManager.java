/*
 * Base for analytics managers: it holds the AppAnalytic that sends events and the
 * AnalyticsDataStorage a caller last recorded, and subclasses may override the empty reset.
 */
package net.belbetec.analytics.core.managers;

import net.belbetec.analytics.AppAnalytic;
import net.belbetec.analytics.core.datastorages.AnalyticsDataStorage;

public abstract class BaseManager {

    protected AppAnalytic            analytic;
    /**
     * Stays null until setLastAnalyticsDataStorage is called. BaseAppManager.tryPlayPremium falls
     * back to it when no storage is passed.
     */
    protected AnalyticsDataStorage   lastAnalyticsDataStorage;

    public BaseManager() {}

    public void setAnalytic(final AppAnalytic analytic) {
        this.analytic = analytic;
    }

    public AnalyticsDataStorage getLastAnalyticsDataStorage() {
        return lastAnalyticsDataStorage;
    }

    public void setLastAnalyticsDataStorage(final AnalyticsDataStorage analyticsDataStorage) {
        this.lastAnalyticsDataStorage = analyticsDataStorage;
    }

    public void reset() {}
}
