/*
 * Presenter for the live player screen. Each load method wraps either a blocking API request or a
 * user-data callback in an RxJava observable, runs it on the io scheduler, and delivers the result
 * to the LivePlayerView on the Android main thread. Subscriptions are registered with the base
 * presenter through addDisposable, except the preview-time upload, which disposes itself on
 * completion. Most chains pass failures to routeError inside retryWhen, and that decides whether
 * to resubscribe. dispose clears the view reference, and the favorite callbacks check for that
 * null view before emitting.
 */
package net.belbetec.app.player.live;

import android.annotation.SuppressLint;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.belbetec.analytics.userdata.CheckFavoritesCallback;
import net.belbetec.analytics.userdata.ReadFavoritesCallback;
import net.belbetec.api.cache.ResponseCache;
import net.belbetec.api.request.General.preview.PreviewItemSpentTimePostRequest;
import net.belbetec.api.request.channels.GetChannelsGenresRequest;
import net.belbetec.api.request.channels.GetChannelsRequest;
import net.belbetec.api.request.epg.GetChannelProgramsRequest;
import net.belbetec.api.request.screen.grid.GetScreenGridRequest;
import net.belbetec.api.response.General.PreviewAppInfo;
import net.belbetec.api.response.channels.GetChannelsGenresResponse;
import net.belbetec.api.response.channels.GetChannelsResponse;
import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.epg.GetChannelProgramsResponse;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.app.util.NSTimeUtils;
import net.belbetec.logger.Logger;

public class LivePlayerPresenter extends BasePresenter {

    private static final String TAG = "LivePlayerPresenter";

    /**
     * Set by the checkFavorite callback in readFavoriteSource; being a field, it is shared by
     * every readFavorite subscription rather than kept per call.
     */
    boolean isCallbackIsWork;

    /**
     * Set to null by dispose; the user-data callbacks that can outlive the presenter check it
     * before emitting.
     */
    LivePlayerView view;

    public LivePlayerPresenter(LivePlayerView view) {
        this.view = view;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Cleared so that late callbacks in readFavoriteSource and getFavoritesResponse see null
        // and emit false or nothing, instead of reaching a released view.
        view = null;
    }

