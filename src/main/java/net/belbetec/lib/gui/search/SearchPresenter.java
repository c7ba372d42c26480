/*
 * Runs searches for a SearchView: search builds an RxJava chain whose source performs the
 * SearchRequest on an io thread, records request and response analytics, and hands the response to
 * routeResponse from BasePresenter. Results are observed on the main thread and pushed to the
 * view. Each subscription is registered with addDisposable so dispose can cancel it, and dispose
 * also nulls the view, which is why every callback checks it first.
 */
package net.belbetec.lib.gui.search;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.request.search.SearchRequest;
import net.belbetec.api.response.search.SearchResponse;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.logger.Logger;

public class SearchPresenter extends BasePresenter {
    private static final String TAG = "SearchPresenter";

    private SearchView view;
    private AnalyticsData analyticsData;
    private AnalyticsHelper analyticsHelper;

    public SearchPresenter(SearchView view, AnalyticsData analyticsData) {
        // The analytics helper is fetched once here and reused for every search.
        analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();
        this.view = view;
        this.analyticsData = analyticsData;

        Logger.debug(TAG, "instance created");
    }

    public void search(final String query, final String screenId, final String screenType) {

        Disposable disposable = Observable
                .create(getSource(query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors -> errors
                        .flatMap(throwable -> routeError(view, throwable)))
                .subscribeWith(new DisposableObserver<SearchResponse>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        Logger.debug(TAG, "search.onStart -> start searching: " + query);
                        // The search event uses the screen id and type passed by the caller, while
                        // the request analytics in getSource use the presenter's analyticsData.
                        analyticsHelper.search(
                                new AnalyticsData.Builder()
                                        .setScreenType(screenType)
                                        .setScreenId(screenId)
                                        .setSearchKeyword(query).build()
                        );

                        if (view != null) {
                            view.showProgress();
                        }
                    }

                    @Override
                    public void onNext(SearchResponse response) {
                        if (view != null) {
                            Logger.debug(TAG, "search.onNext -> searching finished");
                            view.hideProgress();
                            // The response type comes from the head and the cache flag from the
                            // operation; both are passed through for the view's analytics.
                            view.showItems(query, response.getItems(), response.getHead().type, response.getOperation().isFromCache());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            Logger.debug(TAG, "search.onError -> error corrupted while loading");
                            view.hideProgress();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        addDisposable(disposable);
    }

    private ObservableOnSubscribe<SearchResponse> getSource(final String query) {
        // Runs on the io scheduler because performAction returns only once the response is
        // available.
        return emitter -> {
            Logger.debug(TAG, "getSource -> searching data");
            SearchRequest request = new SearchRequest(query);

            analyticsHelper.amsRequest(request.getRequestString(), analyticsData);
            analyticsHelper.screenRequest(analyticsData, request.getRequestString());
            long start = System.currentTimeMillis();
            SearchResponse response = request.performAction();
            // Timing is reported only when both the response and its operation exist; for example,
            // a start at 1000 ms and a return at 1350 ms log a wait of 350. The response is routed
            // even when it is null.
            if (response != null && response.getOperation() != null) {
                long waitTime = System.currentTimeMillis() - start;
                analyticsHelper.amsResponse(waitTime, request.getRequestString(), response.getOperation().isFromCache(), analyticsData);
                analyticsHelper.screenResponse(analyticsData, request.getRequestString(), response.getOperation().isFromCache());
            }

            routeResponse(emitter, response);
        };
    }

    @Override
    public void dispose() {
        super.dispose();
        Logger.debug(TAG, "dispose");
        // Dropping the view means the presenter no longer holds the activity once it is destroyed.
        view = null;
    }
}
