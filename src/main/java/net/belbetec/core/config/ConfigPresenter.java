/*
 * Fetches the remote configuration for a ConfigActivityView and reports the result back to it.
 * readAmsConfig wraps the blocking request built by performConf in an Observable that runs on the
 * io scheduler and delivers on the Android main thread; the request is logged and timed through
 * AnalyticsHelper. A valid response updates application-wide analytics and guest-mode settings and
 * is condensed into a BackendConfiguration for onConfigurationReady, while a missing or invalid
 * one reaches onError. dispose must be called when the view goes away: it cancels every tracked
 * subscription and drops the view reference.
 */
package net.belbetec.core.config;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.General.ConfigurationRequest;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.analytics.AnalyticsBuh;
import net.belbetec.api.response.configuration.ConfigurationResponse;
import net.belbetec.api.response.configuration.VersionInfo;
import net.belbetec.core.BackendConfiguration;
import net.belbetec.core.DefaultRetryListener;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.logger.Logger;

/**
 * Presenter for remote config activity.
 */

public class ConfigPresenter {

    private static final String TAG = "ConfigPresenter";
    /**
     * Holds each subscription made by readAmsConfig so dispose can cancel them together; once this
     * container is disposed, any observer added later is disposed at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    AnalyticsHelper analyticsHelper;
    /**
     * The view that receives results; null after dispose.
     */
    protected ConfigActivityView callback;

    public ConfigPresenter(ConfigActivityView view) {
        analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();
        this.callback = view;
    }

    private final void addDisposable(DisposableObserver observer){
        disposables.add(observer);
    }

    /**
     * Loads the remote configuration and passes it to the callback.
     */
    public void readAmsConfig(){
        Logger.debug(TAG, "readAmsConfig");
        // The emitter body runs on an io thread, and the observer's callbacks arrive on the main
        // thread, where the view can safely be updated.
        addDisposable(Observable.create(performConf())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ConfigurationResponse>(){

                    @Override
                    protected void onStart() {
                    }

                    @Override
                    public void onNext(ConfigurationResponse response) {
                        Logger.debug(TAG, "onNext");

                        // The analytics settings are stored on the application before the view is
                        // notified.
                        AnalyticsBuh analyticsBuh = response.getConfiguration().getBuh();
                        PlayApplication.getApplication().setConfigBuhAnalyticsResponse(analyticsBuh);

                        AdvertisingConfig advertisingResponse = response.getConfiguration().getAdvertisingConfig();
                        VersionInfo versionInfo = response.getHead().getAppVersion().getMobile();

                        //Setting Guest Mode

                        if (response.getConfiguration()!= null && response.getConfiguration().getAppConfig() != null
                                && response.getConfiguration().getAppConfig().getMobileAppConfig() != null){
                            PlayApplication.getApplication()
                                    .setGuestModeEnable(
                                            response.getConfiguration().getAppConfig().getMobileAppConfig().getGuestMode());
                        }

                        // The view receives only the advertising config, the mobile version info
                        // and the analytics settings, packed into a BackendConfiguration.
                        BackendConfiguration backendConfiguration = new BackendConfiguration();
                        backendConfiguration.setAdvertisingConfig(advertisingResponse);
                        backendConfiguration.setVersionInfo(versionInfo);
                        backendConfiguration.setAnalyticsBuh(analyticsBuh);
                        callback.onConfigurationReady(backendConfiguration);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "onError");
                        // For a missing or invalid response, the message is the fixed text raised
                        // in performConf.
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );
    }

    /**
     * Each subscription runs this body once. It builds a new ConfigurationRequest, logs it,
     * performs it and reports timing, then emits either one response followed by completion or a
     * single error.
     */
    private ObservableOnSubscribe<ConfigurationResponse> performConf() {
        return emitter -> {
            Logger.debug(TAG, "read remote config");
            ConfigurationRequest request = new ConfigurationRequest(new DefaultRetryListener("ConfigurationRequest"));
            analyticsHelper.amsRequest(request.getRequestString());

            ConfigurationResponse response = null;
            long beforeRequestTime = System.currentTimeMillis();
            try {
                // Any Throwable from the request is printed and swallowed, leaving response null
                // so the flow ends in the error branch below.
                response = request.performAction();
            } catch (Throwable t) {
                t.printStackTrace();
            }

            // Timing is reported only when the response carries operation info. For example, a
            // request started at 1000 ms that returns at 1350 ms is reported as 350 ms, together
            // with whether it came from cache.
            if (response != null && response.getOperation() != null) {
                long requestCompleteTime = System.currentTimeMillis() - beforeRequestTime;
                analyticsHelper.amsResponse(requestCompleteTime, request.getRequestString(), response.getOperation().isFromCache());
            }

            // Nothing is emitted once the subscriber has disposed; with Observable.create, an
            // onError on a disposed emitter would go to RxJava's global error handler instead.
            if(!emitter.isDisposed()){
                if (response != null && response.isValid()) {
                    emitter.onNext(response);
                    emitter.onComplete();
                } else {
                    emitter.onError(new Throwable("response == null or response is not valid"));
                }
            }
        };
    }

    /**
     * Called from BaseConfigActivity.onDestroy. Afterwards, new subscriptions are disposed as soon
     * as they are added, and clearing callback stops the presenter from holding on to the view.
     */
    public void dispose() {
        disposables.dispose();
        callback = null;
    }
}
