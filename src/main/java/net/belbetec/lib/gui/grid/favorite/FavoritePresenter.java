/*
 * Loads favorite items for one content type and pushes them to a FavoriteView. getFavorites reads
 * the response cache on an IO thread, orders the result by the given id list and delivers it on
 * the main thread, where the view shows either the items or its empty state and then hides
 * progress. getFavoritesItems does the same display work synchronously, using items already in
 * memory filtered by type. The view and analytics data are set once by the constructor, and
 * dispose detaches the view, so the presenter should not be used after it.
 */
package net.belbetec.lib.gui.grid.favorite;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.cache.ResponseCache;
import net.belbetec.api.response.common.Item;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.logger.Logger;

public class FavoritePresenter extends BasePresenter {
    public static String TAG = "FavoritePresenter";

    private FavoriteView view;
    private AnalyticsData analyticsData;

    public FavoritePresenter(FavoriteView view, AnalyticsData analyticsData) {
        this.view = view;
        this.analyticsData = analyticsData;
        Logger.debug(TAG, "instance created");
    }

    public void getFavorites(String type, final List<Long> ids) {
        // Each error from the source goes to the base presenter's routeError together with the
        // view; the observable it returns decides whether the source is subscribed again or the
        // error reaches onError. The resulting subscription is registered with the base presenter
        // below.
        Disposable disposable = Observable.create(getFavoritesResponse(type, ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors -> errors.flatMap(throwable -> routeError(view, throwable)))
                .subscribeWith(new DisposableObserver<List<Item>>() {
                    @Override
                    public void onStart() {
                        Logger.debug(TAG, "getFavorites.onStart -> start fetching data");
                        view.hideEmpty();
                    }

                    @Override
                    public void onNext(List<Item> items) {
                        // An empty list switches the view to its empty state instead of showing
                        // items; progress is hidden in both branches.
                        if (!items.isEmpty()) {
                            Logger.debug(TAG, "getFavorites.onNext -> data was fetched");
                            view.showItems(items, analyticsData.getScreenId(), analyticsData.getScreenType());
                            view.hideEmpty();
                        } else {
                            Logger.debug(TAG, "getFavorites.onNext -> data is empty");
                            view.showEmpty();
                        }

                        view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "getFavorites.onError -> message: " + e.getLocalizedMessage());
                        view.hideProgress();
                        view.showEmpty();
                    }

                    // The source never calls onComplete, so nothing needs to happen here.
                    @Override
                    public void onComplete() {

                    }
                });

        addDisposable(disposable);
    }

    public void getFavoritesItems(String type, final List<Item> items) {
        Logger.debug(TAG, "getFavoritesItems: "+type+", "+items.size());
        List<Item> collection = new ArrayList<>();
        // Keeps only items whose getType equals type exactly, so the match is case-sensitive, and
        // preserves input order.
        for (Item item : items ) {
            if (item.getType().equals(type))
                collection.add(item);
        }

        if (!collection.isEmpty()) {
            Logger.debug(TAG, "getFavorites: " + collection.size());
            view.showItems(collection, analyticsData.getScreenId(), analyticsData.getScreenType());
            view.hideEmpty();
        } else {
            Logger.debug(TAG, "getFavorites: empty");
            view.showEmpty();
        }

        view.hideProgress();
    }

    /**
     * Builds the logic that runs on each subscription: one onNext with the cached items for ids,
     * and no completion.
     */
    private ObservableOnSubscribe<List<Item>> getFavoritesResponse(String type, List<Long> ids) {
        return observableEmitter -> {
            Logger.debug(TAG, "getFavoritesResponse -> get response cache");

            ResponseCache responseCache = MobileApplication.getApplication().getResponseCache();

            List<Item> items = new ArrayList<>();
            // Live items are stored under two cache types, so both are fetched for the same ids
            // and merged into a new list, plain ones first.
            if (type.equals("item_live")) {
                Logger.debug(TAG, "getFavoritesResponse -> add virtual channels and simple channels to one list");
                items.addAll(responseCache.getItems(ids, "item_live"));
                items.addAll(responseCache.getItems(ids, "item_live_virtual"));
            } else {
                Logger.debug(TAG, "getFavoritesResponse -> create list for items from cache");
                items = responseCache.getItems(ids, type);
            }

            if (!items.isEmpty()) {
                Logger.debug(TAG, "getFavoritesResponse -> sort collection appropriate to order from CM");
                // Each item is ranked by the index its getIntId value has in ids, so a value at
                // index 0 sorts before one at index 1. A value not found gets -1 and sorts ahead
                // of all found ones. Collections.sort is stable, so ties keep the merged order.
                Collections.sort(items, (o1, o2) -> Integer.compare(ids.indexOf(o1.getIntId()), ids.indexOf(o2.getIntId())));
            }
            observableEmitter.onNext(items);
        };
    }

    @Override
    public void dispose() {
        super.dispose();
        Logger.debug(TAG, "dispose");
        view = null;
    }
}
