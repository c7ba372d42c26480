/*
 * Loads the app configuration and then the main screen data on a background thread, and reports
 * the outcome to a view that is held only weakly. doInBackground posts a loading signal to the
 * main thread, times each request for analytics, applies guest mode and advertising settings from
 * the configuration to the application state, and then fetches the main screen. onPostExecute runs
 * on the main thread and hands the view either the response or an error. The view must implement
 * only onMainScreenLoading; its ready and error callbacks default to hiding the loading state.
 */
package net.belbetec.lib.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import net.belbetec.advertising.core.Level;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.request.General.ConfigurationRequest;
import net.belbetec.api.request.screen.GetMainScreenRequest;
import net.belbetec.api.response.configuration.ConfigurationResponse;
import net.belbetec.api.response.screen.GetMainScreenResponse;
import net.belbetec.core.DefaultRetryListener;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.data.BackendDataState;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.logger.Logger;

@Deprecated
public class LoadMainTask extends AsyncTask<Void, Void, GetMainScreenResponse> {
    private static final String TAG = "LoadMainTask";
    /**
     * A weak reference lets a destroyed screen be collected while the task runs; when it has been
     * cleared, the UI callbacks are skipped.
     */
    private WeakReference<MainView> viewWeakReference;
    AnalyticsHelper analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();

    public LoadMainTask(MainView onLoadListener) {
        viewWeakReference = new WeakReference<>(onLoadListener);
    }

    @Override
    protected GetMainScreenResponse doInBackground(final Void... params) {
        Logger.debug(TAG, "doInBackground start");
        // doInBackground runs off the main thread, so the loading signal is posted to the main
        // looper rather than called directly.
        final MainView view = viewWeakReference.get();
        if (view != null) {
            new Handler(Looper.getMainLooper()).post(() -> view.onMainScreenLoading(true));
        }
        ConfigurationRequest configurationRequest = new ConfigurationRequest(new DefaultRetryListener("ConfigurationRequest"));
        analyticsHelper.amsRequest(configurationRequest.getRequestString());
        // The timer starts after amsRequest, so the reported duration covers only performAction;
        // the response is logged only when an operation is attached.
        long timeStart = System.currentTimeMillis();
        ConfigurationResponse configurationResponse = configurationRequest.performAction();
        if (configurationResponse != null && configurationResponse.getOperation() != null) {
            analyticsHelper.amsResponse(System.currentTimeMillis() - timeStart, configurationRequest.getRequestString(), configurationResponse.getOperation().isFromCache());
        }

        BackendDataState backendDataState = PlayApplication.getApplication().getBackendDataState();
        // A missing backend state, or one that is the getStab() instance, ends the task with null
        // before any configuration is applied, and onPostExecute then reports a loading error.
        if (backendDataState == null || backendDataState == BackendDataState.getStab()) {
            return null;
        }
        // Guest mode is set only when the whole chain from configuration to mobile app config is
        // non-null.
        if (configurationResponse != null && configurationResponse.isValid()) {
            if (configurationResponse.getConfiguration() != null
                    && configurationResponse.getConfiguration().getAppConfig() != null
                    && configurationResponse.getConfiguration().getAppConfig().getMobileAppConfig() != null) {
                MobileApplication.getApplication()
                        .setGuestModeEnable(configurationResponse.getConfiguration().getAppConfig().getMobileAppConfig().getGuestMode());
            }
            // Advertising config is stored whenever the response is valid and carries a
            // configuration, even when the app config inside it was null.
            if (configurationResponse.getConfiguration() != null) {
                backendDataState.setAdvertising(configurationResponse.getConfiguration().getAdvertisingConfig());
            }
        }
        if (PlayApplication.getApplication().getConfig().getFeature().getAdvertising().isCarouselEnabled()
                || PlayApplication.getApplication().getConfig().getFeature().getAdvertising().isAnyPreroleEnabled()
                || PlayApplication.getApplication().getConfig().getFeature().getAdvertising().isMidroleEnabled()
                || PlayApplication.getApplication().getConfig().getFeature().getAdvertising().isZoneAEnabled()) {
            Level.fromString(MobileApplication.getApplication().getSessionPreference().getAdLevel());
        }
        // Cancellation is checked once, after the configuration work and before the main screen
        // request, so a cancel here skips the second network call.
        if (isCancelled()) {
            return null;
        }
        GetMainScreenRequest mainScreenRequest = new GetMainScreenRequest();
        analyticsHelper.amsRequest(mainScreenRequest.getRequestString(), new AnalyticsData.Builder().setScreenId("main").setScreenType("screen").build());
        long mainScreenTimeStart = System.currentTimeMillis();
        GetMainScreenResponse mainResponse = mainScreenRequest.performAction();
        if (mainResponse != null && mainResponse.getOperation() != null) {
            analyticsHelper.amsResponse(System.currentTimeMillis() - mainScreenTimeStart, mainScreenRequest.getRequestString(), mainResponse.getOperation().isFromCache(), new AnalyticsData.Builder().setScreenId("main").setScreenType("screen").build());
        }
        // A null response passes through as null; otherwise the view receives the result of
        // clone() rather than the request's own object.
        return mainResponse == null ? null : (GetMainScreenResponse) mainResponse.clone();
    }

    @Override
    protected void onPostExecute(GetMainScreenResponse response) {
        super.onPostExecute(response);
        MainView view = viewWeakReference.get();
        if (view == null || isCancelled()) {
            return;
        }
        // Any of three cases counts as failure: no response, a response carrying an error, or one
        // without a head.
        if (response == null || response.getError() != null || response.getHead() == null) {
            view.onMainScreenLoadingError();
        } else {
            view.onMainScreenReady(response);
        }
    }

    /**
     * Implementers that override onMainScreenReady or onMainScreenLoadingError should call
     * onMainScreenLoading(false) themselves, because the defaults do only that.
     */
    public interface MainView {
        void onMainScreenLoading(boolean show);

        default void onMainScreenReady(GetMainScreenResponse response) {
            onMainScreenLoading(false);
        }

        default void onMainScreenLoadingError() {
            onMainScreenLoading(false);
        }
    }
}
