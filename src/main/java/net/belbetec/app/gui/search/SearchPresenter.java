/*
 * Runs search requests for a SearchView on an IO thread and delivers the outcome on the main
 * thread. Each call to search builds an observable around a blocking SearchRequest and registers
 * its subscription with the BasePresenter disposables, so that dispose cancels it. Failed attempts
 * go through routeError, which decides whether to retry. The view reference is cleared on dispose,
 * and every callback checks it first.
 */
package net.belbetec.app.gui.search;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.search.SearchRequest;
import net.belbetec.api.response.search.SearchResponse;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.logger.Logger;

public class SearchPresenter extends BasePresenter {

    private static final String TAG = "SearchPresenter";

    /**
     * Set to null by dispose, which is why every callback checks it before use.
     */
    private SearchView view;

    public SearchPresenter(SearchView view) {
        this.view = view;
        Logger.debug(TAG, "instance created");
    }

    public void search(String query) {
        // retryWhen resubscribes to the whole source, which repeats the request, each time the
        // observable returned by routeError emits. When that observable errors, the error reaches
        // onError.
        addDisposable(Observable.create(getSource(query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(error -> routeError(view, error)))
                .subscribeWith(new DisposableObserver<SearchResponse>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        Logger.debug(TAG, "search.onStart -> start searching: " + query);
                        if(view != null) {
                            view.showProgress();
                        }
                    }

                    @Override
                    public void onNext(SearchResponse searchResponse) {
                        if(view != null) {
                            Logger.debug(TAG, "search.onNext -> searching finished");
                            view.hideProgress();
                            // Progress is hidden before the items are passed, so showItems sees
                            // the results container already visible.
                            view.showItems(query, searchResponse.getItems());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(view != null) {
                            Logger.debug(TAG, "search.onError -> error corrupted while loading");
                            // The error view is shown first, and hideProgress then makes the
                            // results container visible again behind it.
                            view.showError(e.getLocalizedMessage());
                            view.hideProgress();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }

    private ObservableOnSubscribe<SearchResponse> getSource(String query) {
        // The request is performed inside the subscribe callback, so it runs on the IO scheduler
        // and is repeated on each retry. routeResponse passes its result to the subscriber.
        return subscriber -> {
            Logger.debug(TAG, "getSource -> searching data");
            routeResponse(subscriber, new SearchRequest(query).performAction());
        };
    }

    @Override
    public void dispose() {
        // Subscriptions are disposed before the view is cleared, so a callback still in flight
        // finds either a live view or null.
        super.dispose();
        Logger.debug(TAG, "dispose");
        view = null;
    }
}
