/*
 * Loads banner information for a link off the main thread and hands the response's head item to
 * the view on the main thread. getInformation runs the request synchronously inside the emitter,
 * reports request and response timing to the analytics helper, and passes the response to
 * routeResponse. Each failure is routed through routeError inside retryWhen. An item emitted by
 * routeError resubscribes and reruns the whole request and its analytics, while an error it
 * returns ends in onError.
 */
package net.belbetec.lib.gui.grid.banner;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.request.banner.GetInformationDA;
import net.belbetec.api.response.banner.GetInformationResponse;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.logger.Logger;

public class BannerItemPresenter extends BasePresenter {

    private static final String TAG = "BannerItemPresenter";

    /**
     * Set to null in dispose.
     */
    private BannerItemView view;
    /**
     * Passed along with every analytics request and response report.
     */
    private AnalyticsData analyticsData;


    public BannerItemPresenter(BannerItemView view, AnalyticsData analyticsData) {
        this.view = view;
        this.analyticsData = analyticsData;
        Logger.debug(TAG, "instance created");
    }


    public void loadInfo(String link) {
        // Because retryWhen comes after observeOn, routeError receives errors on the main thread,
        // while the request itself runs on the IO scheduler.
        addDisposable(
                Observable.create(getInformation(link))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(errors -> errors.flatMap(error -> routeError(view, error)))
                        .subscribeWith(new DisposableObserver<GetInformationResponse>() {
                            @Override
                            protected void onStart() {
                                Logger.debug(TAG, "loadInfo -> on start");
                            }

                            @Override
                            public void onNext(GetInformationResponse response) {
                                Logger.debug(TAG, "loadInfo -> on next");
                                // Only the head item of the response is given to the view.
                                view.showData(response.getHead());
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors that get past the retry handling are only logged; the
                                // view is not told.
                                Logger.debug(TAG, "loadInfo -> on error");
                            }

                            @Override
                            public void onComplete() {
                                Logger.debug(TAG, "loadInfo -> on complete");
                            }
                        }));
    }

    private ObservableOnSubscribe<GetInformationResponse> getInformation(String link) {
        return emitter -> {
            Logger.debug(TAG, "get information");
            GetInformationDA informationRequest = new GetInformationDA(link);

            AnalyticsHelper analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
            analyticsHelper.amsRequest(informationRequest.getRequestString(), analyticsData);
            // The start time is taken after amsRequest, so the reported duration covers only
            // performAction.
            long timeStart = System.currentTimeMillis();
            GetInformationResponse response = informationRequest.performAction();
            // Timing is reported only when both the response and its operation exist; the cache
            // flag marks results that were served from cache.
            if (response != null && response.getOperation() != null) {
                analyticsHelper.amsResponse(System.currentTimeMillis() - timeStart, informationRequest.getRequestString(), response.getOperation().isFromCache(), analyticsData);
            }

            // A null response still reaches routeResponse, which decides what the emitter
            // receives.
            routeResponse(emitter, response);
        };
    }

    @Override
    public void dispose() {
        super.dispose();
        Logger.debug(TAG, "dispose");
        // The view reference is dropped after super.dispose has run.
        this.view = null;
    }
}
