/*
 * Drives the live-TV player screen: it loads the channel list, the TV screen grid of sections, the
 * programme guide for one channel and the favorites, and pushes each result to a LivePlayerView.
 * Every load builds an RxJava chain whose blocking request runs on the io scheduler, delivers on
 * the main thread and is registered through addDisposable. loadSections (also reached through
 * loadContent) zips the grid, channels, favorites and caller titles, adds two synthetic
 * categories, records the default channel and play mode, then starts loadChannels and
 * getFavorites. loadChannels fills generalChannelList, which filterFavoriteList then uses to keep
 * only favorites that are also listed channels.
 */
package net.belbetec.lib.player.live;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.cache.ResponseCache;
import net.belbetec.api.request.channels.GetChannelsGenresRequest;
import net.belbetec.api.request.channels.GetChannelsRequest;
import net.belbetec.api.request.epg.GetChannelProgramsRequest;
import net.belbetec.api.request.screen.grid.GetScreenGridRequest;
import net.belbetec.api.response.channels.GetChannelsGenresResponse;
import net.belbetec.api.response.channels.GetChannelsResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.epg.GetChannelProgramsResponse;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.lib.util.NSTimeUtils;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.callbacks.CheckFavoritesCallback;
import net.belbetec.userdata.callbacks.ReadFavoritesCallback;

public class LivePlayerPresenter extends BasePresenter {

    /**
     * Log tag passed to Logger.debug.
     */
    protected static final String TAG = "LivePlayerPresenter";

    /**
     * Cleared by dispose; the favorite callbacks check it for null before emitting.
     */
    private LivePlayerView view;

    // When we get contents of default channel we save it here
    private String defaultChannel = null;

    // This channel list we use to filter favorite list
    private List<Item> generalChannelList = new ArrayList<>();

    /**
     * Copied from the grid head's playmode in loadSections; stays null until a grid with a head
     * has been delivered.
     */
    private String playMode;

    /**
     * Set to true by either checkFavorite callback so readFavoriteSource can tell whether it
     * answered before checkFavorite returned; it is never set back to false in this class.
     */
    private boolean isCallbackIsWork;

    /**
     * May be null: getChannelSource skips analytics then, while the other sources pass it to the
     * helper as is.
     */
    protected AnalyticsData analyticsData;
    /**
     * Looked up from the service locator once, when the presenter is constructed.
     */
    private AnalyticsHelper analyticsHelper =
            PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();


    public LivePlayerPresenter(LivePlayerView view, AnalyticsData analyticsData) {
        this.view = view;
        this.analyticsData = analyticsData;
    }

    @Override
    public void dispose() {
        // The base cleanup runs first, then the view reference is dropped.
        super.dispose();
        view = null;
    }

    /**
     * Protected hook for the non-empty channel case; it forwards the items together with whether
     * the response came from the cache.
     */
    protected void handleSuccessChannelsResponse(GetChannelsResponse response) {
        boolean fromCache = response.getOperation().isFromCache();
        view.showChannelsList(response.getItems(), fromCache);
    }

