/*
 * Runs the search screen's logic. A query goes through the interactor on the io scheduler; each
 * result is saved as a recent query and cached before it reaches the view on the ui scheduler.
 * subscribe() shows the cached model again without a new request. Suggestion lists come either
 * from stored past queries, when the field is empty, or from the dynamic search while text is
 * typed. Every subscription goes into compositeDisposable from the base presenter.
 */
package net.belbetec.play365.search;

import net.belbetec.core.Base365Presenter;
import net.belbetec.logger.Logger;
import net.belbetec.play365.search.interactor.SearchPlay365Interactor;
import net.belbetec.play365.search.model.SearchPlay365ViewModel;

public class SearchPlay365Presenter extends Base365Presenter<SearchPlay365Contract.View, SearchPlay365Interactor, SearchPlay365ViewModel>
        implements SearchPlay365Contract.Presenter {

    private static final String TAG = "SearchPlay365Presenter";

    public SearchPlay365Presenter(SearchPlay365Contract.View view, SearchPlay365Interactor interactor) {
        super(view, interactor);
    }

    @Override
    public void search(String query) {
        Logger.debug(TAG, "search: " + query);
        compositeDisposable.add(
        interactor.search(query)
                .map(model -> {
                    // The query is saved only once a response arrives, so a search that fails or
                    // emits nothing is never stored. This step runs on the io thread because of
                    // the subscribeOn further down.
                    saveSearchQuery(query);
                    return model;
                })
                .map(this::cacheViewModel)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(model -> {
                    Logger.debug(TAG, "search onNext items = " + model.getVideoModels().size());
                    view.showItems(model);
                }, throwable -> {
                    Logger.debug(TAG, "search throwable -> " + throwable.getMessage());
                    // Any error, including one raised while the interactor validates the response,
                    // shows the no-results message instead of an error.
                    view.showNoResultsMessage(true);
                    throwable.printStackTrace();
                }));
    }

    @Override
    public void subscribe() {
        Logger.debug(TAG, "subscribe");
        // Shows only the model that the cacheViewModel step in search stored, so nothing appears
        // before a first search has succeeded.
        if (isDataCached()) {
            Logger.debug(TAG, "subscribe: data is cached");
            view.showItems(cacheViewModel);
        }
    }

    @Override
    public void onVideoContentResultClicked(String query, String title) {
        view.showVideoPageFragment(query, title, false, "");
    }

    @Override
    public void onCreatorResultClicked(String creator, String query, String title) {
        view.showChannelFragment(creator, query, title);
    }

    @Override
    public void onEmptySearchFieldClicked() {
        Logger.debug(TAG, "onViewCreated");
        compositeDisposable.add(
                interactor.getLastSearchQueries()
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(list -> {
                            view.showSearchQueries(list);
                        }, Throwable::printStackTrace)
        );
    }


    protected void saveSearchQuery(String query) {
        Logger.debug(TAG, "saveSearchQuery: " + query);
        // There is no subscribeOn here, so the save runs on the thread that calls this method,
        // which is the io thread when it is reached from search.
        compositeDisposable.add(
                interactor.saveSearchQuery(query)
                        .subscribe(() -> {
                                    Logger.debug(TAG, "saveSearchQuery: saved");
                                }
                                , Throwable::printStackTrace)
        );
    }

    public void makeDynamicSearch(String querySearch) {
        Logger.debug(TAG, "makeDynamicSearch: " + querySearch);
        compositeDisposable.add(interactor.dynamicSearch(querySearch)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(list -> {
                    Logger.debug(TAG, "makeDynamicSearch: onNext");
                    view.showSearchQueries(list);
                }, Throwable::printStackTrace));
    }
}
