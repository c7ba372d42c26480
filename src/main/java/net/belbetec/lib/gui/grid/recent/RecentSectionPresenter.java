/*
 * Works like RecentPresenter's cache path for a RecentSectionFragmentView, and also fetches the
 * user's playback state. readEntryState asks UserData for state entries and passes them to the
 * view through saveStateEntries. getRecent later reads them back through getStateEntries on the io
 * thread to set video positions before delivering items on the main thread. Position matching here
 * skips live types and lets the last matching entry win.
 */
package net.belbetec.lib.gui.grid.recent;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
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
import net.belbetec.userdata.StateEntry;
import net.belbetec.userdata.UserData;
import net.belbetec.userdata.callbacks.EntryStateCallback;

public class RecentSectionPresenter extends BasePresenter {

    private static String TAG = "RecentSectionPresenter";

    private RecentSectionFragmentView view;
    private AnalyticsData analyticsData;

    public RecentSectionPresenter(RecentSectionFragmentView view, AnalyticsData analyticsData) {
        this.view = view;
        this.analyticsData = analyticsData;
        Logger.debug(TAG,"instance created");
    }

    public void getRecent(String type, List<Long> idList) {
        // Registered with addDisposable so dispose() stops it. Errors pass through routeError,
        // whose returned stream decides whether retryWhen subscribes again.
        addDisposable(Observable.create(getRecentSource(type, idList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(throwable -> routeError(view, throwable)))
                .subscribeWith(
                        new DisposableObserver<List<Item>>() {

                            @Override
                            public void onStart() {
                                Logger.debug(TAG, "getRecent.onStart -> start fetching data");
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

                                // Progress is hidden here because the source never completes and
                                // onComplete below does nothing.
                                view.hideProgress();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Logger.debug(TAG, "getRecent.onError -> message: " + throwable.getLocalizedMessage());
                                view.hideProgress();
                                view.showEmpty();
                            }

                            @Override
                            public void onComplete() {
                                // Not used.
                            }

                        }
                )
        );
    }

    private ObservableOnSubscribe<List<Item>> getRecentSource(String type, List<Long> idList) {
        return emitter -> {
            Logger.debug(TAG, "getRecentSource -> get recent from cache");
            ResponseCache responseCache = MobileApplication.getApplication().getResponseCache();
            // Must return a mutable list, since it is extended and sorted in place.
            List<Item> listItems = responseCache.getItems(idList, type);

            // live items also include virtual live items
            if (type!= null && type.equalsIgnoreCase("item_live")) {
                listItems.addAll(responseCache.getItems(idList, "item_live_virtual"));
            }

            if (!listItems.isEmpty()) {
                Logger.debug(TAG, "getRecentSource -> sort items according to order from CM");
                // Stable sort by idList.indexOf of each getIntId(); ids that are not found give -1
                // and come first.
                Collections.sort(listItems, (o1, o2) -> Integer.compare(idList.indexOf(o1.getIntId()), idList.indexOf(o2.getIntId())));
            }

            if (!emitter.isDisposed()) {
                // Read once into a local so that a dispose on the main thread cannot null it
                // between the check and the calls.
                RecentSectionFragmentView view = this.view;
                if (view != null) {
                    List<StateEntry> stateEntryList = view.getStateEntries();
                    // A null entry list skips the positions, but the items are still emitted.
                    if (stateEntryList != null) {
                        updatePositions(stateEntryList, listItems);
                    }
                    emitter.onNext(listItems);
                }
            }
        };

    }

    public void readEntryState(UserData userData) {
        Logger.debug(TAG, "readEntryState -> start fetching video playback state/position for user");
        userData.readEntryState(new EntryStateCallback() {

            @Override
            public void onSuccess(List<StateEntry> result) {
                // Dropped when dispose has already cleared the view.
                if (view == null) { return; }
                Logger.debug(TAG, "readEntryState -> data was fetched. size: " + result.size());
                view.saveStateEntries(result);
            }

            @Override
            public void onError() {
                // Failure is only logged; the view is not told.
                Logger.debug(TAG, "Error");
            }

        });
    }

    /**
     * Both lists must be non-null. For each entry, every item whose id as a string equals the
     * entry's media id gets location times 1000, so 12 becomes 12000. item_live and
     * item_live_virtual items are never changed. There is no break, so when two entries share a
     * media id the later entry's location remains.
     */
    public void updatePositions(List<StateEntry> stateEntryList, List<Item> recentList) {
        Logger.debug(TAG, "updatePositions -> update position for data from cache according to data from CM");
        for (StateEntry stateEntry : stateEntryList) {
            for (Item item : recentList) {
                if (!(item.getType().equals("item_live")) && !(item.getType().equals("item_live_virtual")) && String.valueOf(item.getIntId()).equals(stateEntry.getMediaId())) {
                    item.setVideoPosition(stateEntry.getLocation() * 1000L);
                }

            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        Logger.debug(TAG, "dispose");
        // getRecentSource and the readEntryState callback check this field before they touch the
        // view.
        view = null;
    }
}