    public void loadChannels() {
        // Requests the channel list; retryWhen hands each error to routeError, and the chain
        // resubscribes, repeating the request, whenever the observable returned by routeError
        // emits.
        addDisposable(Observable.create(getChannelSource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(error -> error.flatMap(
                        e -> routeError(view, e)
                ))
                .subscribeWith(new DisposableObserver<GetChannelsResponse>() {

                    @Override
                    protected void onStart() {
                    }

                    @Override
                    public void onNext(GetChannelsResponse response) {
                        if (isDisposed()) {
                            return;
                        }
                        // An empty item list counts as a failure: the error screen is shown and
                        // the response's own error text is reported.
                        if (!response.getItems().isEmpty()) {
                            view.showChannelsList(response.getItems());
                        } else {
                            view.showError();
                            view.reportError(response.getError());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the observable from routeError signals an error instead of
                        // asking for a retry.
                        view.showError();
                        view.reportError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void loadEPG(Item item) {
        if (item == null) {
            return;
        }
        // Today's date string is passed as both the start and the end of the range, so the request
        // covers that single date.
        String date = NSTimeUtils.dateToString(new Date());
        addDisposable(Observable.create(getEPGSource(item.getId(), date, date))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(error -> error.flatMap(
                        e -> routeError(view, e)
                ))
                .subscribeWith(new DisposableObserver<GetChannelProgramsResponse>() {

                    @Override
                    protected void onStart() {
                    }

                    @Override
                    public void onNext(GetChannelProgramsResponse response) {
                        // The guide is shown and the placeholder hidden only when at least one
                        // programme comes back; an empty response and a final error both show the
                        // empty placeholder.
                        if (!response.getItems().isEmpty()) {
                            view.showEpgList(response.getItems());
                            view.hideEmptyEPG();
                        } else {
                            view.showEmptyEPG();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showEmptyEPG();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void loadSections(List<String> titles) {
        // Zips four sources: the sections grid, the full channel list, the favorite items and the
        // given titles. Observable.just emits the titles once, so the combiner runs at most once,
        // and only after the other three sources have each emitted.
        addDisposable(Observable.zip(
                Observable.create(getSectionSource()),
                Observable.create(getChannelSource()),
                getFavoritesResponse(), Observable.just(titles),
                (sectionsResponse, channelsResponse, favorites, titlesResp) -> {
                    // Resulting order: an all-channels section with id "-1" and title
                    // titles.get(0) at index 0, then a favorites section with id "-2" and title
                    // titles.get(1) at index 1 when favorites is non-empty, then the server
                    // sections. titles therefore needs one entry, and a second one whenever
                    // favorites exist.
                    GridCategory allSection = new GridCategory();
                    allSection.setTitle(titlesResp.get(0));
                    allSection.setId("-1");
                    allSection.setItems(channelsResponse.getItems());
                    // Channel ids are filled in before the two local sections are inserted, so
                    // only the server sections are renumbered.
                    sectionsResponse.setItems(setChannelsIds(sectionsResponse.getItems()));
                    sectionsResponse.getItems().add(0, allSection);
                    if (!favorites.isEmpty()) {
                        GridCategory favSection = new GridCategory();
                        favSection.setTitle(titlesResp.get(1));
                        favSection.setItems(favorites);
                        favSection.setId("-2");
                        sectionsResponse.getItems().add(1, favSection);
                    }

                    return sectionsResponse;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(error -> error.flatMap(
                        e -> routeError(view, e)
                ))
                .subscribeWith(new DisposableObserver<GetScreenGridResponse>() {

                    @Override
                    public void onNext(@NonNull GetScreenGridResponse response) {
                        view.showSectionsList(response.getItems());
                    }

                    // Errors that end the retries are ignored here, so the section list is simply
                    // not shown.
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                }));

    }

    /**
     * The subscription is not registered with addDisposable; instead the observer disposes itself
     * in onComplete.
     */
    @SuppressLint("CheckResult")
    public void sendPreviewInfo(String itemId, long spentTime) {
        Observable.create(sendPosition(itemId, spentTime))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // spentTime is in milliseconds, so integer division logs whole seconds;
                        // for example, 90500 gives 90.
                        Logger.debug(TAG, itemId + " spent: " + String.valueOf(spentTime / 1000) + "sec.");
                        // This is the observer's own dispose, because the anonymous
                        // DisposableObserver's method shadows the presenter's, so the presenter
                        // and its view stay intact.
                        dispose();
                    }
                });
    }


    // Assigns sequential channel ids to items without one, continuing from the last known id.
    private List<GridCategory> setChannelsIds(List<GridCategory> categories) {
        // Items with an id reset the counter to follow that id, so the next missing one gets the
        // next value; for ids 0, 5, 0 the result is 1, 5, 6.
        int baseIndex = 1;
        // The counter carries over from one category to the next, so numbering continues across
        // the whole grid; null items are skipped without touching it.
        for (GridCategory category : categories) {
            for (Item item : category.getItems()) {
                if (item != null && item.getChannelId() == 0) {
                    item.setChannelId(baseIndex++);
                } else if (item != null) {
                    baseIndex = item.getChannelId() + 1;
                }
            }
        }
        return categories;
    }

    public void addToRecent(long id) {
        NSApplication.getUserData().addToRecent(id);
    }

    public void addToFavoritesElveTo(Item media) {
        if (media != null) {
            // Null media is ignored here, unlike deleteFromFavoritesElveTo, which needs a
            // non-null item.
            NSApplication.getUserData().addToFavorites(media.getIntId());
            view.onFavoriteState(true);
        }
    }

    public void deleteFromFavoritesElveTo(Item media) {
        // The view is switched to not-favorite right away, without waiting for the store.
        NSApplication.getUserData().deleteFromFavorites(media.getIntId());
        view.onFavoriteState(false);
    }

    private ObservableOnSubscribe<Boolean> readFavoriteSource(Item item) {
        return emitter -> {
            // checkFavorite may answer synchronously or later; the flag records whether it had
            // already answered by the time the call returns.
            NSApplication.getUserData().checkFavorite(item.getIntId(), new CheckFavoritesCallback() {
                @Override
                public void onSuccess(boolean result) {
                    isCallbackIsWork = true;
                    // After dispose, false is emitted in place of the stored result.
                    if (view == null) {
                        emitter.onNext(false);
                    } else {
                        emitter.onNext(result);
                    }
                }

                @Override
                public void onError() {
                    // An error only sets the flag, so a synchronous error emits nothing at all and
                    // the view keeps its previous favorite state.
                    isCallbackIsWork = true;
                }
            });

            // Fall back to "not favorite" when the callback has not answered
            if (!isCallbackIsWork) {
                emitter.onNext(false);
            }
        };
    }

    public void readFavorite(Item item) {
        if (item == null) {
            return;
        }

        // This chain has no retryWhen: emitted values reach onFavoriteState on the main thread,
        // and a chain error reports not-favorite.
        addDisposable(Observable.create(readFavoriteSource(item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    protected void onStart() {
                    }

                    @Override
                    public void onNext(Boolean item) {
                        view.onFavoriteState(item);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onFavoriteState(false);


                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void getFavorites() {
        addDisposable(getFavoritesResponse()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(error -> error.flatMap(
                        e -> routeError(view, e)
                ))
                .subscribeWith(new DisposableObserver<List<Item>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(List<Item> items) {
                        view.showFavorites(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "Error");
                    }

                    @Override
                    public void onComplete() {

                    }

                }));
    }

    private Observable<List<Item>> getFavoritesResponse() {
        return Observable.create(emitter -> {
            // A one-element array lets the callback set a flag local to this subscription, unlike
            // the isCallbackIsWork field used by readFavoriteSource.
            final boolean[] answered = {false};
            NSApplication.getUserData().readFavorites(new ReadFavoritesCallback() {
                @Override
                public void onSuccess(List<Long> result) {
                    answered[0] = true;
                    // After dispose a success emits nothing, but it still counts as answered, so
                    // the fallback below stays silent too.
                    if (view == null) {
                        return;
                    }
                    ResponseCache cache = NSApplication.getResponseCache();
                    // Favorites are looked up in the response cache under two item types and
                    // concatenated, with live items first and virtual ones after.
                    List<Item> favoriteMedias = cache.getItems(result, "item_live");
                    favoriteMedias.addAll(cache.getItems(result, "item_live_virtual"));

                    if (!emitter.isDisposed()) {
                        emitter.onNext(favoriteMedias);
                    }
                }

                @Override
                public void onError() {
                    answered[0] = true;
                    if (!emitter.isDisposed()) {
                        emitter.onNext(Collections.emptyList());
                    }
                }
            });

            // Fall back to an empty list when the callback has not answered
            if (!answered[0] && !emitter.isDisposed()) {
                emitter.onNext(Collections.emptyList());
            }

        });
    }

    private ObservableOnSubscribe<GetChannelsResponse> getChannelSource() {
        // Each source runs its request synchronously inside subscribe, on the io thread, and hands
        // the response to the base presenter's routeResponse.
        return emitter -> routeResponse(emitter, new GetChannelsRequest().performAction());
    }

    private ObservableOnSubscribe<GetScreenGridResponse> getSectionSource() {
        return emitter -> routeResponse(emitter, new GetScreenGridRequest("/screen/tv/").performAction());
    }

    private ObservableOnSubscribe<GetChannelsGenresResponse> getGenresSource() {
        return emitter -> routeResponse(emitter, new GetChannelsGenresRequest().performAction());
    }

    private ObservableOnSubscribe<GetChannelProgramsResponse> getEPGSource(
            String channelId, String fromDate, String toDate) {
        return emitter -> {
            GetChannelProgramsRequest request = new GetChannelProgramsRequest(channelId, fromDate, toDate);
            routeResponse(emitter, request.performAction());
        };
    }

    /**
     * Adds this session's seconds to the stored total for the item, saves the map back to
     * preferences and posts the new total. Example: a spentTime of 90500 ms with 30 s stored gives
     * 120 s. An entry for itemId must already exist in the map. Only onComplete is emitted, never
     * a value.
     */
    private ObservableOnSubscribe<BaseResponse> sendPosition(String itemId, long spentTime) {
        return emitter -> {
            Map<String, PreviewAppInfo> map = NSApplication.getApplication().getUserPreference().getPreviewItemInfo();
            PreviewAppInfo appInfo = map.get(itemId);
            long totalTime = spentTime / 1000 + appInfo.getSpentTime();
            appInfo.setSpentTime(totalTime);
            NSApplication.getApplication().getUserPreference().setPreviewItemInfo(map);
            PreviewItemSpentTimePostRequest request = new PreviewItemSpentTimePostRequest(itemId, totalTime);
            request.performAction();
            emitter.onComplete();
        };
    }

}
