/*
 * Loads series grid data for SeriesView. loadSeries wraps a blocking category grid request in an
 * Observable that runs on the IO scheduler and delivers on the Android main thread. Each error is
 * passed to routeError, and the source is subscribed again whenever the observable it returns
 * emits. Request, response and screen-ready analytics are logged around the call. The subscription
 * is registered with addDisposable, so dispose cancels it and then drops the view reference.
 */
package net.belbetec.lib.gui.series;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.request.screen.category.GetCategoryGridRequest;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class SeriesPresenter extends BasePresenter {

    private final static String TAG = "SeriesPresenter";
    private SeriesView view;
    /**
     * May arrive null and is then filled in on the first request from AnalyticsDataHelper.
     */
    private AnalyticsData analyticsData;
    private AnalyticsHelper analyticsHelper;

    public SeriesPresenter(SeriesView view, AnalyticsData analyticsData) {
        this.analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();
        this.view = view;
        this.analyticsData = analyticsData;
        Logger.debug(TAG, "instance created");
    }

    public void loadSeries(String id) {
        Disposable disposable = Observable.create(getScreenCategoriesSource(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(throwableObservable -> throwableObservable.flatMap(throwable -> routeError(view, throwable)))
                .subscribeWith(new DisposableObserver<GetScreenGridResponse>() {
            @Override
            public void onStart() {
                Logger.debug(TAG, "loadSeries.onStart -> start loading series with its seasons");
                view.showLoading();
            }

            @Override
            public void onNext(GetScreenGridResponse response) {
                Logger.debug(TAG, "loadSeries.onNext -> loading was finished successfully");
                // Data is shown before the loading view is hidden, so the content is already in
                // place when the spinner disappears.
                view.showData(response);
                view.hideLoading();

                analyticsHelper.screenReady(analyticsData,
                                            analyticsData.getScreenType(),
                                            response.getOperation().isFromCache(),
                                            AnalyticsDataHelper.getInstance().getOpenScreenTime());

            }

            @Override
            public void onError(Throwable e) {
                // Reached only once retrying stops with an error; it hides the loading view but
                // does not call showError.
                Logger.debug(TAG, "loadSeries.onError -> message: " + e.getLocalizedMessage());
                e.printStackTrace();
                view.hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });
        addDisposable(disposable);
    }

    private ObservableOnSubscribe<GetScreenGridResponse> getScreenCategoriesSource(String id) {
        // Runs on an IO thread, and performAction blocks that thread until the response arrives.
        return emitter -> {
            Logger.debug(TAG, "getScreenCategoriesSource -> start loading id: " + id);
            GetCategoryGridRequest getCategoryGridRequest = new GetCategoryGridRequest(id);

            String requestString = getCategoryGridRequest.getRequestString();
            // Fills in the analytics data lazily; later requests reuse the same value.
            if (analyticsData == null) {
                analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();
            }
            analyticsHelper.amsRequest(requestString, analyticsData);
            analyticsHelper.screenRequest(analyticsData, requestString);

            // Times the request in milliseconds. The timing and cache flag are reported only when
            // both the response and its operation are non-null.
            long start = System.currentTimeMillis();
            GetScreenGridResponse response = getCategoryGridRequest.performAction();
            if (response != null && response.getOperation() != null) {
                analyticsHelper.amsResponse(System.currentTimeMillis() - start, requestString, response.getOperation().isFromCache(), analyticsData);
                analyticsHelper.screenResponse(analyticsData, requestString, response.getOperation().isFromCache());
            }
            Logger.debug(TAG, "getScreenCategoriesSource -> response was received. Route response");
            // The response, possibly null, goes to BasePresenter's routeResponse, which decides
            // what the emitter receives.
            routeResponse(emitter, response);
        };
    }

    @Override
    public void dispose() {
        super.dispose();
        Logger.debug(TAG, "dispose");
        // Cleared after the base disposal, so the observer's callbacks have no view left to touch.
        view = null;
    }
}
