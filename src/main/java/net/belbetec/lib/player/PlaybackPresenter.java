/*
 * Loads media items for a PlaybackView and starts their playback. Link resolution runs off the
 * main thread, and the enriched item is handed back to the view on the Android main thread. An
 * item fetched by id, or passed in directly, gets its link from one of two places. Free non-DRM
 * items, and free DRM items cast while Chromecast DRM is off, use a play template with a {MID}
 * placeholder; all other items use a PlayDA request. A link pointing at a metadata.xml document is
 * downloaded, parsed and rewritten onto the first CDN server. Once full playback of non-free
 * content starts, a concurrency check and a periodic keep-alive timer run until a pause, a new
 * load or dispose stops them.
 */
package net.belbetec.lib.player;

import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.belbetec.analytics.core.MainAnalyticsHelper;
import net.belbetec.analytics.core.datastorages.media.StaticMediaDataStorage;
import net.belbetec.analytics.core.managers.media.BaseMediaManager;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.analytics.data.MediaViewData;
import net.belbetec.api.domain.play.GetPlayTemplateRequest;
import net.belbetec.api.domain.play.GetPlayTemplateResponse;
import net.belbetec.api.http.RequestSSLHandler;
import net.belbetec.api.metadata.Metadata;
import net.belbetec.api.request.General.PlayDA;
import net.belbetec.api.request.General.PlayNextRequest;
import net.belbetec.api.request.VoD.ItemCardDA;
import net.belbetec.api.request.screen.category.GetCategoryGridRequest;
import net.belbetec.api.response.General.Drm;
import net.belbetec.api.response.General.ItemResponse;
import net.belbetec.api.response.General.PlayItem;
import net.belbetec.api.response.General.PlayResponse;
import net.belbetec.api.response.General.PreviewItemInfo;
import net.belbetec.api.response.General.SyncResponse;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.api.util.RequestUtils;
import net.belbetec.core.DefaultRetryListener;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.data.BackendDataState;
import net.belbetec.core.data.concurrency.ConcurrencyService;
import net.belbetec.core.util.playback.playback.BaseItemAvailabilityValidator;
import net.belbetec.core.util.playback.playback.ItemPlayData;
import net.belbetec.core.util.playback.playback.PlaybackMode;
import net.belbetec.exception.NetworkRequestException;
import net.belbetec.exception.ServerRequestException;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.lib.player.interactors.ChromecastInteractor;
import net.belbetec.lib.player.interactors.LinkInteractor;
import net.belbetec.lib.player.interactors.SimpleLinkInteractor;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.lib.util.StringsUtil;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

public class PlaybackPresenter extends BasePresenter {

    protected static final String TAG = "PlaybackPresenter";
    public static final String SUBSCRIBTION_ERROR = "Can not watch. Content not part of the viewer products.";
    /**
     * View that receives every result. dispose sets it to null, which is why several callbacks
     * check it before use.
     */
    PlaybackView view;
    /**
     * Periodic keep-alive timer created by startConcurrencyTimer. It is held apart from the
     * composite so that an active timer can be detected, preventing duplicates, and stopped on its
     * own.
     */
    private Disposable concurrencyTimerDisposable;
    private String deviceId;
    private AnalyticsHelper analyticsHelper;
    private LinkInteractor interactor;
    /**
     * Set by notifyAdvertisingTriggered. While true, every successful load also calls
     * view.handleMainVideoBeforePreroll after the content is routed or the app is opened.
     */
    private boolean isAdvertisingTriggered;
    /**
     * Read once from player config at construction. It decides whether DRM, origin and SMIL
     * handling still apply while casting.
     */
    private boolean isChromecastDRM;

    /**
     * Single worker used by the Item-based loadVideo, so link resolutions for those loads run one
     * at a time in submission order.
     */
    private ThreadPoolExecutor executor;
    private String mediaIdNotFree;