    // Loading channel list
    public void loadChannels() {
        // Each call starts a new request; retryWhen routes every error through routeError, and
        // whatever that observable emits decides whether the request is subscribed again.
        addDisposable(
            Observable.create(getChannelSource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors -> errors.flatMap(error -> routeError(view, error)))
                .subscribeWith(new DisposableObserver<GetChannelsResponse>() {

                    @Override
                    public void onNext(GetChannelsResponse response) {
                        if (!isDisposed()) {
                            // An empty channel list counts as a failure and reports the response's
                            // own error text.
                            if (!response.getItems().isEmpty()) {
                                // Replaced only by a non-empty list, so an empty response leaves
                                // the previous list in place for favorite filtering.
                                generalChannelList = response.getItems();
                                handleSuccessChannelsResponse(response);
                            } else {
                                view.showError();
                                view.reportError(response.getError());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors reach the view the same way as an empty list does.
                        view.showError();
                        view.reportError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    protected void onStart() {
                    }
                })
        );

    }

    // Loading epg for channel @item.getId()
    public void loadEPG(Item item) {
        // A null channel is ignored and no request is made.
        if (item == null) {
            return;
        }
        // The same timestamp is passed as both the from and the to bound of the request.
        String interval = NSTimeUtils.dateToString(new Date());
        addDisposable(Observable.create(getEPGSource(item.getId(), interval, interval))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors -> errors.flatMap(error -> routeError(view, error)))
                .subscribeWith(new DisposableObserver<GetChannelProgramsResponse>() {

                    @Override
                    public void onNext(GetChannelProgramsResponse response) {
                        if (!response.getItems().isEmpty()) {
                            // The empty-guide placeholder is hidden only once real programmes
                            // exist.
                            view.showEpgList(response.getItems());
                            view.hideEmptyEPG();
                        } else {
                            view.showEmptyEPG();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed guide request shows the empty state rather than an error.
                        view.showEmptyEPG();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    protected void onStart() {
                    }
                }));
    }

    // Loading all sections we need to fill sections list view
    public void loadSections(List<String> titles) {

        // zip pairs the first emission of all four sources; because Observable.just(titles) emits
        // once and completes, the chain produces at most one combined result, and later favorite
        // emissions are not paired.
        addDisposable(
                Observable.zip(Observable.create(getSectionSource()),
                        Observable.create(getChannelSource()),
                        getFavoritesResponse(),
                        Observable.just(titles),
                        (sectionsResponse, channelsResponse, favoritesResponse, strings) -> {
                            // Add custom channel list category
                            GridCategory channelCategory = new GridCategory();
                            // titles must hold at least two entries: index 0 names the channels
                            // category and index 1 the favorites category.
                            channelCategory.setTitle(strings.get(0));
                            // The negative ids "-1" and "-2" mark the two categories built here
                            // rather than received from the server.
                            channelCategory.setId("-1");
                            channelCategory.setItems(channelsResponse.getItems());
                            // set id to the channels before we add them
                            sectionsResponse.setItems(setChannelsIds(sectionsResponse.getItems()));
                            // Inserting at index 0 and then at index 1 needs the grid's item list
                            // to be mutable and places channels first and favorites second.
                            sectionsResponse.getItems().add(0, channelCategory);

                            // Add custom favorites category
                            GridCategory favoritesCategory = new GridCategory();
                            favoritesCategory.setTitle(strings.get(1));
                            // On the first load generalChannelList is usually still empty, so this
                            // favorites list has not been filtered against the channels.
                            favoritesCategory.setItems(favoritesResponse);
                            favoritesCategory.setId("-2");
                            sectionsResponse.getItems().add(1, favoritesCategory);

                            return sectionsResponse;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(errors -> errors.flatMap(error -> routeError(view, error)))
                        .subscribeWith(new DisposableObserver<GetScreenGridResponse>() {
                            @Override
                            public void onNext(GetScreenGridResponse sectionsData) {
                                // The zone name is passed on only when the head and its
                                // advertising item both exist.
                                if (sectionsData.getHead() != null &&
                                        sectionsData.head.getAdvertisingItem() != null) {
                                    view.passZoneName(sectionsData.head.getAdvertisingItem().getZoneName());
                                }
                                view.showSectionsList(sectionsData.getItems());
                                if (sectionsData.head != null) {
                                    if (sectionsData.head.media != null &&
                                            !sectionsData.head.media.isEmpty()) {
                                        // The first media entry of the head is taken as the
                                        // default channel id and persisted to user preferences.
                                        defaultChannel = sectionsData.head.media.get(0);

                                        if (defaultChannel != null) {
                                            MobileApplication.getApplication().getUserPreference().setDefaultChannelId(defaultChannel);
                                        }
                                    }
                                    // Overwritten on every grid with a head, even when playmode is
                                    // null.
                                    playMode = sectionsData.head.playmode;
                                }
                                // After the sections are shown, a separate channel request
                                // refreshes generalChannelList, and getFavorites then shows
                                // favorites filtered against it.
                                loadChannels();
                                view.updateChannelData();
                                getFavorites();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Grid errors are only logged; the view gets no error state from
                                // this chain.
                                if (e != null) {
                                    Logger.debug(TAG, e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    /**
     * Numbering runs across all categories in order. Items that already have an id reset the
     * counter to follow that id, so the next unnumbered item gets id + 1. For example, existing
     * ids 5 and then 0 become 5 and 6. Null items are skipped.
     */
    private List<GridCategory> setChannelsIds(List<GridCategory> items) {
        int channelId = 1;
        for (GridCategory category : items) {
            for (Item item : category.getItems()) {
                // A channelId of 0 marks an unnumbered item; the counter is not reset between
                // categories, so a category ending with id 9 gives the next unnumbered item id 10.
                if (item != null && item.getChannelId() == 0) {
                    item.setChannelId(channelId);
                    channelId++;
                } else if (item != null){
                    channelId = item.getChannelId() + 1;
                }
            }
        }
        return items;
    }

    // Add item to recently watched
    public void addToRecent(long id, String type) {
        // Recording is handed entirely to the user-data service; nothing is reported back to the
        // view.
        MobileApplication
                .getApplication()
                .getServiceLocator()
                .getUserData()
                .addToRecent(id, type);
    }

    // Add item to favorite list
    public void addToFavorites(Item item) {
        // A null item is ignored.
        if (item != null) {
            MobileApplication
                    .getApplication()
                    .getServiceLocator()
                    .getUserData()
                    .addToFavorites(item.getIntId(), item.getType(), item.getId());

            // The view is told the new state right away, without waiting for the user-data service
            // to confirm it.
            view.onFavoriteState(true);
        }
    }

    public void deleteFromFavorites(Item item) {
        if (item != null) {
            MobileApplication
                    .getApplication()
                    .getServiceLocator()
                    .getUserData()
                    .deleteFromFavorites(item.getIntId(), item.getType(), item.getId());

            view.onFavoriteState(false);
        }
    }

    // Create callback trigger for checking if item is in favorite
    private ObservableOnSubscribe<Boolean> readFavoriteSource(Item item) {
        // If checkFavorite answers before it returns, only the callback's value is emitted;
        // otherwise false is emitted at once, and a later callback adds a second emission.
        return emitter -> {
            MobileApplication.getApplication().getServiceLocator().getUserData().checkFavorite(item.getIntId(), new CheckFavoritesCallback() {
                @Override
                public void onSuccess(boolean isFavorite) {
                    isCallbackIsWork = true;
                    if (view == null) {
                        // Once the presenter is disposed the answer is reported as not favorite.
                        emitter.onNext(false);
                    } else {
                        emitter.onNext(isFavorite);
                    }

                }

                @Override
                public void onError() {
                    // A failed check emits nothing itself; whether false was emitted depends on
                    // whether the flag was already set.
                    isCallbackIsWork = true;
                }
            });
            if (!isCallbackIsWork) {
                emitter.onNext(false);
            }
        };
    }

    /**
     * Linear scan comparing integer ids; it returns true at the first match and false for an empty
     * list.
     */
    private boolean isFavorite(long id, List<Item> items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIntId() == id) {
                return true;
            }
        }
        return false;
    }

    // Check if item is in favorite
    public void readFavorite(Item item) {
        // A null item is ignored.
        if (item == null) {
            return;
        }
        // No retryWhen here, so any error goes straight to onError and shows the item as not
        // favorite.
        addDisposable(Observable.create(readFavoriteSource(item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean isFavorite) {
                        view.onFavoriteState(isFavorite);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onFavoriteState(false);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    protected void onStart() {

                    }
                }));
    }

    /**
     * Keeps favorites whose string id equals some channel's id, in channel-list order; a favorite
     * matching two channel entries is added twice, and a favorite for an unlisted channel is
     * dropped.
     */
    private List<Item> filterFavoriteList(List<Item> favoriteChannelFull) {

        List<Item> liveChannelsList = new ArrayList<>();

        // With no channels loaded yet, the input list itself is returned unfiltered.
        if (generalChannelList.isEmpty()) {
            return favoriteChannelFull;
        }

        for (Item channel : generalChannelList) {
            for (Item favorite : favoriteChannelFull) {
                // Both ids are compared as strings, and each channel must have a non-null id.
                if (channel.getId().equals(favorite.getId())) {
                    liveChannelsList.add(favorite);
                }
            }
        }

        return liveChannelsList;
    }

    // Return favorite list
    public void getFavorites() {
        // Favorites are filtered once when emitted and again here against generalChannelList as it
        // stands on the main thread.
        addDisposable(
                getFavoritesResponse()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retryWhen(errors -> errors.flatMap(error -> routeError(view, error)))
                        .subscribeWith(new DisposableObserver<List<Item>>() {
                            @Override
                            public void onNext(List<Item> items) {
                                view.showFavorites(filterFavoriteList(items));

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error the view still receives an empty list, so the favorites
                                // area gets a defined state.
                                view.showFavorites(Collections.emptyList());
                                Logger.debug(TAG, "Error");
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onStart() {
                            }
                        })
        );
    }

    // Create trigger for loading favorite list callback
    private Observable<List<Item>> getFavoritesResponse() {

        return Observable.create(emitter -> {
            // A one-element array is used because the callback must change a flag captured by this
            // lambda.
            final boolean[] answered = {false};
            MobileApplication.getApplication().getServiceLocator().getUserData().readFavorites(new ReadFavoritesCallback() {
                @Override
                public void onSuccess(List<Long> ids) {
                    answered[0] = true;
                    // After dispose the answer is dropped without any emission.
                    if (view == null) {
                        return;
                    }
                    ResponseCache cache = MobileApplication.getApplication().getResponseCache();
                    // Only ids found in the response cache under the live and virtual-live item
                    // keys become items; the returned list must accept addAll.
                    List<Item> items = cache.getItems(ids, "item_live");
                    items.addAll(cache.getItems(ids, "item_live_virtual"));
                    if (!emitter.isDisposed()) {
                        emitter.onNext(filterFavoriteList(items));
                    }
                }

                @Override
                public void onSuccessItems(List<Item> itemList, boolean success) {
                    // The success flag is not consulted; only live and virtual-live items are
                    // kept, so each item needs a non-null type.
                    answered[0] = true;
                    List<Item> items = new ArrayList<>();
                    for (int i = 0; i < itemList.size(); i++) {
                        Item item = itemList.get(i);
                        if (item.getType().equals("item_live") ||
                                item.getType().equals("item_live_virtual")) {
                            items.add(item);
                        }
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onNext(filterFavoriteList(items));
                    }
                }

                @Override
                public void onError() {
                    // A failed read emits an empty list, so the zip in loadSections can still
                    // complete.
                    answered[0] = true;
                    if (!emitter.isDisposed()) {
                        emitter.onNext(Collections.emptyList());
                    }
                }
            });
            // Without this, the zip in loadSections would stall whenever readFavorites has not
            // answered synchronously.
            if (!answered[0]) {
                if (!emitter.isDisposed()) {
                    emitter.onNext(Collections.emptyList());
                }
            }
        });
    }

    // Create GetChannelsRequest for loading channels
    public GetChannelsRequest getRequest() {
        // Public so the channel endpoint can be swapped by overriding; getChannelSource builds its
        // request through this method.
        return new GetChannelsRequest("/get_channels/");
    }

    private boolean analyticDataIsNull() {
        return analyticsData == null;
    }

    // Create trigger for loading channels callback
    public ObservableOnSubscribe<GetChannelsResponse> getChannelSource() {
        // Runs on the subscribing thread, so performAction blocks the io thread until the channel
        // response returns.
        return emitter -> {
            GetChannelsRequest request = getRequest();
            if (!analyticDataIsNull()) {
                analyticsHelper.amsRequest(request.getRequestString(), analyticsData);
            }

            // The elapsed time is measured around performAction only, and is reported only when
            // the response and its operation are present.
            long startTime = System.currentTimeMillis();

            GetChannelsResponse channelsResponse = request.performAction();

            if (channelsResponse != null &&
                    channelsResponse.getOperation() != null &&
                    !analyticDataIsNull()) {

                long endTime = System.currentTimeMillis();
                long delta = endTime - startTime;

                analyticsHelper.amsResponse(delta, request.getRequestString(),
                        channelsResponse.getOperation().isFromCache(), analyticsData);
            }

            // The response, possibly null, is handed to routeResponse, which decides what the
            // emitter receives.
            routeResponse(emitter, channelsResponse);
        };
    }

    /**
     * Public so the grid endpoint can be swapped by overriding; getSectionSource uses it.
     */
    public GetScreenGridRequest getGridRequest() {
        return new GetScreenGridRequest("/screen/tv/");
    }

    // Create trigger for loading sections callback
    public ObservableOnSubscribe<GetScreenGridResponse> getSectionSource() {
        // Same request, timing and routing pattern as getChannelSource, but analyticsData is
        // passed on without a null check.
        return emitter -> {
            GetScreenGridRequest getScreenGridRequest = getGridRequest();

            analyticsHelper.amsRequest(getScreenGridRequest.getRequestString(), analyticsData);

            long startTime = System.currentTimeMillis();

            GetScreenGridResponse sectionsResponse = getScreenGridRequest.performAction();

            if (sectionsResponse != null && sectionsResponse.getOperation() != null) {
                long endTime = System.currentTimeMillis();
                long delta = endTime - startTime;

                analyticsHelper.amsResponse(delta, getScreenGridRequest.getRequestString(),
                        sectionsResponse.getOperation().isFromCache(), analyticsData);
            }

            routeResponse(emitter, sectionsResponse);
        };
    }

    // Create trigger for loading genres callback
    private ObservableOnSubscribe<GetChannelsGenresResponse> getGenresSource() {
        // Builds the genres request with the same timing and routing pattern as the other sources.
        return emitter -> {
            GetChannelsGenresRequest request = new GetChannelsGenresRequest();

            analyticsHelper.amsRequest(request.getRequestString(), analyticsData);

            long startTime = System.currentTimeMillis();

            GetChannelsGenresResponse genresResponse = request.performAction();

            if (genresResponse != null && genresResponse.getOperation() != null) {
                long endTime = System.currentTimeMillis();
                long delta = endTime - startTime;

                analyticsHelper.amsResponse(delta, request.getRequestString(),
                        genresResponse.getOperation().isFromCache(), analyticsData);
            }

            routeResponse(emitter, genresResponse);
        };
    }

    // Create trigger for loading epg for channel callback
    private ObservableOnSubscribe<GetChannelProgramsResponse> getEPGSource(
            String channelId, String dateFrom, String dateTo) {
        // The guide request takes the channel id and the from and to strings exactly as loadEPG
        // passes them.
        return emitter -> {
            GetChannelProgramsRequest request = new GetChannelProgramsRequest(channelId, dateFrom, dateTo);

            analyticsHelper.amsRequest(request.getRequestString(), analyticsData);

            long startTime = System.currentTimeMillis();

            GetChannelProgramsResponse programsResponse = request.performAction();

            if (programsResponse != null && programsResponse.getOperation() != null) {
                long endTime = System.currentTimeMillis();
                long delta = endTime - startTime;

                analyticsHelper.amsResponse(delta, request.getRequestString(),
                        programsResponse.getOperation().isFromCache(), analyticsData);
            }

            routeResponse(emitter, programsResponse);
        };
    }

    /**
     * Entry point for content loading; it only starts loadSections.
     */
    public void loadContent(List<String> titles) {
        loadSections(titles);
    }

    /**
     * Null until loadSections has delivered a grid with a head.
     */
    public String getPlayMode() {
        return playMode;
    }

    /**
     * Null until a grid head with at least one media entry has been delivered.
     */
    public String getDefaultChannelID() {
        return defaultChannel;
    }
}
