/*
 * Fetches application info for an app id off the main thread and reports the result to a LinkView.
 * The request runs on the io scheduler, records request and response analytics, and delivers on
 * the Android main thread. On each error, retryWhen hands it to routeError, whose returned
 * observable decides whether to retry. The subscription is registered through addDisposable.
 */
package net.belbetec.lib.external;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.domain.account.GetApplicationInfoRequest;
import net.belbetec.api.domain.account.GetApplicationInfoResponse;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.logger.Logger;

public class LinkPresenter extends BasePresenter implements IDataItemRequester {
	private static final String TAG = "LinkPresenter";

	private LinkView view;
	/**
	 * Resolved from the application's service locator once, when the presenter is created.
	 */
	AnalyticsHelper analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();

	public LinkPresenter(LinkView view) {
		this.view = view;
	}

	public void loadApplicationInfo(final String appId, final String appToken) {
		Logger.debug(TAG, "loadApplicationInfo -> appId: " + appId);

		Observable<GetApplicationInfoResponse> observable = Observable.create((ObservableOnSubscribe<GetApplicationInfoResponse>) e -> {
			GetApplicationInfoRequest request = new GetApplicationInfoRequest(appId);
			Logger.debug(TAG, "loadApplicationInfo.DisposableObserver -> performing ApplicationInfo request");
            analyticsHelper.amsRequest(request.getRequestString());
            // Taken just before performAction, so the reported duration covers only the request.
            long start = System.currentTimeMillis();
            GetApplicationInfoResponse response = request.performAction();
            // Response analytics are skipped when the response or its operation is null, since the
            // cache flag comes from the operation.
            if (response != null && response.getOperation() != null) {
                analyticsHelper.amsResponse(System.currentTimeMillis() - start , request.getRequestString(), response.getOperation().isFromCache());
            }
            // The response, possibly null, goes to routeResponse, which drives the emitter.
            routeResponse(e, response);
        }).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.retryWhen(objectObservable -> objectObservable.flatMap(o -> routeError(view, o)));

		DisposableObserver<GetApplicationInfoResponse> subscriber = new DisposableObserver<GetApplicationInfoResponse>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onNext(GetApplicationInfoResponse response) {
				Logger.debug(TAG, "loadApplicationInfo.DisposableObserver.onNext -> application info loaded successfully");
				// appToken is not sent with the request; it is only passed back to the view here.
				view.onInfoLoaded(appId, appToken, response.getInfo());
			}

			@Override
			public void onError(Throwable e) {
				Logger.debug(TAG, "loadApplicationInfo.DisposableObserver.onError -> can't load application info, error happen");
				e.printStackTrace();
				// Reached once the retry handler ends with an error instead of resubscribing.
				view.onError(appId);
			}
		};
		addDisposable(observable.subscribeWith(subscriber));
	}

}
