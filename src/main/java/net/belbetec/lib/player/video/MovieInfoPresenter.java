/*
 * Drives an item page's view. It loads an item card and its related items on background threads,
 * delivers the results on the main thread, and shows retry dialogs for timeouts and server errors.
 * It also resolves a castable video link for Chromecast, either from a play template or from a
 * play request, and follows metadata.xml links to a CDN stream URL. It forwards favorites and
 * recents to user data. Each blocking request is registered in one shared synchronized list while
 * it runs, so detach or a new loadInfo can flag it to stop. Call attach before any load, because
 * the observers call the view directly.
 */
package net.belbetec.lib.player.video;

import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.domain.play.GetPlayTemplateRequest;
import net.belbetec.api.domain.play.GetPlayTemplateResponse;
import net.belbetec.api.http.RequestSSLHandler;
import net.belbetec.api.metadata.Metadata;
import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.request.General.GetRelatedItemsRequest;
import net.belbetec.api.request.General.PlayDA;
import net.belbetec.api.request.VoD.ItemCardDA;
import net.belbetec.api.request.screen.category.GetCategoryGridRequest;
import net.belbetec.api.response.General.GetRelatedItemsResponse;
import net.belbetec.api.response.General.ItemHead;
import net.belbetec.api.response.General.ItemResponse;
import net.belbetec.api.response.General.PlayItem;
import net.belbetec.api.response.General.PlayResponse;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.api.util.RequestUtils;
import net.belbetec.core.DefaultRetryListener;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.error.ErrorParser;
import net.belbetec.exception.ServerRequestException;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.lib.player.RestrictedCallback;
import net.belbetec.lib.player.interactors.ChromecastInteractor;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.lib.util.NetUtil;
import net.belbetec.lib.util.SortUtils;
import net.belbetec.lib.util.StringsUtil;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.callbacks.CheckFavoritesCallback;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

public class MovieInfoPresenter extends BasePresenter {

    private static final String TAG = "MovieInfoPresenter";
    /**
     * Passed unchanged to every analytics request, response and error call made by this presenter.
     */
    private AnalyticsData analyticsData;
    private MovieInfoView view;
    /**
     * Set by a successful loadInfo. sendCategoryGridRequest later reads it and fills in its season
     * and series titles.
     */
    private ItemHead currentItem;
    /**
     * Derived from the loaded item's media resolution. It is handed to the view together with the
     * item info.
     */
    private boolean isVerticalPlayer;
    private AnalyticsHelper analyticsHelper;
    /**
     * Holds the sorting job started by loadRelated so that dispose can cancel it. A later
     * loadRelated overwrites it.
     */
    private Disposable relatedDisposable;
    /**
     * Request objects currently inside performAction. Item, related, play-template and play
     * requests all share this list, so clearing it affects every kind at once.
     */
    private List<BaseServerDA> performingRequestList;
    /**
     * Read once when the presenter is built. It is sent as the tdid query parameter on each
     * metadata fetch.
     */
    private String deviceId = MobileApplication.getApplication().getServiceLocator().getAppUtil().getUdId();

    public MovieInfoPresenter(AnalyticsData analyticsData) {
        this.analyticsData = analyticsData;
        analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
        // Synchronized because requests add and remove themselves from io threads while
        // clearRequestList runs from the caller's thread.
        performingRequestList = Collections.synchronizedList(new ArrayList<>());
    }

    public void attach(MovieInfoView view) {
        this.view = view;
    }

    /**
     * Flags in-flight requests to stop before dropping the view, so later results have no view to
     * reach.
     */
    public void detach() {
        clearRequestList();
        view = null;
    }

    private void clearRequestList() {
        if (performingRequestList != null && !performingRequestList.isEmpty()) {
            // Iterating a synchronized list needs the lock held for the whole loop. Otherwise a
            // request removing itself on an io thread could break the iteration.
            synchronized (performingRequestList) {
                for (BaseServerDA da : performingRequestList) {
                    // Only sets a flag on the request object. The running call is not interrupted
                    // here, and the list is emptied right after.
                    da.setIsStopPerformingRequests(true);
                }
                performingRequestList.clear();
            }
        }
    }

