/*
 * Loads recent items for a section view from the response cache in the same way as
 * RecentPresenter, and also fetches the playback state entries into that view. getRecent runs the
 * cache lookup on an io thread, applies resume positions only when the view already holds state
 * entries, and delivers one list on the main thread. readEntryState stores the entries through
 * saveStateEntries and shows no progress. On error it only logs, so later lists are shown without
 * positions. dispose clears the view, so late results from either path are dropped.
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

import net.belbetec.analytics.userdata.EntryStateCallback;
import net.belbetec.analytics.userdata.StateEntry;
import net.belbetec.analytics.userdata.UserData;
import net.belbetec.api.cache.ResponseCache;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.logger.Logger;

public class RecentSectionPresenter extends BasePresenter {

    private static String TAG = "RecentSectionPresenter";
    private RecentSectionFragmentView view;

    public RecentSectionPresenter(RecentSectionFragmentView view) {
        this.view = view;
        Logger.debug(TAG, "instance created");
    }

    public void getRecent(String type, List<Long> items) {
        Observable<List<Item>> source = Observable.create(getRecentSource(type, items));

        // Each error goes to routeError, and an emission from the returned stream subscribes to
        // the source again.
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
                        // Progress is hidden here because the source never completes, so
                        // onComplete never runs.
                        view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "getRecent.onError -> message: " + e.getLocalizedMessage());
                        view.hideProgress();
                        view.showEmpty();
                    }

                    // Left empty because the source emits once and never completes.
                    @Override
                    public void onComplete() {

                    }
                });

        addDisposable(disposable);
    }

    private ObservableOnSubscribe<List<Item>> getRecentSource(@Nullable String type, List<Long> items) {
        ObservableOnSubscribe<List<Item>> source = emitter -> {
            Logger.debug(TAG, "getRecentSource -> get recent from cache");
            ResponseCache cache = NSApplication.getResponseCache();

            List<Item> recent = cache.getItems(items, type);

            // Live types also collect the virtual live items from the cache.
            if (type != null && type.equalsIgnoreCase("item_live")) {
                recent.addAll(cache.getItems(items, "item_live_virtual"));
            }

            if (!recent.isEmpty()) {
                Logger.debug(TAG, "getRecentSource -> sort items according to order from CM");
                // Each item is ranked by items.indexOf of its id, with -1 for ids missing from the
                // list. The stable sort keeps cache order among equal ranks.
                Collections.sort(recent, (o1, o2) -> Integer.compare(items.indexOf(o1.getIntId()), items.indexOf(o2.getIntId())));
            }

            if (!emitter.isDisposed()) {
                // The view is read once into a local, so a dispose call on another thread cannot
                // clear it between the check and the use.
                RecentSectionFragmentView currentView = view;
                if (currentView != null) {
                    List<StateEntry> stateEntries = currentView.getStateEntries();
                    // Entries that have not arrived yet leave the positions unset, and the list is
                    // still emitted.
                    if (stateEntries != null) {
                        updatePositions(stateEntries, recent);
                    }

                    emitter.onNext(recent);
                }
            }
        };
        return source;
    }

    public void readEntryState(UserData userData) {
        Logger.debug(TAG, "readEntryState -> start fetching video playback state/position for user");
        userData.readEntryState(new EntryStateCallback() {
            @Override
            public void onSuccess(List<StateEntry> content) {

                if (view == null) {
                    return;
                }

                Logger.debug(TAG, "readEntryState -> data was fetched. size: " + content.size());
                // Later getRecent calls read these entries to set positions, and lists emitted
                // earlier keep whatever positions they already had.
                view.saveStateEntries(content);
            }

            @Override
            public void onError() {
                Logger.debug(TAG, "Error");
            }
        });
    }

    /**
     * Goes through the entries in the outer loop and does not stop at the first match, so every
     * matching item is updated and a later entry with the same media id overwrites an earlier one.
     * Items are excluded by their live type rather than checked for video on demand. For example,
     * location 90 gives a position of 90000.
     */
    public void updatePositions(List<StateEntry> content, List<Item> itemsFromCache) {
        Logger.debug(TAG, "updatePositions -> update position for data from cache according to data from CM");
        for (StateEntry stateEntry : content) {
            for (Item item : itemsFromCache) {
                if (!item.getType().equals("item_live") && !item.getType().equals("item_live_virtual")) {
                    if (String.valueOf(item.getIntId()).equals(stateEntry.getMediaId())) {
                        item.setVideoPosition(stateEntry.getLocation() * 1000L);
                    }
                }
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        Logger.debug(TAG, "dispose");
        // Clearing the view stops a pending state callback and a running source from reaching the
        // view.
        this.view = null;
    }
}