    public PlaybackPresenter(PlaybackView view) {
        super();
        this.view = view;
        deviceId = MobileApplication.getApplication().getServiceLocator().getAppUtil().getUdId();
        analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
        isAdvertisingTriggered = false;
        isChromecastDRM = PlayApplication.getApplication().getConfig().getPlayer().isChromecastDrm();
        // One core and one maximum thread with an unbounded queue, so extra tasks wait rather than
        // create threads. The 3000 ms keep-alive, together with allowCoreThreadTimeOut, lets the
        // idle worker exit after three seconds without work.
        executor = new ThreadPoolExecutor(1, 1,
                3000L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
    }

    public void notifyAdvertisingTriggered() {
        isAdvertisingTriggered = true;
    }

    protected void notifyAdvertisingDisabled() {
        isAdvertisingTriggered = false;
    }

    /**
     * Local playback variant, with no Chromecast and no preset play data.
     */
    public void loadVideo(Item item, String language, boolean isReload) {
        loadVideo(item, language, false, null, isReload);
    }

    /**
     * No preset play data, so the availability validator chooses the playback mode after loading.
     */
    public void loadVideo(Item item, String language, boolean isChromecast, boolean isReload) {
        loadVideo(item, language, isChromecast, null, isReload);
    }

    public void loadVideo(Item item, String language, boolean isChromecast, ItemPlayData itemPlayData, boolean isReload) {
        // Disposes every subscription still held, including unfinished loads and concurrency
        // checks, so a stale result cannot reach the view. The composite is then replaced, because
        // a disposed CompositeDisposable immediately disposes anything added to it later.
        if (disposables.size() > 0) {
            disposables.dispose();
            disposables = new CompositeDisposable();
        }

        // The source resolves the link on the single-thread executor, and the loadExtraData hook
        // runs on that same thread before the result moves to the main thread. Each error is
        // passed to routeError, and the observable it returns decides whether the whole chain is
        // subscribed again.
        addDisposable(Observable.create(this.getVideoSource(item, language, isChromecast))
                .map(this::loadExtraData)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(error -> {
                    Logger.debug(TAG, "loadVideo");
                    return routeError(view, error);
                }))
                .subscribeWith(new DisposableObserver<Item>() {
                    @Override
                    public void onStart() {
                        onLoadStart();
                    }

                    @Override
                    public void onNext(Item loadedItem) {

                        if (loadedItem.isNotFree() && view instanceof PlayerActivity && ((PlayerActivity) view).isDeeplink()
                            && ((PlayerActivity) view).isSyncMode()) {

                            // Non-free content opened from a deeplink in sync mode closes the player
                            ((PlayerActivity) view).finish();
                            return;
                        }
                        // Preset play data wins. Otherwise the availability validator derives the
                        // playback mode from the loaded item.
                        ItemPlayData itemPlayDataLocal = itemPlayData;

                        if (itemPlayDataLocal == null) {
                            itemPlayDataLocal =
                                    MobileApplication.getApplication().getServiceLocator().getItemAvailabilityValidator().canPlayItem(loadedItem);
                        }

                        // The controls are opened with the loaded item before routing, and only
                        // after that is playVideo or playVideoPreview called.
                        view.openControl(loadedItem);
                        routeContent(loadedItem, itemPlayDataLocal, isReload);
                        if (isAdvertisingTriggered) {
                            view.handleMainVideoBeforePreroll();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only when the observable from retryWhen ends with an error. The
                        // view is given the message together with the originally requested item,
                        // not a loaded one.
                        Logger.debug(TAG, "get onError loadVideo(): " + e.getMessage());
                        onLoadError(e);
                        view.reportError(e.getMessage(), item);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Fetches the item after the given one and, on success, starts loading it through the
     * Item-based loadVideo without Chromecast.
     */
    public void loadNextVideoItem(final Item item, final String language) {
        addDisposable(Observable.create(getNextVideoSource(item.getId(), item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Item>() {
                    @Override
                    public void onStart() {
                        if (view != null) {
                            view.hidePlaybackError();
                        }
                    }

                    @Override
                    public void onNext(Item nextItem) {
                        loadVideo(nextItem, language, false);
                        // getNextVideoSource stored the media id from the play-next response head
                        // on the current item, and that id is copied onto the next item here.
                        if (item != null && item.getNextMediaId() != null) {
                            nextItem.setMediaId(item.getNextMediaId());
                        }
                        view.setNextVideo(nextItem);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Only probes whether a next item exists. An emission enables the next control and any failure
     * shows the next-video error; the next item is never loaded here.
     */
    public void checkNextVideo(String itemId, Item item) {
        addDisposable(Observable.create(getNextVideoSource(itemId, item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Item>() {
                    @Override
                    public void onStart() {
                        if (view != null) {
                            view.hidePlaybackError();
                        }
                    }

                    @Override
                    public void onNext(Item item) {
                        view.setHasNext(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showNextVideoError();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Fetches the item card for the id, records it as the previous video, loads it, and then
     * checks whether that item has a next item of its own.
     */
    public void loadPrevVideoItem(String itemId, String language, Item item) {
        addDisposable(Observable.create(getVideoSource(itemId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Item>() {
                    @Override
                    public void onStart() {
                        onLoadStart();
                    }

                    @Override
                    public void onNext(Item prevItem) {
                        view.setPreviousVideo(prevItem);
                        loadVideo(prevItem, language, false);
                        checkNextVideo(prevItem.getId(), prevItem);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Common start of a load. Any running concurrency session is ended first, and then the
     * progress indicator replaces any shown error.
     */
    private void onLoadStart() {
        stopConcurrencyCheck();
        if (view != null) {
            view.hidePlaybackError();
            view.showPlaybackProgress();
        }
    }

    /**
     * Common failure step. Progress is hidden and the control buttons are enabled again so the
     * user can act.
     */
    private void onLoadError(Throwable e) {
        e.printStackTrace();
        if (view != null) {
            view.hidePlaybackProgress();
            view.setEnabledButtonsControls(true);
        }
    }

    /**
     * Emits the head of a play-next response for the item id. A valid response emits the head, an
     * invalid one gives ServerRequestException and a null one gives NetworkRequestException. Each
     * branch checks first that the emitter is not disposed.
     */
    private ObservableOnSubscribe<Item> getNextVideoSource(String itemId, Item item) {
        return emitter -> {
            // The request shape depends on the loaded item; see buildRequestDependOnTypeContent.
            PlayNextRequest request = buildRequestDependOnTypeContent(itemId, item);
            AnalyticsData data = AnalyticsDataHelper.getInstance().getAnalyticsData();

            analyticsHelper.amsRequest(request.getRequestString(), data);
            long startTime = System.currentTimeMillis();
            PlayResponse response = request.performAction();
            // Timing is reported only when the response carries operation info. The duration
            // covers only performAction.
            if (response != null && response.getOperation() != null) {
                long duration = System.currentTimeMillis() - startTime;
                analyticsHelper.amsResponse(duration, request.getRequestString(), response.getOperation().isFromCache(), data);
            }

            // Side effect on the caller's item: the next media id is kept for loadNextVideoItem to
            // copy later, and it is stored even when the response is invalid.
            if (response != null && response.getHead() != null && response.getHead().getMediaId() != null) {
                item.setNextMediaId(response.getHead().getMediaId());
            }

            if (response != null) {
                if (response.isValid()) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(response.getHead());
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new ServerRequestException(response));
                    }
                }
            } else {
                if (!emitter.isDisposed()) {
                    emitter.onError(new NetworkRequestException());
                }
            }
        };
    }

    /**
     * Restriction is judged only by whether the item card loads. A valid response reports false,
     * and any error, whether server, network or other, reports true. A null callback is ignored.
     */
    public void checkItemRestricted(String itemId, final RestrictedCallback restrictedCallback) {
        addDisposable(Observable.create(getVideoSource(itemId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Item>() {
                    @Override
                    public void onNext(Item item) {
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
                }));
    }

    /**
     * Id-based load without a callback.
     */
    public void loadVideo(String itemId, String lang, boolean isChromecast, boolean isReload) {
        loadVideo(itemId, lang, isChromecast, isReload, null);
    }

    /**
     * Fetches the item card by id and then chains into the Item-based loadVideo. The optional
     * callback's onError fires on every error before routeError decides whether to retry;
     * onSuccess is not called here.
     */
    public void loadVideo(String itemId, final String lang, boolean isChromecast, boolean isReload, Callback callback) {
        addDisposable(Observable.create(getVideoSource(itemId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(throwable -> {
                    if (callback != null) {
                        callback.onError();
                    }
                    return routeError(view, throwable);
                }))
                .subscribeWith(new DisposableObserver<Item>() {
                    @Override
                    public void onStart() {
                        onLoadStart();
                    }

                    @Override
                    public void onNext(Item item) {

                        item.getMediaAspectRatio();
                        item.getMediaResolution();

                        // App-type items never go through link resolution; the view opens them
                        // directly.
                        if ("item_app".equals(item.getType()) || "item_live_virtual_app".equals(item.getType())) {
                            view.openApp(item);
                            if (isAdvertisingTriggered) {
                                view.handleMainVideoBeforePreroll();
                            }
                        } else {
                            // The requested language is passed on only for items whose supplier
                            // matches one of the two names in isFromAis. For all others, null
                            // leaves the language already in the metadata URL unchanged.
                            String language = null;
                            if (lang != null && isFromAis(item)) {
                                language = lang;
                            }

                            // When a media manager tracks this item, its static data is refreshed
                            // with the new item id, type and subscription status. The
                            // click-play-button time recorded before this load is kept, and the
                            // dynamic data gets the item's media id.
                            BaseMediaManager mediaManager = MainAnalyticsHelper.getInstance().getMediaManager(item.getId());

                            if (mediaManager != null) {
                                BaseItemAvailabilityValidator validator = PlayApplication.getApplication().getServiceLocator().getItemAvailabilityValidator();
                                StaticMediaDataStorage staticMediaDataStorage;
                                if (mediaManager.getStaticData() == null) {
                                    staticMediaDataStorage = new StaticMediaDataStorage();
                                } else {
                                    staticMediaDataStorage = mediaManager.getStaticData();
                                }
                                if (mediaManager.getStaticData() != null) {
                                    staticMediaDataStorage.setClickPlayButtonTime(mediaManager.getStaticData().getClickPlayButtonTime());
                                }
                                staticMediaDataStorage.setItemId(item.getId());
                                staticMediaDataStorage.setSubscriptionStatus(validator.getSubscriptionStatus(item));
                                staticMediaDataStorage.setItype(item.getType());
                                mediaManager.setStaticData(staticMediaDataStorage);
                                mediaManager.getDynamicData().setMediaId(item.getMediaId());
                            }

                            // Null play data makes the availability validator choose the playback
                            // mode once the link is resolved.
                            PlaybackPresenter.this.loadVideo(item, language, isChromecast, null, isReload);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "get onError: " + e.getMessage());
                        onLoadError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Fetches the item card for an id and emits its head item. An invalid response gives
     * ServerRequestException and a null response gives NetworkRequestException. Nothing is emitted
     * once the emitter is disposed.
     */
    private ObservableOnSubscribe<Item> getVideoSource(String itemId) {
        return emitter -> {
            ItemCardDA da = new ItemCardDA(itemId);
            AnalyticsData data = AnalyticsDataHelper.getInstance().getAnalyticsData();

            // The request is logged with or without an analytics context, but a response is logged
            // only when a context exists.
            if (data == null) {
                analyticsHelper.amsRequest(da.getRequestString());
            } else {
                analyticsHelper.amsRequest(da.getRequestString(), data);
            }

            long startTime = System.currentTimeMillis();
            ItemResponse response = da.performAction();
            if (response != null && response.getOperation() != null && data != null) {
                long duration = System.currentTimeMillis() - startTime;
                if (data == null) {
                    analyticsHelper.amsResponse(duration, da.getRequestString(), response.getOperation().isFromCache());
                } else {
                    analyticsHelper.amsResponse(duration, da.getRequestString(), response.getOperation().isFromCache(), data);
                }
            }

            if (!emitter.isDisposed()) {
                if (response != null) {
                    if (response.isValid()) {
                        emitter.onNext(response.getHead());
                    } else {
                        emitter.onError(new ServerRequestException(response));
                    }
                } else {
                    emitter.onError(new NetworkRequestException());
                }
            }
        };
    }

    /**
     * Must run before interactor.getTemplate in the template path. A ChromecastInteractor is built
     * from the item and language, while local playback uses a SimpleLinkInteractor.
     */
    private void initInteractor(boolean isChromecast, Item item, String language) {
        if (isChromecast) {
            interactor = new ChromecastInteractor(item, language);
            Logger.debug(TAG, "ChromecastInteractor");
        } else {
            interactor = new SimpleLinkInteractor();
            Logger.debug(TAG, "SimpleLinkInteractor");
        }
    }

    /**
     * Live, multiview, stream and virtual live items use the live template. Every other type,
     * episodes included, uses the VOD template.
     */
    private String getTemplate(Item item, GetPlayTemplateResponse response) {
        if ("item_live".equals(item.getType()) ||
                "item_multiview".equals(item.getType()) ||
                "item_stream".equals(item.getType()) ||
                "item_live_virtual".equals(item.getType())) {
            return response.getInfo().liveTemplate;
        } else {
            return response.getInfo().vodTemplate;
        }
    }

    /**
     * Builds the final metadata URL and downloads it, making up to three attempts. For example, if
     * the first two loadMetadata calls return null and the third returns metadata, that metadata
     * is returned after three requests; three nulls give null. A non-null language replaces the l
     * query parameter. A non-null fourth argument is appended as originUrl unless casting with
     * Chromecast DRM off.
     */
    private Metadata getMetadata(String metadataUrl, String language, Item item, String originUrl,
                                 boolean isChromecast) {
        if (language != null) {
            metadataUrl = StringsUtil.replaceUriParameter(Uri.parse(metadataUrl), "l", language);
        }

        if (originUrl != null && (!isChromecast || isChromecastDRM)) {
            metadataUrl = Uri.parse(metadataUrl)
                    .buildUpon()
                    .appendQueryParameter("originUrl", originUrl)
                    .toString();
        }

        for (int i = 0; i <= 2; i++) {
            Metadata metadata = loadMetadata(item, metadataUrl, isChromecast);
            if (metadata != null) {
                // The arrival time is recorded only on a successful attempt.
                AnalyticsDataHelper.getInstance().setMetadataComeTime(System.currentTimeMillis());
                return metadata;
            }
        }

        return null;
    }

    /**
     * When no analytics context exists, one is created from the item's id and type and stored
     * globally, so later requests in the same load pick it up. An existing context is returned
     * unchanged.
     */
    private AnalyticsData initAnalyticsData(AnalyticsData analyticsData, Item item) {
        if (analyticsData == null) {
            analyticsData = new AnalyticsData.Builder()
                    .setScreenId(item.getId())
                    .setScreenType(item.getType())
                    .build();
            AnalyticsDataHelper.getInstance().setAnalyticsData(analyticsData);
        }
        return analyticsData;
    }

    /**
     * VOD advertising counts as enabled when the backend advertising config exists and has a vod
     * zone.
     */
    private boolean advertVodIsEnabled() {
        BackendDataState state = MobileApplication.getApplication().getBackendDataState();
        AdvertisingConfig advertisingConfig = state.getAdvertising();

        return (advertisingConfig != null && advertisingConfig.getZones() != null && advertisingConfig.getZones().get("vod") != null);
    }
    /**
     * Resolves a playable link for an already loaded item and emits that same item instance with
     * its link fields filled. Episodes with a series id first get series and season titles when
     * VOD ads are on. Eligible items try the play template first. A failed or invalid template
     * request, or a template without {MID}, falls through to the PlayDA path.
     */
    private ObservableOnSubscribe<Item> getVideoSource(Item item, String language, boolean isChromecast) {
        return emitter -> {
            if ("item_mov_episode".equals(item.getType()) &&
                    item.getSeriesId() != null && advertVodIsEnabled()) {
                GetCategoryGridRequest request = new GetCategoryGridRequest(item.getSeriesId());
                GetScreenGridResponse response = request.performAction();
                item.setTitleSeries(response.head.title);

                // The season title comes from the grid category whose id equals the item's season
                // id. With no match, the title stays as it was.
                for (GridCategory category : response.items) {
                    if (category.getId() != null && category.getId().equals(item.getSeasonId())) {
                        item.setTitleSeason(category.getTitle());
                    }
                }
            }

            AnalyticsData dataDraft = AnalyticsDataHelper.getInstance().getAnalyticsData();

            dataDraft = initAnalyticsData(dataDraft, item);
            AnalyticsData data = dataDraft;
            String mediaId = item.getMediaId();

            Logger.debug(TAG, "getVideoSource: mediaId=" + mediaId);

            // See isAppropriatePlaytemplateItem for which items take the template path.
            if (isAppropriatePlaytemplateItem(item, mediaId, isChromecast)) {
                GetPlayTemplateRequest request = new GetPlayTemplateRequest(new DefaultRetryListener("GetPlayTemplateRequest"));

                analyticsHelper.playRequest(item, data, request.getRequestString());
                analyticsHelper.amsRequest(request.getRequestString(), data);
                long startTime = System.currentTimeMillis();

                GetPlayTemplateResponse response = request.performAction();
                if (response != null && response.getOperation() != null) {
                    long duration = System.currentTimeMillis() - startTime;
                    analyticsHelper.amsResponse(duration, request.getRequestString(), response.getOperation().isFromCache(), data);
                    analyticsHelper.playResponse(item, data, request.getRequestString(), response.getOperation().isFromCache());
                }

                if (response != null && response.isValid()) {
                    String template = getTemplate(item, response);
                    Logger.debug(TAG, "getVideoSource: template=" + template);
                    // {MID} is the media id placeholder. A template without it does not leave this
                    // branch and falls to PlayDA.
                    if (template != null && template.contains("{MID}")) {
                        initInteractor(isChromecast, item, language);

                        // The metadata URL is the template with the trimmed media id substituted.
                        // No origin is passed on this path.
                        Metadata metadata = getMetadata(template.replace("{MID}", mediaId.trim()), language, item,
                                null,
                                isChromecast);

                        // The link comes from the interactor's form of the template. When it
                        // points at metadata.xml, its host is replaced by the first CDN server
                        // from the downloaded metadata.
                        ServerInfo serverInfo = parseLink(interactor.getTemplate(template, mediaId), item, metadata);
                        String videoLink = serverInfo.getLink();
                        String server = serverInfo.getServerLink();
                        Logger.debug(TAG, "getVideoSource: videoLink=" + videoLink);

                        if (MainAnalyticsHelper.getInstance().getMediaManager(item.getId()) != null) {
                            MainAnalyticsHelper.getInstance().getMediaManager(item.getId()).getDynamicData()
                                    .setPlaybackUrl(videoLink);
                        }

                        // ServerInfo defaults to empty strings, so an unusable link arrives as
                        // empty rather than null. Casting needs only the Chromecast link, while
                        // local playback also stores metadata and server.
                        if (videoLink != null && !videoLink.isEmpty()) {
                            if (isChromecast) {
                                item.setChromecastLink(videoLink);
                            } else {
                                item.setMetadataXml(metadata);
                                item.setVideoLink(videoLink);
                                item.setServer(server);
                            }

                            if (!disposables.isDisposed()) {
                                emitter.onNext(item);
                            }

                        } else {
                            if (!disposables.isDisposed()) {
                                // Reported under the same code as the PlayDA-path link failures
                                // below.
                                analyticsHelper.playError(item, "videoLink is null", data, 7);
                                emitter.onError(new ServerRequestException(response));
                            }
                        }
                        // Returning here ensures the template path and the PlayDA path never both
                        // emit for one load.
                        return;
                    }
                }
            }

            if (emitter.isDisposed()) {
                return;
            }

            // PlayDA path. True means the item now carries a link. A false result and a thrown
            // ServerRequestException both reach the subscriber as a ServerRequestException; for
            // false, it wraps a BaseResponse built here.
            try {
                boolean isSuccessNotFree = getVideoSourceNotFreeItem(item, language, isChromecast);

                if (isSuccessNotFree && !emitter.isDisposed()) {
                    emitter.onNext(item);
                } else if (!isSuccessNotFree && !emitter.isDisposed()) {
                    BaseResponse errorResponse = new BaseResponse();
                    errorResponse.setError("videoLink is null");
                    analyticsHelper.playError(item, "videoLink is null", data, 7);
                    emitter.onError(new ServerRequestException(errorResponse));
                }
            } catch (ServerRequestException serverException) {
                if (!emitter.isDisposed()) {
                    analyticsHelper.playError(item, "videoLink is null", data, 7);
                    emitter.onError(new ServerRequestException(serverException.getResponse()));
                }
            }
        };
    }

    /**
     * Requests playback info for items the template path did not handle, and fills the link,
     * metadata, server and DRM license on the item. It returns true when something playable was
     * set and false only when casting yields no link. Other failures throw ServerRequestException
     * after reporting to analytics.
     */
    private boolean getVideoSourceNotFreeItem(Item item, String language, boolean isChromecast) throws ServerRequestException {
        boolean isDrm;
        // DRM is always requested for items ItemUtils.isHooq accepts. For other DRM items it is
        // requested when not casting or when Chromecast DRM is on, but only if the item lists the
        // device's supported type. Example: types [a, b] with supported b give isDrm true, while
        // supported c throws.
        if (ItemUtils.isHooq(item)) {
            isDrm = true;
        } else if (item.isDrm() && (!isChromecast || isChromecastDRM)) {
            String[] existingDrm = item.getDrmTypes();
            isDrm = false;
            for (String drmType : existingDrm) {
                if (drmType.equals(RequestUtils.getSupportedDrm())) {
                    isDrm = true;
                }
            }
            if (!isDrm) {
                BaseResponse response = new BaseResponse();
                response.setError("No appropriate DRM type found");
                throw new ServerRequestException(response);
            }
        } else {
            isDrm = false;
        }

        // SMIL output is requested only when casting DRM content with Chromecast DRM enabled.
        boolean isSmil = (isDrm && isChromecast && isChromecastDRM);
        PlayDA da = new PlayDA(item.getId(), new DefaultRetryListener("PlayDA"), isDrm, isSmil);
        da.setForceNetwork(true);
        AnalyticsData data = AnalyticsDataHelper.getInstance().getAnalyticsData();
        // The return value is not kept here, so data holds whatever context existed before this
        // call.
        initAnalyticsData(data, item);

        analyticsHelper.playRequest(item, data, da.getRequestString());
        analyticsHelper.amsRequest(da.getRequestString(), data);

        long startTime = System.currentTimeMillis();
        PlayResponse response = da.performAction();
        // A missing response, an error field or no media list each fail the load here, before any
        // timing is logged.
        if (response == null || response.getError() != null ||
                response.getMedia() == null) {
            analyticsHelper.playError(item, "non-free -> reached max retry count, error happen", data, 8);
            throw new ServerRequestException(response);
        }

        if (response.getOperation() != null) {
            long duration = System.currentTimeMillis() - startTime;
            analyticsHelper.amsResponse(duration, da.getRequestString(), response.getOperation().isFromCache(), data);
            analyticsHelper.playResponse(item, data, da.getRequestString(), response.getOperation().isFromCache());
        }

        // The item's media id is replaced by the response head's id when one is present.
        if (response.getHead() != null && response.getHead().getMediaId() != null) {
            item.setMediaId(response.getHead().getMediaId());
        }

        mediaIdNotFree = response.getHead().getMediaId();

        String link = null;
        Metadata metadata;
        String server = null;
        // YouTube items use the first media link directly, with no metadata. True is returned even
        // when the media list is empty and no link was set.
        if (ItemUtils.isYouTube(item)) {
            List<PlayItem> playItems = response.getMedia();
            if (playItems != null && !playItems.isEmpty()) {
                link = response.getMedia().get(0).getLink();
                item.setVideoLink(link);
            }
            return true;
        } else {
            // DRM data is read from the first media entry, while link parsing uses the first entry
            // whose itype is video.
            PlayItem playItem = response.getMedia().get(0);

            Drm drm = null;
            // With DRM, the DRM content string goes into metadata parsing and the license is later
            // stored on the item. Without DRM, the Chromecast flag is passed instead.
            if (isDrm && (!isChromecast || isChromecastDRM)) {
                drm = playItem.getDrm();
                metadata = parseResponseMetadata(response, language, drm.getContent(), false);
                link = parseResponse(response, metadata).getLink();
            } else {
                metadata = parseResponseMetadata(response, language, null, isChromecast);
                link = parseResponse(response, metadata).getLink();
            }

            if (MainAnalyticsHelper.getInstance().getMediaManager(item.getId()) != null) {
                MainAnalyticsHelper.getInstance().getMediaManager(item.getId()).getDynamicData()
                        .setPlaybackUrl(link);
            }
            // The server comes from parsing the same response and metadata again, so it pairs with
            // the link above.
            server = parseResponse(response, metadata).getServerLink();

            if (link != null && !link.isEmpty()) {
                if (isChromecast) {
                    item.setChromecastLink(link);
                } else {
                    item.setMetadataXml(metadata);
                    item.setVideoLink(link);
                    item.setServer(server);

                    if (isDrm) {
                        item.setDrmLicense(drm.getLicense());
                    }
                }
                return true;
            } else {
                // With no link, local playback falls back to the first media entry's preview link,
                // and each missing piece is reported and thrown. Casting has no fallback and
                // reaches the false return.
                if (!isChromecast) {
                    List<PlayItem> playItems = response.getMedia();
                    if (playItems == null || playItems.isEmpty()) {
                        analyticsHelper.playError(item, "non-free -> error happen, media is null", data, 3);
                        throw new ServerRequestException(response);
                    }

                    PlayItem currentItem = playItems.get(0);
                    if (currentItem == null) {
                        analyticsHelper.playError(item, "non-free -> error happen, playItem is null", data, 3);
                        throw new ServerRequestException(response);
                    }

                    PreviewItemInfo previewItemInfo = currentItem.getPreviewInfo();
                    if (previewItemInfo == null) {
                        analyticsHelper.playError(item, "non-free -> error happen, previewItemInfo is null", data, 3);
                        throw new ServerRequestException(response);
                    }

                    // The preview link must lead to metadata. A preview link without metadata.xml
                    // gives null here, and that fails the load.
                    metadata = parseLinkMetadata(previewItemInfo.getPreviewLink(), response.getHead(), language,
                            isDrm ? drm.getContent() : null, false);

                    if (metadata == null) {
                        analyticsHelper.playError(item, "non-free -> error happen, videoLink is null", data, 3);
                        throw new ServerRequestException(response);
                    }

                    item.setMetadataXml(metadata);
                    item.setVideoLink(previewItemInfo.getPreviewLink());
                    // Both the video link and the server are set to the preview link itself.
                    item.setServer(previewItemInfo.getPreviewLink());

                    if (isDrm) {
                        item.setDrmLicense(drm.getLicense());
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True for a free DRM item being cast.
     */
    private boolean isChromecastFreeDrmItem(Item item, boolean isChromecast) {
        return item.isFree() && item.isDrm() && isChromecast;
    }

    /**
     * Chooses the template path for free non-DRM items with a media id. It also chooses it for
     * free DRM items being cast when Chromecast DRM is off, since DRM is not used for such casts.
     * Everything else, including every non-free item, uses PlayDA.
     */
    private boolean isAppropriatePlaytemplateItem(Item item, String mediaId, boolean isChromecast) {
        if (item.isFree() && mediaId != null && !item.isDrm()) {
            return true;
        }

        if (!isChromecastDRM && isChromecastFreeDrmItem(item, isChromecast)) {
            Logger.debug(TAG, "isChromecastFreeDrmItem: ");
            return true;
        }

        return false;
    }

    /**
     * Uses the first media entry whose itype is video. It returns null when there is no such entry
     * or when that entry's link is not a metadata.xml URL.
     */
    private Metadata parseResponseMetadata(PlayResponse response, String language, String drm, boolean isChromecast) {
        for (PlayItem playItem : response.getMedia()) {
            if (playItem.getItype().equals("video")) {
                return parseLinkMetadata(playItem.getLink(), response.getHead(), language, drm, isChromecast);
            }
        }
        return null;
    }

    /**
     * A link without metadata.xml loads no metadata; it is stored as the video link of the passed
     * item, which callers give as the response head. The drm argument reaches getMetadata as its
     * origin parameter.
     */
    private Metadata parseLinkMetadata(String playerLinkUrl, Item playItem, String language, String drm,
                                       boolean isChromecast) {
        if (playerLinkUrl != null && playerLinkUrl.contains("metadata.xml")) {
            return getMetadata(playerLinkUrl, language, playItem, drm, isChromecast);
        } else {
            playItem.setVideoLink(playerLinkUrl);
            return null;
        }
    }

    private boolean hasOriginQuery(Item item) {
        return item.getOrigin() != null && !item.getOrigin().isEmpty();
    }

    /**
     * Downloads and parses one metadata document synchronously on the calling thread. It returns
     * null when there is no body, when the parse fails, or when the document has an error element
     * or lacks CDN info or playback links, which lets getMetadata retry.
     */
    private Metadata loadMetadata(Item item, String metaUrl, boolean isChromecast) {
        AnalyticsData data = AnalyticsDataHelper.getInstance().getAnalyticsData();

        analyticsHelper.metaRequest(item, data);
        if (MainAnalyticsHelper.getInstance().getMediaManager(item.getId()) != null) {
            MainAnalyticsHelper.getInstance().getMediaManager(item.getId()).metaRequest();
        }
        try {
            String userAgent = "AISPlay/2.9.17.29";

            OkHttpClient client = RequestSSLHandler.getInstance().getNewOkhttpClient(TAG);

            Uri.Builder builder = Uri.parse(metaUrl).buildUpon();

            // The device id and the session's private id are added to every metadata request.
            builder.appendQueryParameter("tdid", deviceId);
            builder.appendQueryParameter("tuid", MobileApplication.getApplication().getSessionPreference().getPrivateId());

            // The item's origin is added only when it is non-empty, and only when not casting or
            // Chromecast DRM is enabled in config.
            if (hasOriginQuery(item) && (!isChromecast || PlayApplication.getApplication().getConfig().getPlayer().isChromecastDrm())) {
                builder.appendQueryParameter("origin", item.getOrigin());
            }

            // DRM items ask for the device's supported DRM type under the same casting condition.
            if (item.isDrm() && (!isChromecast || isChromecastDRM)) {
                builder.appendQueryParameter("drmType", RequestUtils.getSupportedDrm());
            }

            metaUrl = builder.build().toString();

            Logger.debug(TAG, "loadMetadata: " + metaUrl);

            Request request = new Request.Builder()
                    .addHeader("User-agent", userAgent)
                    .url(metaUrl)
                    .build();

            ResponseBody body = client.newCall(request)
                    .execute()
                    .body();
            if (body != null) {
                analyticsHelper.metaResponse(item, data);
                if (MainAnalyticsHelper.getInstance().getMediaManager(item.getId()) != null) {
                    MainAnalyticsHelper.getInstance().getMediaManager(item.getId()).metaResponse();
                }

                InputStream inputStream = body.byteStream();
                InputStreamReader reader = new InputStreamReader(inputStream);
                // Simple XML Persister in non-strict mode, so elements that Metadata does not map
                // are ignored rather than failing the parse.
                Metadata metadata = new Persister().read(Metadata.class, reader, false);

                if (metadata.getError() != null ||
                        metadata.getCDNInfo() == null ||
                        metadata.getPlaybackLinks() == null) {
                    return null;
                }
                // The final URL, including the added query parameters, is stored on the parsed
                // metadata.
                metadata.setMetadataUrl(metaUrl);
                return metadata;
            }
        } catch (Throwable e) {
            analyticsHelper.metaError(item, e.getMessage(), 5, data);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Parses the first media entry whose itype is video. With none, it returns an empty
     * ServerInfo, whose empty link callers treat as missing.
     */
    private ServerInfo parseResponse(PlayResponse playResponse, Metadata metadata) {
        for (PlayItem playItem : playResponse.getMedia()) {
            if (playItem.getItype().equals("video")) {
                return parseLink(playItem.getLink(), playResponse.getHead(), metadata);

            }
        }
        return new ServerInfo();
    }

    /**
     * Links containing metadata.xml are resolved through the metadata's CDN servers. Any other
     * link, null included, is returned as the link with an empty server.
     */
    private ServerInfo parseLink(String playerLinkUrl, Item playItem, Metadata metadata) {
        ServerInfo serverInfo = new ServerInfo();
        if (playerLinkUrl != null && playerLinkUrl.contains("metadata.xml")) {
            return getServerInfo(playItem, metadata);
        } else {
            serverInfo.setLink(playerLinkUrl);
            return serverInfo;
        }
    }

    /**
     * Only the RTSP, HLS and DASH delivery types are handled. The SMIL URL is preferred, with the
     * resolution link as fallback. Every occurrence of its host text is replaced by the first CDN
     * server: host H becomes server S, and S is also returned as the server link. Any failure,
     * such as an unknown type, no servers or a null metadata, gives an empty ServerInfo.
     */
    private ServerInfo getServerInfo(Item item, Metadata metadata) {
        String url;
        try {
            List<Metadata.Server> servers = metadata.getCDNInfo().getServers();
            String deliveryType = metadata.getPlaybackLinks().getDeliveryType();
            if (deliveryType.equals("RTSP") || deliveryType.equals("HLS") || deliveryType.equals("DASH")) {
                Metadata.SmilURL smilURL = metadata.getPlaybackLinks().getSmilUrl();
                if (smilURL == null || smilURL.getUrl() == null) {
                    url = metadata.getPlaybackLinks().getResolutionLink();
                } else {
                    url = smilURL.getUrl();
                }
                try {
                    URI smilUrl = new URI(url);
                    String server = servers.get(0).getServer();
                    return new ServerInfo(url.replace(smilUrl.getHost(), server), server);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    analyticsHelper.metaError(item, e.getMessage(), 0,
                            new AnalyticsData.Builder()
                                    .setScreenId(item.getId())
                                    .setScreenType(item.getType())
                                    .build());
                }
            } else {
                Logger.debug(TAG, "onMetadataRetrieved: unknown delivery type");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return new ServerInfo();
    }

    @Override
    public void dispose() {
        // The base class disposes the subscriptions and the view is dropped. The concurrency stop
        // request is still sent, because it is not held in the composite.
        super.dispose();
        view = null;
        stopConcurrencyCheck();
    }

    /**
     * CAN_NOT_PLAY routes to the preview player with both numeric arguments set to zero; every
     * other mode plays the full video.
     */
    protected void routeContent(Item item, ItemPlayData itemPlayData, boolean isReload) {
        if (itemPlayData.getPlaybackMode() == PlaybackMode.CAN_NOT_PLAY) {
            Logger.debug(TAG, "routeContent: play preview");
            view.playVideoPreview(item, 0, 0, itemPlayData, isReload);
        } else {
            Logger.debug(TAG, "routeContent:can play Item");
            view.playVideo(item, itemPlayData, isReload);
        }
    }

    /**
     * True only for the two supplier names compared here. A null item or supplier gives false.
     */
    private boolean isFromAis(Item item) {
        return item != null && item.getMediaSupplier() != null &&
                (item.getMediaSupplier().equals("AIS") || item.getMediaSupplier().equals("Belbetec"));
    }

    /**
     * Concurrency is tracked only for non-free items in full playback. Preview, unplayable and
     * free items return without starting a check.
     */
    public void onPlayerStarted(Item item) {
        BaseItemAvailabilityValidator validator = MobileApplication.getApplication()
                .getServiceLocator()
                .getItemAvailabilityValidator();

        ItemPlayData itemPlayData = validator.canPlayItem(item);
        if (itemPlayData.getPlaybackMode() == PlaybackMode.PREVIEW
                || itemPlayData.getPlaybackMode() == PlaybackMode.CAN_NOT_PLAY
                || item.isFree()) {
            return;
        }

        if (view != null) {
            MediaViewData mediaViewData = view.getMediaViewData();
            startConcurrencyCheck(item, mediaViewData);
        }
    }

    public void onPlayerPaused() {
        stopConcurrencyCheck();
    }

    /**
     * Items ItemUtils.isHooq accepts use the nomedia variant of the play-next request; all others
     * use the plain request.
     */
    private PlayNextRequest buildRequestDependOnTypeContent(String itemId, Item loadedItem) {
        if (ItemUtils.isHooq(loadedItem)) {
            return new PlayNextRequest(itemId, "/?nomedia");
        }
        return new PlayNextRequest(itemId);
    }

    /**
     * Asks the concurrency service whether playback may start for this item type and content
     * class. Any exception emits true, so a failed check never blocks playback, and the emitter
     * always completes.
     */
    private ObservableOnSubscribe<Boolean> canPlay(Item item, MediaViewData mediaViewData) {
        return emitter -> {
            try {
                MobileApplication app = MobileApplication.getApplication();
                BackendDataState state = app.getBackendDataState();
                ConcurrencyService service = app.getServiceLocator().getConcurrencyService();
                SyncResponse.Concurrency concurrency = state.getConcurrency();
                String cType = mediaViewDataToConcurrencyContent(mediaViewData);

                emitter.onNext(service.canStartPlaying(concurrency, app.getSessionPreference(), item.getType(), cType));
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onNext(true);
            } finally {
                emitter.onComplete();
            }
        };
    }

    /**
     * Same pattern as canPlay for periodic keep-alive calls. An exception counts as allowed, so
     * only an explicit false from the service stops playback.
     */
    private ObservableOnSubscribe<Boolean> keepAlive() {
        return emitter -> {
            try {
                MobileApplication app = MobileApplication.getApplication();
                BackendDataState state = app.getBackendDataState();
                ConcurrencyService service = app.getServiceLocator().getConcurrencyService();
                SyncResponse.Concurrency concurrency = state.getConcurrency();

                emitter.onNext(service.keepAlive(concurrency, app.getSessionPreference()));
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onNext(true);
            } finally {
                emitter.onComplete();
            }
        };
    }

    /**
     * Maps subscription status to a concurrency content class. For example, paid becomes not_free
     * and freemium stays freemium, while free, any other value and null data all become free.
     */
    private String mediaViewDataToConcurrencyContent(MediaViewData mediaViewData) {
        if (mediaViewData == null) {
            return "free";
        }

        switch (mediaViewData.getSubscriptionStatus()) {
            case "freemium":
                return "freemium";

            case "paid":
                return "not_free";

            case "free":
            default:
                return "free";
        }
    }

    /**
     * Skipped when the concurrency feature is off. If playback is allowed, the keep-alive timer
     * starts with the view's current media view data. If it is refused, the session and playback
     * stop and the concurrency error is shown.
     */
    private void startConcurrencyCheck(Item item, MediaViewData mediaViewData) {
        if (!PlayApplication.getApplication().getConfig().getFeature().concurrency()) {
            Logger.debug(TAG, "startConcurrencyCheck: Concurrency is disabled in configuration");

            return;
        }

        addDisposable(
                Observable.create(canPlay(item, mediaViewData))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(
                                new DisposableObserver<Boolean>() {
                                    @Override
                                    public void onNext(Boolean canPlay) {
                                        if (!canPlay) {
                                            stopConcurrencyCheck();
                                            view.stop();
                                            view.showConcurrencyError();
                                        } else {
                                            startConcurrencyTimer(item, view.getMediaViewData());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                }
                        )
        );
    }



    /**
     * Runs only when the service says this item type and content class are subject to concurrency,
     * and never starts a second timer while one is active. With a call gap of 30, the first
     * keep-alive fires 30 s after start and then every 30 s.
     */
    private void startConcurrencyTimer(Item item, MediaViewData mediaViewData) {
        MobileApplication app = MobileApplication.getApplication();
        BackendDataState state = app.getBackendDataState();
        ConcurrencyService service = app.getServiceLocator().getConcurrencyService();
        SyncResponse.Concurrency concurrency = state.getConcurrency();
        String cType = mediaViewDataToConcurrencyContent(mediaViewData);

        if (!service.isApplicable(concurrency, item.getType(), cType)) {
            return;
        }

        if (concurrencyTimerDisposable != null && !concurrencyTimerDisposable.isDisposed()) {
            return;
        }

        Logger.debug(TAG, "ConcurrencyTimer: startConcurrencyTimer " + concurrency.getCallGap() + "s");

        concurrencyTimerDisposable = Observable
                .interval(concurrency.getCallGap(), concurrency.getCallGap(), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tick -> {
                            Logger.debug(TAG, "ConcurrencyTimer next in " + concurrency.getCallGap() + "s");
                            // Each tick sends one keep-alive off the main thread. A false answer
                            // ends the session, stops playback, shows the error and disposes the
                            // timer.
                            Disposable concurrencyDisposable = Observable.create(keepAlive())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(keepAlive -> {
                                        if (!keepAlive) {
                                            stopConcurrencyCheck();
                                            view.stop();
                                            view.showConcurrencyError();
                                            concurrencyTimerDisposable.dispose();
                                        }
                                    });

                            // Keep-alive calls go into the composite, so a new load or dispose
                            // cancels any still pending.
                            disposables.add(concurrencyDisposable);
                        },
                        Throwable::printStackTrace
                );
    }

    /**
     * Disposes the keep-alive timer and then sends a stop to the concurrency service on an io
     * thread. This request is not added to the composite, so it still runs after dispose.
     */
    private void stopConcurrencyCheck() {
        if (concurrencyTimerDisposable != null) {
            concurrencyTimerDisposable.dispose();
        }

        Observable.create(emitter -> {
            MobileApplication app = MobileApplication.getApplication();
            ConcurrencyService service = app.getServiceLocator().getConcurrencyService();

            // Nothing is sent when the backend state is missing or is the stub instance.
            if (app.getBackendDataState() == null || app.getBackendDataState() == BackendDataState.getStab()) {
                emitter.onComplete();

                return;
            }

            SyncResponse.Concurrency concurrency = app.getBackendDataState().getConcurrency();

            service.stop(concurrency, app.getSessionPreference());

            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ignored -> {
                        },
                        Throwable::printStackTrace
                );
    }

    /**
     * Hook for subclasses to enrich the resolved item. It runs on the executor thread inside the
     * load chain, before delivery to the main thread, and returns the item unchanged here.
     */
    protected Item loadExtraData(Item item) {
        return item;
    }

    /**
     * Lets callers of the id-based loadVideo hear about each failed attempt.
     */
    interface Callback {
        void onError();

        void onSuccess();
    }

    /**
     * Pairs a playable link with the server host it was rewritten to. Both fields default to empty
     * strings, so callers test isEmpty rather than null.
     */
    private class ServerInfo {
        private String link = "";
        private String serverLink = "";

        public ServerInfo() {
        }

        public ServerInfo(String link, String serverLink) {
            this.link = link;
            this.serverLink = serverLink;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getServerLink() {
            return serverLink;
        }

        public void setServerLink(String serverLink) {
            this.serverLink = serverLink;
        }
    }
}
