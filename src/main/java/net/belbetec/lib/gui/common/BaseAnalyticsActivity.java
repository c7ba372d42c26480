/*
 * Extends BaseActivity with analytics context. After the base onCreate, any AnalyticsData found
 * under EXTRA_ANALYTICS_DATA in the launch intent is stored and pushed to the shared
 * AnalyticsDataHelper singleton. Subclasses can call applyAnalyticsData later to replace it.
 */
package net.belbetec.lib.gui.common;

import android.os.Bundle;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public abstract class BaseAnalyticsActivity extends BaseActivity {

    public static final String EXTRA_ANALYTICS_DATA = "EXTRA_ANALYTICS_DATA";
    private static final String TAG = "BaseAnalyticsActivity";

    private AnalyticsData analyticsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Null when the intent carries no such extra, and then nothing is applied.
            analyticsData = extras.getParcelable(EXTRA_ANALYTICS_DATA);
            if (analyticsData != null) {
                applyAnalyticsData(analyticsData);
            }
            Logger.debug(TAG, "onCreate: " + analyticsData);

        }
    }

    /**
     * The singleton keeps the last applied data, so a later screen with its own data replaces this
     * one's.
     */
    protected void applyAnalyticsData(AnalyticsData appliedAnalyticsData) {
        Logger.debug(TAG, "applyAnalyticsData: " + appliedAnalyticsData);
        analyticsData = appliedAnalyticsData;
        AnalyticsDataHelper.getInstance().setAnalyticsData(appliedAnalyticsData);
    }

    protected AnalyticsData getAnalyticsData() {
        return analyticsData;
    }
}
