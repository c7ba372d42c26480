/*
 * Loads one section response in the background and drives a SectionView with it. loadSection
 * builds the request and reports the request and the response to the analytics helper. It passes
 * the response to routeResponse, then delivers results to the view on the main thread. Progress is
 * shown when the subscription starts and hidden on every outcome. Errors go through routeError
 * inside retryWhen: each emission resubscribes and repeats the request, and an error ends the
 * stream. dispose clears the subscriptions and drops the view.
 */
package net.belbetec.lib.gui.grid.section;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.request.General.GetSectionDA;
import net.belbetec.api.response.section.SectionResponse;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class SectionPresenter extends BasePresenter {

    private static final String TAG = "SectionPresenter";
    private SectionView view;
    /**
     * Taken from the service locator once, when the presenter is constructed.
     */
    private AnalyticsHelper analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
    public SectionPresenter(SectionView view) {
        this.view = view;
        Logger.debug(TAG, "instance created");
    }

    /**
     * forceNetwork is handed to the request object, which decides whether cached data may be used.
     */
    public void loadSection(final String link, final boolean forceNetwork) {
        // Runs on the io scheduler. When the response or its operation is null, nothing is emitted
        // and the stream completes, so progress is hidden.
        addDisposable(Observable.create((ObservableEmitter<SectionResponse> emitter) -> {
            AnalyticsData analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();
            GetSectionDA da = new GetSectionDA(link);
            String request = da.getRequestString();
            da.setForceNetwork(forceNetwork);
            analyticsHelper.screenRequest(analyticsData, request);
            SectionResponse response = da.performAction();
            if (response != null && response.getOperation() != null) {
                analyticsHelper.screenResponse(analyticsData, request, response.getOperation().isFromCache());
                routeResponse(emitter, response);
            } else {
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(throwable -> routeError(view, throwable)))
                .subscribeWith(new DisposableObserver<SectionResponse>() {
                    @Override
                    protected void onStart() {
                        Logger.debug(TAG, "loadSection.onStart -> start fetching section. link: " + link);
                        view.showProgress();
                    }

                    @Override
                    public void onNext(SectionResponse response) {
                        Logger.debug(TAG, "loadSection.onNext -> data was fetched");
                        // Progress is hidden before each section is shown.
                        view.hideProgress();
                        view.showSection(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "loadSection.onError -> Error, message: " + e.getLocalizedMessage());
                        view.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                })
        );
    }

    @Override
    public void dispose() {
        super.dispose();
        Logger.debug(TAG, "dispose");
        view = null;
    }
}
