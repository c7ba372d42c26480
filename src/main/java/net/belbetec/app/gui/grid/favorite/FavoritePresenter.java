/*
 * Loads the favorite items of one type from the application's response cache on an io thread and
 * delivers them to a FavoriteView on the main thread. getFavorites builds an Observable from
 * getFavoritesResponse, which reads the cache, merges plain and virtual live items when asked for
 * "item_live", and sorts by the caller's id order. The observer then switches the view between its
 * item, empty and progress states. Each subscription is registered with BasePresenter through
 * addDisposable, and dispose drops the view reference.
 */
package net.belbetec.app.gui.grid.favorite;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.belbetec.api.cache.ResponseCache;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.logger.Logger;

public class FavoritePresenter extends BasePresenter {

    public static String TAG = "FavoritePresenter";

    /**
     * Set by the constructor and cleared to null in dispose.
     */
    private FavoriteView view;

    public FavoritePresenter(FavoriteView view) {
        this.view = view;
        Logger.debug(TAG, "instance created");
    }

    /**
     * Each call adds a new subscription through addDisposable and does not cancel one started
     * earlier.
     */
    public void getFavorites(final String type, final List<Long> items) {
        Disposable disposable = Observable.create(getFavoritesResponse(type, items))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(throwable -> routeError(view, throwable)))
                .subscribeWith(new DisposableObserver<List<Item>>() {

                    @Override
                    public void onStart() {
                        Logger.debug(TAG, "getFavorites.onStart -> start fetching data");
                        view.hideEmpty();
                    }

                    @Override
                    public void onNext(List<Item> result) {
                        // A non-empty list is shown and the empty state is hidden. An empty list
                        // shows only the empty state. Either way progress is hidden.
                        if (!result.isEmpty()) {
                            Logger.debug(TAG, "getFavorites.onNext -> data was fetched");
                            view.showItems(result);
                            view.hideEmpty();
                        } else {
                            Logger.debug(TAG, "getFavorites.onNext -> data is empty");
                            view.showEmpty();
                        }
                        view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.debug(TAG, "getFavorites.onError -> message: " + throwable.getLocalizedMessage());
                        view.hideProgress();
                        view.showEmpty();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        addDisposable(disposable);
    }

    /**
     * The emitter sends exactly one list and never calls onComplete, so onComplete below is not
     * reached from this source.
     */
    private ObservableOnSubscribe<List<Item>> getFavoritesResponse(final String type, final List<Long> items) {
        return emitter -> {
            Logger.debug(TAG, "getFavoritesResponse -> get response cache");
            ResponseCache responseCache = NSApplication.getResponseCache();
            List<Item> itemList = new ArrayList<>();
            // For live favorites, the ids are looked up under both "item_live" and
            // "item_live_virtual", and the results are joined in that order before sorting.
            if (type.equals("item_live")) {
                Logger.debug(TAG, "getFavoritesResponse -> add virtual channels and simple channels to one list");
                itemList.addAll(responseCache.getItems(items, "item_live"));
                itemList.addAll(responseCache.getItems(items, "item_live_virtual"));
            } else {
                Logger.debug(TAG, "getFavoritesResponse -> create list for items from cache");
                // For any other type, the list returned by the cache replaces the empty list
                // created above.
                itemList = responseCache.getItems(items, type);
            }
            if (!itemList.isEmpty()) {
                Logger.debug(TAG, "getFavoritesResponse -> sort collection appropriate to order from CM");
                // Items are ordered by the position of each item's getIntId() in items. An id that
                // indexOf does not find gives -1 and sorts first. Collections.sort is stable, so
                // ties keep their cache order.
                Collections.sort(itemList, (o1, o2) -> Integer.compare(items.indexOf(o1.getIntId()), items.indexOf(o2.getIntId())));
            }
            emitter.onNext(itemList);
        };
    }

    @Override
    public void dispose() {
        super.dispose();
        Logger.debug(TAG, "dispose");
        // Cleared so the presenter no longer refers to the view once its owner is destroyed.
        view = null;
    }
}