    /**
     * Stops every request still registered, including related and Chromecast ones, so results from
     * an earlier item are flagged before the new load starts.
     */
    public void loadInfo(final String id) {
        clearRequestList();

        DisposableObserver<ItemResponse> disposableObserver = Observable.create(getInformation(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(throwable -> routeError(view, throwable)))
                .subscribeWith(new DisposableObserver<ItemResponse>() {

                    @Override
                    protected void onStart() {
                        // Hides the related block while the item card loads. A new id thus never
                        // shows the previous item's related items.
                        view.showProgressView();
                        view.showRelatedBlock(false);
                    }

                    @Override
                    public void onNext(ItemResponse itemResponse) {
                        if (itemResponse != null) {
                            // A response marked as no longer useful is dropped without any view
                            // update.
                            if (itemResponse.getAdditionalInfoEnum() != null && itemResponse.getAdditionalInfoEnum().equals(BaseResponse.AdditionalInfoEnum.RESPONSE_IS_NOT_USEFUL_ANY_MORE)) {
                                return;
                            }
                            if (itemResponse.getError() != null) {
                                // A timeout gets a generic message. Other errors use the text
                                // ErrorParser extracts from the response. Both dialogs appear only
                                // while a view is attached and the device reports a connection,
                                // and their OK button reruns loadInfo with the same id.
                                if (itemResponse.getError().equals("timeout_error")) {
                                    if (view != null && NetUtil.isConnected(view.getContext())) {
                                        analyticsHelper.appError("failed_to_load_item_on_item_page", itemResponse.getError(), id);
                                        String title = view.getContext().getString(android.R.string.dialog_alert_title);
                                        String message = view.getContext().getString(R.string.message_dialog_timeout);
                                        new SimpleDialog.DialogBuilder(view.getContext()).setTitle(title)
                                                .setMessage(message)
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .setPositiveClickListener(dialog -> {
                                                    loadInfo(id);
                                                    dialog.dismiss();
                                                }, "ok").build().show();
                                    }
                                } else {
                                    String errorMessage = ErrorParser.getErrorMessage(itemResponse);
                                    if (view != null && NetUtil.isConnected(view.getContext())) {
                                        analyticsHelper.appError(errorMessage, view.getContext().getString(android.R.string.dialog_alert_title), id);
                                        new SimpleDialog.DialogBuilder(view.getContext())
                                                .setTitle(view.getContext().getString(android.R.string.dialog_alert_title))
                                                .setMessage(errorMessage)
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .setPositiveClickListener(dialog -> {
                                                    loadInfo(id);
                                                    dialog.dismiss();
                                                }, "ok").build().show();
                                    }
                                }
                            } else {
                                ItemHead head = itemResponse.getHead();
                                // Kept so the asynchronous grid lookup can add season and series
                                // titles to this same object before it is shown.
                                currentItem = head;
                                ItemUtils.getCurrentTranslation(head);

                                isVerticalPlayer = ItemUtils.isVerticalPlayer(head.getMediaResolution());

                                if (ItemUtils.isYouTube(head)) {
                                    view.showYouTube(head);
                                } else {
                                    // An episode with a series id gets its titles from the series
                                    // grid before showing, but only while a "vod" advertising zone
                                    // exists. In that branch the progress view stays up until the
                                    // grid answer arrives.
                                    if ("item_mov_episode".equals(head.getType())
                                            && head.getSeriesId() != null
                                            && advertVodIsEnabled()) {

                                        sendCategoryGridRequest(head.getSeriesId());

                                    } else {
                                        view.showInfo(head, isVerticalPlayer);
                                        view.hideProgressView();
                                    }
                                }
                            }
                        } else {
                            // A null response counts as a load failure rather than an empty item.
                            view.hideProgressView();
                            view.showInfoError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showInfoError();
                    }

                    @Override
                    public void onComplete() {
                    }

                });
        addDisposable(disposableObserver);
    }

    private void sendCategoryGridRequest(String seriesId) {
        // Runs the grid request on an io thread and emits its single response to the main thread.
        // Errors are only logged.
        Observable.create(e -> {
            GetCategoryGridRequest request = new GetCategoryGridRequest(seriesId);
            GetScreenGridResponse response = request.performAction();
            Logger.debug(TAG, "readEntryState: " + response.toString());
            e.onNext(response);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The view is updated only when the grid has items and the current item has a
                    // season id. Otherwise the info stays unshown and the progress view stays
                    // visible.
                    if (((GetScreenGridResponse) response).getItems() != null
                            && !((GetScreenGridResponse) response).getItems().isEmpty()
                            && currentItem.getSeasonId() != null) {
                        for (GridCategory item :
                                ((GetScreenGridResponse) response).getItems()) {
                            // Every grid category whose id equals the season id gets its title
                            // copied. For example, with season id s2 and grid ids s1 and s2, the
                            // s2 category's title becomes the season title, and the grid head
                            // title becomes the series title.
                            if (item.getId().equals(currentItem.getSeasonId())) {
                                currentItem.setTitleSeason(item.getTitle());
                                currentItem.setTitleSeries(((GetScreenGridResponse) response).head.title);
                            }
                        }

                        view.showInfo(currentItem, isVerticalPlayer);
                        view.hideProgressView();
                    }
                }, e -> Logger.debug(TAG, "onError= " + e.getMessage()));
    }

    /**
     * True only when the advertising config, its zones, and a zone under the key "vod" are all
     * non-null.
     */
    private boolean advertVodIsEnabled() {
        AdvertisingConfig advertisingConfig = MobileApplication.getApplication().getBackendDataState().getAdvertising();
        return advertisingConfig != null
                && advertisingConfig.getZones() != null
                && advertisingConfig.getZones().get("vod") != null;
    }

    /**
     * Follows the same retry routing as loadInfo. A timeout shows a retry dialog, a valid response
     * is shown, optionally sorted, and an invalid one is shown as an empty list.
     */
    public void loadRelated(final Item item) {
        DisposableObserver<GetRelatedItemsResponse> disposableObserver = Observable.create(getRelated(item.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(throwable -> routeError(view, throwable)))
                .subscribeWith(new DisposableObserver<GetRelatedItemsResponse>() {

                    @Override
                    public void onNext(GetRelatedItemsResponse response) {
                        // Results arriving after the view was detached are dropped.
                        if (response != null && view != null) {
                            if (response.getError() != null && response.getError().equals("timeout_error")) {
                                if (view.getContext() != null && NetUtil.isConnected(view.getContext())) {
                                    String title = view.getContext().getString(android.R.string.dialog_alert_title);
                                    String message = view.getContext().getString(R.string.message_dialog_timeout);
                                    new SimpleDialog.DialogBuilder(view.getContext()).setTitle(title)
                                            .setMessage(message)
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .setPositiveClickListener(dialog -> {
                                                loadRelated(item);
                                                dialog.dismiss();
                                            }, "ok").build().show();
                                    // Recorded only when the dialog is shown, that is with a
                                    // context and a connection.
                                    MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper().appError("failed_to_load_related_on_item_page", item.getId());
                                }
                            } else {
                                if (response.getHead() != null) {
                                    // Stores the recommendation method reported by the server for
                                    // later analytics.
                                    AnalyticsDataHelper.getInstance().setRelatedMethod(response.getHead().getMethod());
                                }

                                // False when the response has no operation info.
                                boolean isFromCache = response.getOperation() != null && response.getOperation().isFromCache();
                                if (response.isValid()) {

                                    if (PlayApplication.getApplication().isAllowToSort()) {
                                        // Sorting finishes asynchronously through the callback.
                                        // The callback checks this observer's disposal and the
                                        // view again, because either may change before it runs.
                                        relatedDisposable = SortUtils.sortRecommendItems(response.getItems(), items -> {
                                            if (!isDisposed() && view != null) {
                                                view.showRelatedInfo(items, isFromCache);
                                            }
                                        });

                                    } else {
                                        view.showRelatedInfo(response.getItems(), isFromCache);
                                    }

                                } else {
                                    // An invalid response still reaches the view, as an empty
                                    // list, so the related block can settle instead of waiting.
                                    view.showRelatedInfo(Collections.emptyList(), isFromCache);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // fail silently
                        Logger.debug(TAG, "loadRelated: onError");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    protected void onStart() {
                    }
                });
        addDisposable(disposableObserver);
    }

    public void checkItemRestricted(String itemId, RestrictedCallback restrictedCallback) {
        // Reuses the item-card request without retry routing. Any successful emission means the
        // item is allowed, and any error means it is restricted.
        DisposableObserver<ItemResponse> disposableObserver = Observable.create(getInformation(itemId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ItemResponse>() {
                    @Override
                    public void onNext(ItemResponse itemResponse) {
                        if (restrictedCallback != null) {
                            restrictedCallback.onItemRestricted(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (restrictedCallback != null) {
                            restrictedCallback.onItemRestricted(true);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        addDisposable(disposableObserver);
    }

    private ObservableOnSubscribe<ItemResponse> getInformation(final String id) {
        // Runs on the io thread. The request is registered before the blocking call and removed
        // after it, so clearRequestList can flag it only while it is in flight.
        return e -> {
            ItemCardDA da = new ItemCardDA(id);
            performingRequestList.add(da);
            String requestString = da.getRequestString();
            analyticsHelper.amsRequest(requestString, analyticsData);
            analyticsHelper.screenRequest(analyticsData, requestString);
            long startRequestTime = System.currentTimeMillis();
            // Elapsed time is wall-clock milliseconds around this call. For example, a start of
            // 1000 and an end of 1250 reports 250.
            ItemResponse response = da.performAction();
            // Response analytics are skipped when there is no response or no operation info, since
            // cache status comes from the operation.
            if (response != null && response.getOperation() != null) {
                analyticsHelper.amsResponse(System.currentTimeMillis() - startRequestTime, requestString, response.getOperation().isFromCache(), analyticsData);
                analyticsHelper.screenResponse(analyticsData, requestString, response.getOperation().isFromCache());
            }
            performingRequestList.remove(da);
            // Emission, and any error handling, is delegated to routeResponse, which the observers
            // in loadInfo, loadRelated and checkItemRestricted rely on.
            routeResponse(e, response);
        };
    }

    private ObservableOnSubscribe<GetRelatedItemsResponse> getRelated(final String id) {
        // Same shape as getInformation, but sends only the request and response analytics, not the
        // screen events.
        return e -> {
            GetRelatedItemsRequest request = new GetRelatedItemsRequest(id);
            performingRequestList.add(request);
            analyticsHelper.amsRequest(request.getRequestString(), analyticsData);
            long startRequestTime = System.currentTimeMillis();
            GetRelatedItemsResponse response = request.performAction();
            if (response != null && response.getOperation() != null) {
                analyticsHelper.amsResponse(System.currentTimeMillis() - startRequestTime, request.getRequestString(), response.getOperation().isFromCache(), analyticsData);
            }
            performingRequestList.remove(request);
            routeResponse(e, response);
        };
    }

    @Override
    public void dispose() {
        // The sorting job is not among the observers added through addDisposable, so it is
        // cancelled here first.
        if (relatedDisposable != null && !relatedDisposable.isDisposed()) {
            relatedDisposable.dispose();
        }

        super.dispose();
        // Cleared after the base disposal, so late callbacks that check the view see null.
        view = null;
    }

    public void addToFavorites(ItemHead head) {
        MobileApplication.getApplication().getServiceLocator().getUserData().addToFavorites(head.getIntId(), head.getType(), head.getId());
        // The view is notified right after the call, always with true. No result from user data is
        // awaited.
        view.onFavoritesAdded(true);
    }

    public void deleteFromFavorites(ItemHead head) {
        MobileApplication.getApplication().getServiceLocator().getUserData().deleteFromFavorites(head.getIntId(), head.getType(), head.getId());
        view.onFavoritesRemoved(true);
    }

    public void addToRecent(ItemHead head) {
        MobileApplication.getApplication().getServiceLocator().getUserData().addToRecent(head.getIntId(), head.getId());
    }

    /**
     * Resolves a castable link for the item in the requested language, then asks the view to play
     * it from the given position, showing progress meanwhile.
     */
    public void loadForChromecast(final Item item, final String language, final long position) {
        DisposableObserver<Item> observer = Observable.create(getVideoSource(item, language))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Item>() {

                    @Override
                    public void onStart() {
                        view.showChromecastProgress();
                    }

                    @Override
                    public void onNext(Item item) {
                        // The emitted item is the same object passed in, now carrying the
                        // Chromecast link and possibly a DRM license.
                        view.playChromecast(item, position);
                        view.hideChromecastProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, including a DRM type mismatch thrown by getVideoSource,
                        // ends here with an error state.
                        e.printStackTrace();
                        view.showChromecastError();
                        view.hideChromecastProgress();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        addDisposable(observer);
    }

    private ObservableOnSubscribe<Item> getVideoSource(Item item, String language) {
        return observableEmitter -> {

            String mediaId = item.getMediaId();

            Logger.debug(TAG, "getVideoSource: mediaId=" + mediaId);

            // The template path is tried only for free, non-DRM items with a media id. Every other
            // case, and any template path that finds no usable template, falls through to the play
            // request below.
            if (item.isFree() && mediaId != null && !item.isDrm()) {
                GetPlayTemplateRequest getPlayTemplateRequest = new GetPlayTemplateRequest(new DefaultRetryListener("GetPlayTemplateRequest"));
                performingRequestList.add(getPlayTemplateRequest);
                analyticsHelper.playRequest(item, analyticsData, getPlayTemplateRequest.getRequestString());
                analyticsHelper.amsRequest(getPlayTemplateRequest.getRequestString(), analyticsData);
                long startTime = System.currentTimeMillis();
                GetPlayTemplateResponse response = getPlayTemplateRequest.performAction();
                performingRequestList.remove(getPlayTemplateRequest);
                if (response != null && response.getOperation() != null) {
                    analyticsHelper.amsResponse(System.currentTimeMillis() - startTime, getPlayTemplateRequest.getRequestString(), response.getOperation().isFromCache(), analyticsData);
                    analyticsHelper.playResponse(item, analyticsData, getPlayTemplateRequest.getRequestString(), response.getOperation().isFromCache());
                }

                if (response != null && response.isValid()) {
                    // Live items, matched exactly as item_live or case-insensitively as
                    // item_live_virtual, use the live template. Everything else uses the VoD
                    // template.
                    String template = "item_live".equals(item.getType()) || "item_live_virtual".equalsIgnoreCase(item.getType()) ? response.getInfo().liveTemplate : response.getInfo().vodTemplate;
                    Logger.debug(TAG, "getVideoSource: template=" + template);

                    // Only a template holding the {MID} placeholder can carry the media id. A null
                    // template or one without the placeholder falls through to the play request.
                    if (template != null && template.contains("{MID}")) {
                        ChromecastInteractor interactor = new ChromecastInteractor(item, language);
                        String playLink = interactor.getTemplate(template, mediaId);
                        // A template that expands to a metadata.xml link is followed to a CDN
                        // stream. Any other link is used as is.
                        String videoLink = parseLink(playLink, language, item);
                        Logger.debug(TAG, "getVideoSource: videoLink=" + videoLink);
                        if (videoLink != null) {
                            item.setChromecastLink(videoLink);
                            if (!observableEmitter.isDisposed()) {
                                observableEmitter.onNext(item);
                            }
                        } else if (!observableEmitter.isDisposed()) {
                            analyticsHelper.playError(item, "videoLink == null", analyticsData, 4);
                            observableEmitter.onError(new ServerRequestException(response));
                        }
                        // Ends the template path whether or not anything was emitted, including
                        // when the emitter was already disposed.
                        return;
                    }
                }
            }

            boolean isDrmRequested = false;
            // Items for which ItemUtils.isHooq is true always request DRM. Other DRM items request
            // it only if one of their DRM types equals the supported type.
            if (ItemUtils.isHooq(item)) {
                isDrmRequested = true;
            } else if (item.isDrm()) {
                String[] drm = item.getDrmTypes();
                boolean isKnownDrm = false;
                // Checks every listed type. A single match is enough, and extra matches change
                // nothing.
                for (String drmType : drm) {
                    if (drmType.equals(RequestUtils.getSupportedDrm())) {
                        isKnownDrm = true;
                        isDrmRequested = true;
                    }
                }
                if (!isKnownDrm) {
                    BaseResponse response = new BaseResponse();
                    response.setError("No appropriate DRM type found");
                    // Thrown inside the subscribe function, so RxJava delivers it to the
                    // observer's onError and no play request is made.
                    throw new ServerRequestException(response);
                }
            }

            PlayDA playDA = new PlayDA(item.getId(), new DefaultRetryListener("PlayDA"),
                    isDrmRequested, isDrmRequested && PlayApplication.getApplication().getConfig().getPlayer().isChromecastDrm());
            performingRequestList.add(playDA);
            // Forces a network fetch for the play request.
            playDA.setForceNetwork(true);
            analyticsHelper.playRequest(item, analyticsData, playDA.getRequestString());
            analyticsHelper.amsRequest(playDA.getRequestString(), analyticsData);
            long startTime = System.currentTimeMillis();
            PlayResponse response = playDA.performAction();
            performingRequestList.remove(playDA);

            if (response != null && response.getOperation() != null) {
                analyticsHelper.amsResponse(System.currentTimeMillis() - startTime, playDA.getRequestString(), response.getOperation().isFromCache(), analyticsData);
                analyticsHelper.playResponse(item, analyticsData, playDA.getRequestString(), response.getOperation().isFromCache());
            }
            // Stops without emitting when the subscriber went away during the blocking request.
            // parseResponse may also block, which is why the check is repeated after it.
            if (observableEmitter.isDisposed()) {
                return;
            }
            if (response != null && response.getError() == null && response.getMedia() != null) {
                String videoLink = parseResponse(response, language, item);
                if (observableEmitter.isDisposed()) {
                    return;
                }
                if (videoLink != null) {
                    item.setChromecastLink(videoLink);
                    // The license is taken from the first media entry whenever the item is DRM and
                    // that entry carries DRM data.
                    if (item.isDrm() && response.getMedia().get(0).getDrm() != null) {
                        item.setDrmLicense(response.getMedia().get(0).getDrm().getLicense());
                    }
                    observableEmitter.onNext(item);
                } else {
                    analyticsHelper.playError(item, "non-free -> error happen, videoLink is null", analyticsData, 6);
                    observableEmitter.onError(new ServerRequestException(response));
                }
            } else {
                // Covers a null response, a server error, and a response without media alike.
                analyticsHelper.playError(item, "non-free -> reached max retry count, error happen", analyticsData, 5);
                observableEmitter.onError(new ServerRequestException(response));
            }
        };
    }

    /**
     * Uses the first media entry whose type is "video" and resolves its link. It returns null when
     * no entry is a video.
     */
    private String parseResponse(PlayResponse response, String language, Item item) {
        for (PlayItem playItem : response.getMedia()) {
            if (playItem.getItype().equals("video")) {
                return parseLink(playItem.getLink(), language, item);
            }
        }
        return null;
    }

    /**
     * Links without metadata.xml, including null, are returned unchanged. A metadata.xml link is
     * fetched up to three times, and the first non-null stream URL wins. If all three attempts
     * give null, the result is null.
     */
    private String parseLink(String link, String language, Item item) {
        if (link != null && link.contains("metadata.xml")) {
            for (int i = 0; i < 3; i++) {
                String uri;
                if (language == null) {
                    uri = loadMetadata(link, item);
                } else {
                    // With a language, the "l" query parameter of the link is replaced by it before
                    // each fetch, so the chosen language is requested instead of the server
                    // default.
                    Uri linkUri = Uri.parse(link);
                    String languageLink = StringsUtil.replaceUriParameter(linkUri, "l", language);
                    uri = loadMetadata(languageLink, item);
                }
                if (uri != null) {
                    return uri;
                }
            }
            return null;
        }
        return link;
    }

    private Metadata loadMetadata(Item item, String uri) {
        analyticsHelper.metaRequest(item, analyticsData);
        try {
            OkHttpClient okHttpClient = RequestSSLHandler.getInstance().getNewOkhttpClient(TAG);
            Uri.Builder uriBuilder = Uri.parse(uri).buildUpon();
            uriBuilder.appendQueryParameter("tdid", deviceId);
            uriBuilder.appendQueryParameter("tuid", MobileApplication.getApplication().getSessionPreference().getPrivateId());
            uri = uriBuilder.build().toString();
            Logger.debug(TAG, "loadMetadata: " + uri);
            Request request = new Request.Builder()
                    .addHeader("User-agent", "AISPlay/2.9.17.29")
                    .url(uri)
                    .build();
            try (Response response = okHttpClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (body != null) {
                analyticsHelper.metaResponse(item, analyticsData);
                InputStream stream = body.byteStream();
                InputStreamReader reader = new InputStreamReader(stream);
                Metadata metadata = new Persister().read(Metadata.class, reader, false);
                if (metadata.getError() != null || metadata.getCDNInfo() == null || metadata.getPlaybackLinks() == null) {
                    return null;
                }
                metadata.setMetadataUrl(uri);
                return metadata;
            }
            }
        } catch (Throwable t) {
            analyticsHelper.metaError(item, t.getMessage(), 2, analyticsData);
            t.printStackTrace();
        }
        return null;
    }

    private String loadMetadata(String uri, Item item) {
        try {
            // Blocking OkHttp call, so this must run off the main thread, as getVideoSource does
            // on the io scheduler.
            OkHttpClient okHttpClient = RequestSSLHandler.getInstance().getNewOkhttpClient();
            Uri.Builder uriBuilder = Uri.parse(uri).buildUpon();
            uriBuilder.appendQueryParameter("tdid", deviceId)
                    .appendQueryParameter("tuid", MobileApplication.getApplication().getSessionPreference().getPrivateId());
            // Origin is sent only when it is non-empty and Chromecast DRM is enabled in the player
            // config.
            if (item.getOrigin() != null && !item.getOrigin().isEmpty()
                    && PlayApplication.getApplication().getConfig().getPlayer().isChromecastDrm()) {
                uriBuilder.appendQueryParameter("origin", item.getOrigin());
            }
            // The supported DRM type is requested only for DRM items, and only with Chromecast DRM
            // enabled.
            if (item.isDrm() && PlayApplication.getApplication().getConfig().getPlayer().isChromecastDrm()) {
                uriBuilder.appendQueryParameter("drmType", RequestUtils.getSupportedDrm());
            }
            uri = uriBuilder.build().toString();
            Logger.debug(TAG, "loadMetadata: " + uri);
            Request request = new Request.Builder()
                    .url(uri)
                    .build();
            // The try-with-resources closes the response, and with it the body stream, on every
            // exit from this block.
            try (Response response = okHttpClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (body != null) {
                InputStream stream = body.byteStream();
                InputStreamReader reader = new InputStreamReader(stream);
                // The XML is read in non-strict mode, so elements the Metadata class does not
                // declare are tolerated.
                Metadata metadata = new Persister().read(Metadata.class, reader, false);
                // Metadata reporting an error, or lacking CDN info or playback links, cannot
                // produce a stream URL.
                if (metadata.getError() != null || metadata.getCDNInfo() == null || metadata.getPlaybackLinks() == null) {
                    return null;
                }
                List<Metadata.Server> servers = metadata.getCDNInfo().getServers();
                String deliveryType = metadata.getPlaybackLinks().getDeliveryType();
                // Only RTSP, HLS and DASH delivery types are supported. Any other type is logged
                // and yields null.
                if (deliveryType.equals("RTSP")
                        || deliveryType.equals("HLS")
                        || deliveryType.equals("DASH")) {
                    String streamUrl;
                    Metadata.SmilURL smilUrl = metadata.getPlaybackLinks().getSmilUrl();
                    // A SMIL URL takes precedence. The resolution link is the fallback.
                    if (smilUrl != null && smilUrl.getUrl() != null) {
                        streamUrl = smilUrl.getUrl();
                    } else {
                        streamUrl = metadata.getPlaybackLinks().getResolutionLink();
                    }
                    try {
                        URI uriOfMetadata = new URI(streamUrl);
                        // Swaps the stream host for the first CDN server. Every occurrence of the
                        // host text in the URL is replaced, so with host h1 and first server s1,
                        // each h1 becomes s1. An empty server list throws here and ends in the
                        // outer catch with null.
                        return streamUrl.replace(uriOfMetadata.getHost(), servers.get(0).getServer());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.debug(TAG, "onMetadataRetrieved: unknown delivery type");
                }
            }
            }
        } catch (Throwable t) {
            // Any network, parsing or URL failure is printed and turns into a null result, so
            // parseLink can try again.
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Routes a player error through routeError. If that observable emits, the view restarts the
     * player, and errors or completion are ignored.
     */
    public void onError(Throwable throwable) {
        routeError(view, throwable).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                view.retryStartPlayer();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private boolean isFavorite(long id, List<Item> favoriteList) {
        for (int i = 0; i < favoriteList.size(); i++) {
            if (favoriteList.get(i).getIntId() == id) {
                return true;
            }
        }

        return false;
    }

    /**
     * Skips the check when no user data is available. Both callbacks drop their result once the
     * view has been detached.
     */
    public void readFavorite(ItemHead item) {
        if (MobileApplication.getApplication().getServiceLocator().getUserData() == null) {
            return;
        }

        MobileApplication.getApplication().getServiceLocator().getUserData()
                .checkFavorite(item.getIntId(), new CheckFavoritesCallback() {
                    @Override
                    public void onSuccess(boolean isFavorite) {
                        if (view == null) {
                            return;
                        }

                        view.onFavoriteLoad(isFavorite);
                    }

                    @Override
                    public void onError() {
                        if (view == null) {
                            return;
                        }

                        view.onFavoriteError();
                    }
                });
    }
}
