/*
 * Loads the recent items of one type for a RecentView in two ways. getRecent reads items for an id
 * list from ResponseCache on an io thread. It orders them by id position, sets video positions
 * from the view's state entries, and delivers the list on the main thread. showItems instead
 * filters an already loaded list synchronously by exact type and applies the same position update.
 * dispose clears the view, after which the cache source emits nothing.
 */
package net.belbetec.lib.gui.grid.recent;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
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
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.StateEntry;

public class RecentPresenter extends BasePresenter {

    public static String TAG = "RecentPresenter";

    private RecentView view;
    private AnalyticsData analyticsData;

    public RecentPresenter(RecentView view, AnalyticsData analyticsData) {
        this.view = view;
        this.analyticsData = analyticsData;
        Logger.debug(TAG,"instance created");
    }

    public void getRecent(String type, List<Long> idList) {
        // The Disposable is handed to addDisposable, so dispose() on this presenter stops it. Each
        // error goes to routeError, and the stream that call returns decides under retryWhen
        // whether the source is subscribed again or the error reaches onError.
        addDisposable(Observable.create(getRecentSource(type, idList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(throwable -> routeError(view, throwable)))
                .subscribeWith(
                        new DisposableObserver<List<Item>>() {

                            @Override
                            public void onStart() {
                                Logger.debug(TAG, "getRecent.onStart -> start fetching data");
                                // Runs at subscription, before the io work, so the empty state is
                                // cleared while loading.
                                view.hideEmpty();
                                view.showProgress();
                            }

                            @Override
                            public void onNext(List<Item> items) {
                                Logger.debug(TAG, "getRecent.onNext -> data was fetched");
                                if (!items.isEmpty()) {
                                    view.showItems(items, analyticsData.getScreenId(), analyticsData.getScreenType());
                                } else {
                                    view.showEmpty();
                                }

                                // The source never signals completion itself, so progress is
                                // hidden through this direct call.
                                onComplete();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Logger.debug(TAG, "getRecent.onError -> message: " + throwable.getLocalizedMessage());
                                view.hideProgress();
                                view.showEmpty();
                            }

                            @Override
                            public void onComplete() {
                                view.hideProgress();
                            }

                        }
                )
        );
    }

    private ObservableOnSubscribe<List<Item>> getRecentSource(String type, List<Long> idList) {
        return emitter -> {
            Logger.debug(TAG, "getRecentSource -> get recent from cache");
            MobileApplication mobileApplication = MobileApplication.getApplication();
            ResponseCache responseCache = mobileApplication.getResponseCache();

            // The list from getItems is extended and sorted in place, so it must be mutable.
            List<Item> recentList = responseCache.getItems(idList, type);

            // live items also include virtual live items
            if (type!= null && type.equalsIgnoreCase("item_live")) {
                recentList.addAll(responseCache.getItems(idList, "item_live_virtual"));
            }

            if (!recentList.isEmpty()) {
                Logger.debug(TAG, "getRecentSource -> sort items according to order from CM");
                // Stable sort by idList.indexOf of each item's getIntId(). An id that indexOf
                // cannot find gives -1 and sorts ahead of all found ones.
                Collections.sort(recentList, (o1, o2) -> Integer.compare(idList.indexOf(o1.getIntId()), idList.indexOf(o2.getIntId())));
            }

            // This runs on the io thread and reads the view once; nothing is emitted if dispose
            // has cleared it.
            RecentView recentView = view;
            if (!emitter.isDisposed() && recentView != null) {
                List<StateEntry> stateEntryList = recentView.getStateEntries();
                // If the view is gone or the subscriber is disposed, the source returns without
                // emitting.
                emitter.onNext(updatePositions(stateEntryList, recentList));
            }
        };

    }

    /**
     * Mutates items in place and returns the same list. Only items accepted by
     * ItemUtils.isVideoOnDemand are touched. The first state entry whose media id equals the
     * item's id as a string wins, and its location is multiplied by 1000, so 12 becomes 12000.
     * Null entries or a null list leave everything unchanged.
     */
    private List<Item> updatePositions(List<StateEntry> stateEntryList, List<Item> recentList) {
        Logger.debug(TAG, "updatePositions -> update position for data from cache according to data from CM");
        if (stateEntryList != null && recentList != null) {
            for (Item item : recentList) {
                if (ItemUtils.isVideoOnDemand(item)) {
                    for (StateEntry stateEntry : stateEntryList) {
                        if ((String.valueOf(item.getIntId()).equals(stateEntry.getMediaId()))) {
                            item.setVideoPosition(stateEntry.getLocation() * 1000L);
                            break;
                        }
                    }
                }
            }
        }
        return recentList;
    }

    /**
     * Synchronous on the caller's thread; view must not have been cleared by dispose. Matching is
     * exact and case-sensitive with no virtual live merge, so "item_live" keeps only items typed
     * exactly "item_live", and a null itemType keeps nothing.
     */
    public void showItems(String itemType, List<Item> items) {
        Logger.debug(TAG, "showItems:" + itemType + ", " + items.size());

        List<Item> list = new ArrayList<>();
        for (Item item: items) {
            if (!item.getType().equals(itemType)) { continue; }
            list.add(item);
        }

        List<StateEntry> stateEntryList = view.getStateEntries();
        updatePositions(stateEntryList, list);

        if (!list.isEmpty()) {
            view.showItems(list, analyticsData.getScreenId(), analyticsData.getScreenType());
        } else {
            view.showEmpty();
        }
        // Progress is hidden in both the items case and the empty case.
        view.hideProgress();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The cache source checks this field before emitting.
        view = null;
    }
}
