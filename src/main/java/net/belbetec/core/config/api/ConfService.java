/*
 * Fetches the remote configuration on an IO thread and applies parts of it on the main thread: the
 * guest-mode flag, the advertising settings in the shared backend data state, and a reset of the
 * ad frequency service. Analytics gets the request string before the call, and the request
 * duration only when a response with an operation comes back. Each fetch's subscription goes into
 * one CompositeDisposable, so dispose stops any fetch still running. Under RxJava's rules,
 * observers added after dispose are disposed at once, so updateAdsConf does nothing useful after
 * that.
 */
package net.belbetec.core.config.api;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.General.ConfigurationRequest;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.configuration.ConfigurationResponse;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.data.BackendDataState;
import net.belbetec.logger.Logger;

public class ConfService {
    private static final String TAG = "ConfigPresenter";
    /**
     * Holds every fetch subscription until dispose.
     */
    private final CompositeDisposable disposables;
    AnalyticsHelper analyticsHelper;


    public ConfService() {
        disposables = new CompositeDisposable();
        // The application's service locator must already be available when this object is built,
        // because the helper is read here only once.
        analyticsHelper = PlayApplication
                .getApplication()
                .getServiceLocator()
                .getAnalyticsHelper();

    }

    private void addDisposable(DisposableObserver observer) {
        disposables.add(observer);
    }

    /**
     * Builds the code that runs on each subscription. A version of 0 or more asks for that
     * version; -1 or any other negative value sends a request with no version.
     */
    private ObservableOnSubscribe<ConfigurationResponse> performConf(long version) {
        return emitter -> {
            Logger.debug(TAG, "read remote config");
            ConfigurationRequest apireq;
            if (version > -1) {
                apireq = new ConfigurationRequest(version, true);
            } else {
                apireq = new ConfigurationRequest(true);
            }

            analyticsHelper.amsRequest(apireq.getRequestString());
            // The duration covers only performAction. For example, a start of 1000 and a stop of
            // 1250 report 250 ms.
            final long start = System.currentTimeMillis();
            final ConfigurationResponse res = apireq.performAction();
            if (res != null && res.getOperation() != null) {
                final long stop = System.currentTimeMillis();
                final long duration = stop - start;
                analyticsHelper.amsResponse(duration, apireq.getRequestString(), res.getOperation().isFromCache());
            }

            // Emission is skipped once the observer is disposed, because RxJava would send a late
            // onError to its global error handler.
            if (!emitter.isDisposed()) {
                if (res == null || !res.isValid()) {
                    // Null and invalid responses both end as an error, which the observer only
                    // logs, so no setting changes.
                    emitter.onError(new Throwable("response == null or response is not valid"));
                } else {
                    emitter.onNext(res);
                    emitter.onComplete();
                }
            }
        };
    }

    public void updateAdsConf(long version) {
        Logger.debug(TAG, "updateAdLevels");
        // subscribeOn(io) keeps the blocking request off the main thread. observeOn(mainThread)
        // makes onNext change application state on the main thread.
        addDisposable(Observable.create(performConf(version)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ConfigurationResponse>() {

                    @Override
                    protected void onStart() {
                    }

                    @Override
                    public void onNext(ConfigurationResponse confRes) {
                        Logger.debug(TAG, "onNext");
                        // A response without a configuration block yields no advertising settings.
                        AdvertisingConfig advConfig = confRes.getConfiguration() != null ? confRes.getConfiguration().getAdvertisingConfig() : null;
                        BackendDataState data = PlayApplication.getApplication().getBackendDataState();

                        // Guest mode changes only when every nested level is present; otherwise
                        // the previous value stays.
                        if(confRes.getConfiguration() != null && confRes.getConfiguration().getAppConfig() != null && confRes.getConfiguration().getAppConfig().getMobileAppConfig() != null) {
                            PlayApplication.getApplication().setGuestModeEnable(confRes.getConfiguration().getAppConfig().getMobileAppConfig().getGuestMode());
                        }

                        // The frequency service is cleared only when new advertising settings were
                        // actually stored in the data state.
                        if (advConfig != null && data != null) {

                            data.setAdvertising(advConfig);
                            if (PlayApplication.getApplication().getServiceLocator() != null && PlayApplication.getApplication().getServiceLocator().getBaseAdvertisingFrequencyService() != null) {
                                PlayApplication.getApplication().getServiceLocator().getBaseAdvertisingFrequencyService().clearFrequencyServiceState();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged. There is no retry, and the existing settings
                        // stay as they are.
                        Logger.debug(TAG, "onError");
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    public void dispose() {
        disposables.dispose();
    }

}
