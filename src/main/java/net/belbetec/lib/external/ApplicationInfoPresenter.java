/*
 * Loads application information for an app id and reports it to a view. The request runs inside an
 * Observable on the io scheduler, with analytics recorded around it, and results arrive on the
 * main thread. Errors go through the base presenter's routeError, which decides whether to retry
 * before the view's onError is reached. The observer is registered with the base presenter's
 * disposables.
 */
package net.belbetec.lib.external;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.domain.account.GetApplicationInfoRequest;
import net.belbetec.api.domain.account.GetApplicationInfoResponse;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.logger.Logger;

public class ApplicationInfoPresenter extends BasePresenter {

    private static final String TAG = "ApplicationInfoPresenter";

    private ApplicationInfoView view;

    /**
     * Resolved from the service locator when the presenter is constructed, so the application's
     * locator must already exist at that point.
     */
    AnalyticsHelper analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();

    public ApplicationInfoPresenter(ApplicationInfoView view) {
        this.view = view;
    }

    public void loadApplicationInfo(final String appId, final String appToken){
        Logger.debug(TAG, "loadApplicationInfo -> appId: " + appId);

        // The body runs only on subscription, and runs again on each retry, repeating the request
        // and its analytics.
        Observable<GetApplicationInfoResponse> observable = Observable.create(emitter -> {
            GetApplicationInfoRequest request = new GetApplicationInfoRequest(appId);

            Logger.debug(TAG, "loadApplicationInfo.DisposableObserver -> performing ApplicationInfo request");
            // The request is logged before it is performed. The response is logged only when it
            // carries an operation, together with the elapsed milliseconds and whether it came
            // from the cache.
            analyticsHelper.amsRequest(request.getRequestString());
            long startTime = System.currentTimeMillis();
            // This is a blocking call, kept off the main thread by subscribeOn below.
            final GetApplicationInfoResponse response = request.performAction();
            if (response != null && response.getOperation() != null) {
                analyticsHelper.amsResponse(System.currentTimeMillis() - startTime, request.getRequestString(), response.getOperation().isFromCache());
            }
            // The emitter and the response, which may be null, are handed to routeResponse from
            // the base presenter.
            routeResponse(emitter,response);
        });

        DisposableObserver<GetApplicationInfoResponse> disposableObserver = new DisposableObserver<GetApplicationInfoResponse>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(GetApplicationInfoResponse response) {
                Logger.debug(TAG, "loadApplicationInfo.DisposableObserver.onNext -> application info loaded successfully");
                // Runs on the main thread and passes back the same id and token the caller
                // supplied.
                view.onInfoLoaded(appId, appToken, response.getInfo());
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug(TAG, "loadApplicationInfo.DisposableObserver.onError -> can't load application info, error happen");
                e.printStackTrace();
                // Reached only once the retryWhen handler errors instead of resubscribing.
                view.onError(appId);
            }

            @Override
            public void onComplete() {

            }

        };

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(handler -> handler.flatMap(error -> routeError(view, error)))
                .subscribeWith(disposableObserver);

        // Registered so the base presenter can dispose of the pending request.
        addDisposable(disposableObserver);
    }

}
