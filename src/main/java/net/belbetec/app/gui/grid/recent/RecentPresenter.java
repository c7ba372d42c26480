/*
 * Loads one tab's recent items from the response cache on an io thread and delivers them on the
 * main thread to a RecentView. The source looks up the cached items for the given ids and type,
 * orders them by the id list, sets resume positions from the view's state entries and emits once.
 * The observer shows the items or the empty state and hides progress, and the subscription is
 * registered through addDisposable. dispose clears the view, so a source that is still running
 * emits nothing.
 */
package net.belbetec.app.gui.grid.recent;

import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import net.belbetec.analytics.userdata.StateEntry;
import net.belbetec.api.cache.ResponseCache;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.app.util.ItemUtils;
import net.belbetec.logger.Logger;

public class RecentPresenter extends BasePresenter {

    public static String TAG = "RecentPresenter";
    private RecentView view;

    public RecentPresenter(RecentView view) {
        this.view = view;
        Logger.debug(TAG, "instance created");
    }

    public void getRecent(String type, List<Long> items) {
        // The source emits a single list and never signals completion on its own.
        Observable<List<Item>> source = Observable.create(getRecentSource(type, items));

        Disposable disposable = source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(throwable -> routeError(view, throwable)))
                .subscribeWith(new DisposableObserver<List<Item>>() {

                    @Override
                    public void onStart() {
                        Logger.debug(TAG, "getRecent.onStart -> start fetching data");
                        view.hideEmpty();
                        view.showProgress();
                    }

                    @Override
                    public void onNext(List<Item> content) {
                        Logger.debug(TAG, "getRecent.onNext -> data was fetched");
                        if (!content.isEmpty()) {
                            view.showItems(content);
                        } else {
                            view.showEmpty();
                        }
                        // The source never completes, so onComplete is called here to hide
                        // progress after the single result.
                        onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "getRecent.onError -> message: " + e.getLocalizedMessage());
                        // The empty state replaces the grid when the lookup fails.
                        view.hideProgress();
                        view.showEmpty();
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });

        addDisposable(disposable);
    }

    private ObservableOnSubscribe<List<Item>> getRecentSource(@Nullable String type, List<Long> items) {
        ObservableOnSubscribe<List<Item>> source = emitter -> {
            Logger.debug(TAG, "getRecentSource -> get recent from cache");
            ResponseCache cache = NSApplication.getResponseCache();

            // Looks up the cached items whose ids are in the list and whose type matches.
            List<Item> recent = cache.getItems(items, type);

            // Live tabs also collect the virtual live items, so both kinds show up on the same
            // tab.
            if (type != null && type.equalsIgnoreCase("item_live")) {
                recent.addAll(cache.getItems(items, "item_live_virtual"));
            }

            if (!recent.isEmpty()) {
                Logger.debug(TAG, "getRecentSource -> sort items according to order from CM");
                // Each item is ranked by items.indexOf of its id, and an id missing from the list
                // gets -1 and goes first. Collections.sort is stable, so items with equal ranks
                // keep their cache order.
                Collections.sort(recent, (o1, o2) -> Integer.compare(items.indexOf(o1.getIntId()), items.indexOf(o2.getIntId())));
            }

            // If the subscriber was disposed, nothing is emitted. The view is read once here and
            // nothing is emitted if it was cleared by dispose.
            RecentView currentView = view;
            if (!emitter.isDisposed() && currentView != null) {
                // Resume positions are applied on the io thread, just before the list is handed to
                // the main thread.
                emitter.onNext(updatePositions(currentView.getStateEntries(), recent));
            }
        };
        return source;
    }

    /**
     * Changes the items in place and returns the same list.
     */
    private List<Item> updatePositions(List<StateEntry> content, List<Item> itemsFromCache) {
        Logger.debug(TAG, "updatePositions -> update position for data from cache according to data from CM");
        // state entries may not have been loaded yet
        if (content == null) {
            return itemsFromCache;
        }
        for (Item item : itemsFromCache) {
            // Only video-on-demand items get a position, and each stops at the first state entry
            // with the same id. For example, an item with id 42 and an entry with media id "42"
            // and location 90 gets a video position of 90000.
            if (ItemUtils.isVideoOnDemand(item)) {
                for (StateEntry stateEntry : content) {
                    if (String.valueOf(item.getIntId()).equals(stateEntry.getMediaId())) {
                        item.setVideoPosition(stateEntry.getLocation() * 1000L);
                        break;
                    }
                }
            }
        }

        return itemsFromCache;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Clearing the view makes a source that is still running skip its emission.
        this.view = null;
    }
}
