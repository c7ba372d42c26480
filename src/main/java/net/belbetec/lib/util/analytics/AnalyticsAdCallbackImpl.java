/*
 * Adapts ad events from the advertising module's callback interface onto the app's analytics
 * helper, so ad activity is reported through the same helper as other analytics. The request,
 * show, skip and ignore events forward their arguments with a fixed 0L inserted as the second
 * argument, clicks forward unchanged, and setAdType goes to a separate ad-data singleton instead
 * of the helper.
 */
package net.belbetec.lib.util.analytics;

import net.belbetec.advertising.analytics.buh.AnalyticsCallback;
import net.belbetec.core.analytic.AnalyticsAdDataHelper;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.app.MobileApplication;

public class AnalyticsAdCallbackImpl implements AnalyticsCallback {

    AnalyticsHelper analyticsHelper;

    public AnalyticsAdCallbackImpl() {
        // The helper is looked up once here and reused for every event, so the application and its
        // service locator must already be available when this object is created.
        analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
    }

    @Override
    public void adShow(String adId, Long vastGetTime, Long vastResponseTime, Long vastTotalTime, String docType, String packageName, String provider) {
        analyticsHelper.adShow(adId, 0L, vastGetTime, vastResponseTime, vastTotalTime, docType, packageName, provider);
    }

    @Override
    public void adSkip(String adId) {
        analyticsHelper.adSkip(adId, 0L);
    }

    @Override
    public void adIgnored(String adId) {
        analyticsHelper.adIgnored(adId, 0L);
    }

    @Override
    public void adClicked(String adId, Double adDuration, String adUrl) {
        analyticsHelper.adClicked(adId, adDuration, adUrl);
    }

    @Override
    public void setAdType(String adType) {
        AnalyticsAdDataHelper.getInstance().setAdType(adType);
    }

    @Override
    public void adRequest(String adId, String docType, String packageName, String provider) {
        analyticsHelper.adRequest(adId, 0L, docType, packageName, provider);
    }
}
