/*
 * Holds one process-wide AnalyticsData record that callers set directly or build from an item or
 * screen via AnalyticsConverter; each later call replaces the earlier record.
 */
package net.belbetec.app.util.analytics;

import android.support.annotation.NonNull;

import net.belbetec.analytics.AnalyticsData;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.Screen;

public final class AnalyticsDataHelper {

    // Variables
    private static AnalyticsDataHelper instance;

    private AnalyticsData analyticsData;

    // Methods

    public static AnalyticsDataHelper getInstance() {
        if (instance == null) {
            synchronized (AnalyticsDataHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsDataHelper();
                }
            }
        }

        return instance;
    }

    @NonNull
    public AnalyticsData getAnalyticsData() {
        return analyticsData;
    }

    public void setAnalyticsData(@NonNull AnalyticsData analyticsData) {
        this.analyticsData = analyticsData;
    }

    public void createAnalyticsData(@NonNull Item item) {
        this.analyticsData = AnalyticsConverter.convertToAnalyticsData(item);
    }

    public void createAnalyticsData(@NonNull Screen screen) {
        this.analyticsData = AnalyticsConverter.convertToAnalyticsData(screen);
    }
}
