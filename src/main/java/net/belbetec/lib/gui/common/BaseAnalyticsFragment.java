/*
 * Fragment counterpart of the analytics activity. AnalyticsData found under ARG_ANALYTICS_DATA in
 * the fragment arguments is applied after the base onCreate. Applying it also sets the ad helper's
 * screen id and screen type.
 */
package net.belbetec.lib.gui.common;

import android.os.Bundle;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.core.analytic.AnalyticsAdDataHelper;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public abstract class BaseAnalyticsFragment extends BaseFragment {

    public static final String ARG_ANALYTICS_DATA = "ARG_ANALYTICS_DATA";
    private static final String TAG = "BaseAnalyticsFragment";
    private AnalyticsData analyticsData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This local shadows the field; the field is set only through applyAnalyticsData.
            final AnalyticsData analyticsData = getArguments().getParcelable(ARG_ANALYTICS_DATA);
            Logger.debug(TAG, "onCreate: " + analyticsData);
            if (analyticsData != null) {
                applyAnalyticsData(analyticsData);
            }
        }
    }

    /**
     * The argument must not be null, because its screen id and type are read at once. The last
     * call wins in both singletons.
     */
    protected void applyAnalyticsData(AnalyticsData appliedAnalyticsData) {
        Logger.debug(TAG, "applyAnalyticsData: " + appliedAnalyticsData);
        analyticsData = appliedAnalyticsData;
        AnalyticsAdDataHelper.getInstance().setScreenId(appliedAnalyticsData.getScreenId());
        AnalyticsAdDataHelper.getInstance().setScreenType(appliedAnalyticsData.getScreenType());
        AnalyticsDataHelper.getInstance().setAnalyticsData(appliedAnalyticsData);
    }

    protected AnalyticsData getAnalyticsData() {
        return analyticsData;
    }

}
