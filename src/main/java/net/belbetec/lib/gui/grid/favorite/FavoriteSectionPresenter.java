/*
 * Loads favorite items of one type from the response cache for section fragments, using the same
 * IO-to-main-thread flow as FavoritePresenter. It differs in four ways: onStart also shows
 * progress, the live type is matched ignoring case, the live check tolerates a null type, and the
 * source skips emitting once the subscription is disposed or dispose has detached the view.
 */
package net.belbetec.lib.gui.grid.favorite;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.cache.ResponseCache;
import net.belbetec.api.response.common.Item;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.logger.Logger;

public class FavoriteSectionPresenter extends BasePresenter {
    private static String TAG = "FavoriteSectionPresenter";

    private FavoriteSectionFragmentView view;
    private AnalyticsData analyticsData;

    public FavoriteSectionPresenter(FavoriteSectionFragmentView view, AnalyticsData analyticsData) {
        this.view = view;
        this.analyticsData = analyticsData;
        Logger.debug(TAG, "instance created");
    }

    public void getFavorites(String type, final List<Long> ids) {
        Disposable disposable = Observable.create(getFavoriteSource(type, ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors -> errors.flatMap(throwable -> routeError(view, throwable)))
                .subscribeWith(new DisposableObserver<List<Item>>() {
                    @Override
                    public void onStart() {
                        Logger.debug(TAG, "getFavorites.onStart -> start fetching data");
                        view.hideEmpty();
                        view.showProgress();
                    }

                    @Override
                    public void onNext(List<Item> items) {
                        Logger.debug(TAG, "getFavorites.onNext -> data was fetched");
                        // Empty results show the empty state. The empty view was already hidden in
                        // onStart, so the non-empty branch only shows items.
                        if (!items.isEmpty()) {
                            view.showItems(items, analyticsData.getScreenId(), analyticsData.getScreenType());
                        } else {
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

                    @Override
                    public void onComplete() {

                    }
                });

        addDisposable(disposable);
    }

    private ObservableOnSubscribe<List<Item>> getFavoriteSource(String type, List<Long> ids) {
        return emitter -> {
            Logger.debug(TAG, "getFavoriteSource -> get favorite from cache");

            ResponseCache responseCache = MobileApplication.getApplication().getResponseCache();
            // For "item_live" the virtual live items are appended to the list the cache returned,
            // so that same list is extended and then sorted in place.
            List<Item> items = responseCache.getItems(ids, type);
            if (type != null && type.equalsIgnoreCase("item_live")) {
                items.addAll(responseCache.getItems(ids, "item_live_virtual"));
            }
            if (!items.isEmpty()) {
                Logger.debug(TAG, "getFavoriteSource -> sort items according to order from CM");
                // Ranks each item by the index of its getIntId value in ids. Unmatched values get
                // -1 and come first, and equal ranks keep their order.
                Collections.sort(items, (o1, o2) -> Integer.compare(ids.indexOf(o1.getIntId()), ids.indexOf(o2.getIntId())));
            }

            // The lambda reads the presenter's current view field, so once dispose sets it to null
            // the result is dropped instead of delivered.
            if (!emitter.isDisposed() && view != null) {
                emitter.onNext(items);
            }
        };
    }

    @Override
    public void dispose() {
        super.dispose();
        Logger.debug(TAG, "dispose");
        view = null;
    }

}
