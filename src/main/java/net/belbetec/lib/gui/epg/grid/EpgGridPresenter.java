/*
 * Loads data for the program guide on an io thread and delivers it to an EpgGridView on the main
 * thread. loadChannels zips the screen grid, the channel list and the user's favorites into one
 * list of categories, then shows the category chosen by genre. loadEPG fetches one channel's
 * programs for a single day. Each subscription is registered with addDisposable, and errors pass
 * through routeError in retryWhen. dispose clears the view, which the favorites callback checks
 * before emitting.
 */
package net.belbetec.lib.gui.epg.grid;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.belbetec.userdata.callbacks.ReadFavoritesCallback;
import net.belbetec.api.cache.ResponseCache;
import net.belbetec.api.request.channels.GetChannelsRequest;
import net.belbetec.api.request.epg.GetChannelProgramsRequest;
import net.belbetec.api.request.screen.grid.GetScreenGridRequest;
import net.belbetec.api.response.channels.GetChannelsResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.epg.GetChannelProgramsResponse;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.util.UserUtilsKt;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.lib.util.NSTimeUtils;
import net.belbetec.logger.Logger;

public class EpgGridPresenter extends BasePresenter {

    private static final String TAG = "EpgGridPresenter";

    /**
     * Set to null by dispose, so callbacks arriving after that must check it.
     */
    EpgGridView view;

    public EpgGridPresenter(EpgGridView view) {
        this.view = view;
    }

    @Override
    public void dispose() {
        super.dispose();
        this.view = null;

        Logger.debug(TAG, "dispose");
    }

    public void loadEPG(final String channelId, final int position, Date date) {
        Logger.debug(TAG, "loadEPG -> channelId: " + channelId);

        // The same string is passed as both the start and the end of the range, so each request
        // covers one day.
        String dateString = NSTimeUtils.dateToString(date);

        addDisposable(Observable.create(getEPGSource(channelId, dateString, dateString))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(throwable -> routeError(view, throwable)))
                .subscribeWith(new DisposableObserver<GetChannelProgramsResponse>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(GetChannelProgramsResponse response) {
                        // Echoes channelId and position back so the view can place the programs in
                        // the right column.
                        view.showEpgList(channelId, response.getItems(), position);

                        Logger.debug(TAG, "loadEpg.DisposableObserver.onNext -> epg successfully loaded, channelId: " + channelId);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.debug(TAG, "loadEpg.DisposableObserver.onError -> epg loading failed, error happen");
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }

    public void loadChannels(int genre) {
        Logger.debug(TAG, "loadChannels -> genre: " + genre);

        // Categories end up ordered as: all channels at index 0, then favorites at 1 when there
        // are any, then the grid's own categories shifted after them. For example, a grid with 3
        // categories and 2 favorites gives channels at 0, favorites at 1 and the original
        // categories at 2 to 4.
        addDisposable(Observable.zip(Observable.create(getSectionSource()),
                Observable.create(getChannelSource()),
                getFavoritesResponse(),
                (screenGrid, channelResponse, favoriteItems) -> {
                    GridCategory channelsCategory = new GridCategory();
                    channelsCategory.setItems(channelResponse.getItems());

                    screenGrid.getItems().add(0, channelsCategory);

                    if (!favoriteItems.isEmpty()) {
                        GridCategory favoritesCategory = new GridCategory();
                        favoritesCategory.setItems(favoriteItems);

                        screenGrid.getItems().add(1, favoritesCategory);
                    }

                    return screenGrid;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(throwable -> routeError(view, throwable)))
                .subscribeWith(new DisposableObserver<GetScreenGridResponse>() {

                    @Override
                    public void onNext(@NonNull GetScreenGridResponse screenGridResponse) {
                        Logger.debug(TAG, "loadChannels.DisposableObserver.onNext -> channels successfully loaded, genre: " + genre);

                        // Genre indexes into the combined list built above, except that
                        // isAisCustomer always selects the full channel list at index 0.
                        int section = UserUtilsKt.isAisCustomer() ? 0 : genre;

                        List<Item> items = screenGridResponse.getItems().get(section).getItems();
                        view.showChannels(items);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        Logger.debug(TAG, "loadChannels.DisposableObserver.onError -> channels loading failed, error happen");
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }

    public GetChannelsRequest getRequest() {
        return new GetChannelsRequest(GetChannelsRequest.URL);
    }

    public GetScreenGridRequest getGridRequest() {
        return new GetScreenGridRequest("/screen/tv/");
    }

    /**
     * Runs the request synchronously on the subscribing io thread and passes its result to
     * routeResponse.
     */
    private ObservableOnSubscribe<GetChannelsResponse> getChannelSource() {
        return emitter -> {
            GetChannelsRequest request = getRequest();

            Logger.debug(TAG, "getChannelSource -> performing channels request");

            routeResponse(emitter, request.performAction());
        };
    }

    private ObservableOnSubscribe<GetScreenGridResponse> getSectionSource() {
        return emitter -> {
            GetScreenGridRequest screenGridRequest = getGridRequest();

            Logger.debug(TAG, "getSectionSource -> performing screen grid request");

            routeResponse(emitter, screenGridRequest.performAction());
        };
    }

    /**
     * Maps favorite ids to cached items of types "item_live" and "item_live_virtual", putting
     * virtual items after live ones; a read error yields an empty list. An empty list is also
     * emitted right after readFavorites returns. zip takes emissions in order, so it pairs the
     * first emission with the grid and channel responses.
     */
    private Observable<List<Item>> getFavoritesResponse() {
        return Observable.create(emitter -> {
            MobileApplication.getApplication().getServiceLocator().getUserData().readFavorites(new ReadFavoritesCallback() {
                @Override
                public void onSuccess(List<Long> favorites) {
                    Logger.debug(TAG, "getFavoritesResponse.onSuccess -> favorites size: " + favorites.size());

                    // Nothing is emitted once the presenter has been disposed.
                    if (view == null) {
                        return;
                    }

                    ResponseCache responseCache = MobileApplication.getApplication().getResponseCache();

                    List<Item> channelItems = responseCache.getItems(favorites, "item_live");
                    List<Item> channelPackageItems = responseCache.getItems(favorites, "item_live_virtual");
                    channelItems.addAll(channelPackageItems);

                    if (!emitter.isDisposed()) {
                        emitter.onNext(channelItems);
                    }
                }

                @Override
                public void onError() {
                    Logger.debug(TAG, "getFavoritesResponse.onError -> can't read favorites, error happen");

                    if (!emitter.isDisposed()) {
                        emitter.onNext(Collections.emptyList());
                    }
                }
            });

            if (!emitter.isDisposed()) {
                emitter.onNext(Collections.emptyList());
            }
        });
    }

    /**
     * Builds the request from the channel and date range, then runs it on the subscribing thread
     * and passes the result to routeResponse.
     */
    private ObservableOnSubscribe<GetChannelProgramsResponse> getEPGSource(String channelId, String dateFrom, String dateTo) {
        return emitter -> {
            GetChannelProgramsRequest channelProgramsRequest = new GetChannelProgramsRequest(channelId, dateFrom, dateTo);

            Logger.debug(TAG, "getEPGSource -> performing channel programs request");

            routeResponse(emitter, channelProgramsRequest.performAction());
        };
    }
}
