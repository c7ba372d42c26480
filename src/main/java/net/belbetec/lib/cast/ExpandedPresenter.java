/*
 * Resolves a playable cast link for an item and hands it to an ExpandedView. Live, stream and
 * multiview items are rewritten in place on the calling thread. VOD and episode items go through
 * an RxJava chain that runs getVideoSource on the io scheduler and delivers on the main thread.
 * getVideoSource tries a play template for free items and otherwise a play request with at most
 * two attempts; any link ending in metadata.xml is then resolved through loadMetadata, which swaps
 * the host for the first CDN server. Next-episode loading chains a PlayNext request into the same
 * source, and every subscription is tracked with addDisposable.
 */
package net.belbetec.lib.cast;

import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.domain.play.GetPlayTemplateRequest;
import net.belbetec.api.domain.play.GetPlayTemplateResponse;
import net.belbetec.api.http.RequestSSLHandler;
import net.belbetec.api.metadata.Metadata;
import net.belbetec.api.request.General.PlayDA;
import net.belbetec.api.request.General.PlayNextRequest;
import net.belbetec.api.response.General.PlayItem;
import net.belbetec.api.response.General.PlayResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.DefaultRetryListener;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.exception.NetworkRequestException;
import net.belbetec.exception.ServerRequestException;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.lib.player.interactors.ChromecastInteractor;
import net.belbetec.lib.util.StringsUtil;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

public class ExpandedPresenter extends BasePresenter {

    private static final String TAG = "ExpandedPresenter";

    /**
     * Read once in the constructor and appended as the tdid query parameter on every metadata
     * request.
     */
    private String deviceId;
    /**
     * Receiver of every result; dispose sets it to null, so it is only meant to be used between
     * construction and disposal.
     */
    private ExpandedView view;

    private AnalyticsHelper analyticsHelper;

    /**
     * Reads the device id and analytics helper from the application's service locator, so the
     * application must be initialised before a presenter is built.
     */
    public ExpandedPresenter(ExpandedView view) {
        deviceId = MobileApplication.getApplication().getServiceLocator().getAppUtil().getUdId();
        analyticsHelper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
        this.view = view;
    }

    /**
     * VOD and episode types resolve asynchronously through handleVod, while live-like types are
     * rewritten here and played at once. A type matching no case does nothing and never reaches
     * the view.
     */
    public void loadVideo(final Item item, final String currentLanguage) {
        Logger.debug(TAG, "loadVideo -> start link: " + item.getChromecastLink());

        String type = item.getType();

        switch (type) {
            case "item_mov_vod":
            case "item_mov_episode":
                handleVod(item, currentLanguage);
                break;
            case "item_live_virtual":
            case "item_live":
            case "item_stream":
            case "item_multiview":
                String value = item.getChromecastLink();

                // The language rewrite only happens with chromecast DRM off; with it on, the link
                // is passed through unchanged.
                if (!PlayApplication.getApplication().getConfig().getPlayer().isChromecastDrm()) {

                    // Example: with currentLanguage "en", a link containing "index.m3u8" becomes
                    // "indexGCAST_en.m3u8". String.replace swaps every "index" occurrence, not
                    // just the first. Links already tagged with indexGCAST_ go through
                    // replaceLinkLanguage instead.
                    if (!value.contains("indexGCAST_")) {
                        value = value.replace("index", "indexGCAST_" + currentLanguage);
                    }
                    else {
                        value = LanguageHelperKt.replaceLinkLanguage(value, currentLanguage);
                    }
                }

                // The item is changed in place, so the caller's Item also carries the rewritten
                // link.
                item.setChromecastLink(value);

                Logger.debug(TAG, "loadVideo -> end link: " + value);

                view.playVideo(item);
                break;
        }
    }

    /**
     * Each error goes to routeError with the view. Whatever the returned observable emits makes
     * retryWhen resubscribe, which re-runs the whole getVideoSource lambda, including its network
     * calls. An error from it passes on to onError.
     */
    private void handleVod(final Item item, final String language) {
        addDisposable(Observable.create(getVideoSource(item, language))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(e -> routeError(view, e)))
                .subscribeWith(new DisposableObserver<Item>() {
                    @Override
                    public void onStart() {
                        Logger.debug(TAG, "handleVod.onStart -> starting load VOD, itemId: " +
                                item.getId());
                    }

                    @Override
                    public void onNext(Item item) {
                        Logger.debug(TAG, "handleVod.onNext -> VOD successful loaded, play link: " +
                                item.getChromecastLink());

                        view.playVideo(item);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "handleVod.onError -> VOD isn't loaded, error happen");

                        e.printStackTrace();

                        view.showPlaybackError();
                    }

                    @Override
                    public void onComplete() {}
                }));
    }

    /**
     * Builds the blocking work for one item. It emits the item at most once and never completes.
     * Every path ends in onNext, in onError, or in a silent return once the emitter is disposed.
     */
    private ObservableOnSubscribe<Item> getVideoSource(final Item item, final String language) {
        return emitter -> {
            String mediaId = item.getMediaId();

            Logger.debug(TAG, "getVideoSource -> mediaId: " + mediaId);

            // The template path is taken only for free items that have a media id, and only when
            // the item is not DRM or chromecast DRM is off. A free DRM item with chromecast DRM on
            // goes straight to the play request.
            if ((item.isFree() && mediaId != null) &&
                    (!item.isDrm() || !PlayApplication.getApplication().getConfig().getPlayer().
                            isChromecastDrm())) {
                GetPlayTemplateRequest request = new GetPlayTemplateRequest(
                        new DefaultRetryListener("GetPlayTemplateRequest"));

                Logger.debug(TAG, "getVideoSource -> starting load play template");

                AnalyticsData analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();

                // Request and response analytics bracket the network call, and the elapsed time is
                // measured around performAction alone.
                analyticsHelper.playRequest(item, analyticsData, request.getRequestString());
                analyticsHelper.amsRequest(request.getRequestString(), analyticsData);

                long start = System.currentTimeMillis();

                GetPlayTemplateResponse response = request.performAction();

                // Response analytics need the operation metadata, so they are skipped when it is
                // missing. Validity is checked on its own below.
                if (response != null && response.getOperation() != null) {
                    analyticsHelper.amsResponse(System.currentTimeMillis() - start,
                            request.getRequestString(), response.getOperation().isFromCache(), analyticsData);
                    analyticsHelper.playResponse(item, analyticsData, request.getRequestString(),
                            response.getOperation().isFromCache());
                }

                if (response != null && response.isValid()) {
                    Logger.debug(TAG, "getVideoSource -> play template successfully loaded");

                    String template;

                    // Live and virtual live items use the live template, and every other type,
                    // episodes included, uses the VOD template.
                    if ("item_live".equals(item.getType()) ||
                            "item_live_virtual".equals(item.getType())) {
                        template = response.getInfo().liveTemplate;
                    }
                    else {
                        template = response.getInfo().vodTemplate;
                    }

                    Logger.debug(TAG, "getVideoSource -> template: " + template);

                    // Only templates with a {MID} placeholder are used. A null template, one
                    // without the placeholder, or an invalid response falls through to the play
                    // request below instead of failing.
                    if (template != null && template.contains("{MID}")) {
                        Logger.debug(TAG, "getVideoSource ->  multi audio: " + item.getMultiAudio());

                        ChromecastInteractor chromecastInteractor =
                                new ChromecastInteractor(item, language);

                        // The filled-in template may itself point at metadata.xml, and parseLink
                        // then resolves it over the network.
                        String videoLink = parseLink(chromecastInteractor.getTemplate(template,
                                mediaId), language);

                        if (videoLink != null) {
                            Logger.debug(TAG, "getVideoSource -> video successfully loaded");
                            Logger.debug(TAG, "getVideoSource -> videoLink: " + videoLink);

                            item.setChromecastLink(videoLink);

                            emitter.onNext(item);
                        } else {
                            analyticsHelper.playError(item, "videoLink is null", analyticsData, 0);

                            Logger.debug(TAG, "getVideoSource -> error happen, videoLink is null");

                            if (!emitter.isDisposed()) {
                                emitter.onError(new ServerRequestException(response));
                            }
                        }

                        // This return ends the template path whether it emitted or failed, so no
                        // play request follows a template link that did not resolve.
                        return;
                    }
                }
            }

            // The third argument asks for DRM only when both the item and the player config say
            // DRM.
            PlayDA playDA = new PlayDA(item.getId(),
                    new DefaultRetryListener("PlayDA"), item.isDrm()
                    && PlayApplication.getApplication().getConfig().getPlayer().isChromecastDrm(), true);

            // count takes the values 0 and 1, so there are at most two attempts.
            int count = 0;
            int maxCount = 1;

            Logger.debug(TAG, "getVideoSource: non-free -> performing play request for non-free item");

            AnalyticsData analyticsData = null;
            PlayResponse playResponse = null;

            // First attempt forces the network, the retry may be served from cache
            while (count <= maxCount) {
                playDA.setForceNetwork(count == 0);
                // Fresh analytics data is taken on each attempt, so playError after the loop
                // reports the last attempt's data.
                analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();

                analyticsHelper.playRequest(item, analyticsData, playDA.getRequestString());
                analyticsHelper.amsRequest(playDA.getRequestString(), analyticsData);

                long start = System.currentTimeMillis();

                playResponse = playDA.performAction();

                if (playResponse != null && playResponse.getOperation() != null) {
                    analyticsHelper.amsResponse(System.currentTimeMillis() - start,
                            playDA.getRequestString(), playResponse.getOperation().isFromCache(), analyticsData);
                    analyticsHelper.playResponse(item, analyticsData, playDA.getRequestString(),
                            playResponse.getOperation().isFromCache());
                }

                // Disposal is checked after each blocking call, so a cancelled subscription stops
                // before parsing or a second attempt.
                if (emitter.isDisposed()) {
                    return;
                }

                // A response with an error or with no media counts as a failed attempt and loops.
                // A response with media ends the loop either way, even when no video link comes
                // out of it.
                if (playResponse != null && playResponse.getError() == null &&
                        playResponse.getMedia() != null) {
                    String videoLink = parseResponse(playResponse, language);

                    if (emitter.isDisposed()) {
                        return;
                    }

                    if (videoLink != null) {
                        Logger.debug(TAG, "getVideoSource: non-free -> video successfully loaded");
                        Logger.debug(TAG, "getVideoSource: non-free -> videoLink: " + videoLink);

                        // As on the template path, the link is written into the caller's Item
                        // before it is emitted.
                        item.setChromecastLink(videoLink);

                        emitter.onNext(item);
                    } else {
                        Logger.debug(TAG, "getVideoSource: non-free -> error happen, videoLink is " +
                                "null");

                        // Each failure path passes its own code to playError, so the template,
                        // no-link and retries-spent cases can be told apart.
                        analyticsHelper.playError(item, "non-free -> error happen, videoLink is " +
                                "null", analyticsData, 3);

                        if (!emitter.isDisposed()) {
                            emitter.onError(new ServerRequestException(playResponse));
                        }
                    }

                    return;
                }

                count++;
            }

            // Reached only after both attempts failed. playResponse is the last response, possibly
            // null, and is wrapped in the exception.
            analyticsHelper.playError(item, "non-free -> reached max retry count, error happen",
                    analyticsData, 1);

            Logger.debug(TAG, "getVideoSource: non-free -> reached max retry count, error happen");

            if (!emitter.isDisposed()) {
                emitter.onError(new ServerRequestException(playResponse));
            }
        };
    }

    /**
     * Uses only the first media entry whose itype is "video" and resolves its link. Later video
     * entries are ignored, and null means there was no video entry.
     */
    private String parseResponse(PlayResponse response, String language) {
        List<PlayItem> list = response.getMedia();

        String link;

        for (PlayItem item : list) {
            if (item.getItype().equals("video")) {
                link = item.getLink();

                link = parseLink(link, language);

                return link;
            }
        }

        return null;
    }

    /**
     * A null link or one without metadata.xml is returned unchanged. A metadata link is fetched up
     * to three times (i = 0, 1, 2) and the loop stops at the first non-null result. When a
     * language is given, the l query parameter is first replaced through replaceUriParameter. The
     * result is null if all three tries fail.
     */
    private String parseLink(String link, String language) {
        if (link != null && link.contains("metadata.xml")) {
            String value = null;

            for (int i = 0; i <= 2; i++) {
                if (language == null) {
                    value = loadMetadata(link);
                }
                else {
                    Uri uri = Uri.parse(link);
                    String languageLink = StringsUtil.replaceUriParameter(uri, "l", language);

                    value = loadMetadata(languageLink);
                }

                if (value != null) {
                    break;
                }
            }

            return value;
        }

        return link;
    }

    /**
     * Adds the device and private ids as tdid and tuid, fetches the URL synchronously with OkHttp
     * and parses the body as XML into Metadata. It returns null on a metadata error, on missing
     * CDN info or playback links, on an unsupported delivery type, on a bad URL, and on anything
     * thrown.
     */
    private String loadMetadata(String url){
        Response response = null;
        try {
            OkHttpClient client =
                    RequestSSLHandler.getInstance().getNewOkhttpClient("ExpandedPresenter");

            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("tdid", deviceId)
                    .appendQueryParameter("tuid",
                            MobileApplication.getApplication().getSessionPreference().getPrivateId());

            String metadataUrl = builder.build().toString();

            Logger.debug(TAG, "loadMetadata -> starting load metadata, metadataUrl: " + metadataUrl);

            Request request = new Request.Builder().url(metadataUrl).build();
            // execute blocks the calling thread; the callers run it on the io scheduler through
            // getVideoSource.
            response = client.newCall(request).execute();

            ResponseBody body = response.body();

            if (body != null) {
                InputStream inputStream = body.byteStream();
                InputStreamReader inputReader = new InputStreamReader(inputStream);
                Persister persister = new Persister();

                // With strict set to false, the XML may carry elements that the Metadata class
                // does not map.
                Metadata metadata = persister.read(Metadata.class, inputReader, false);

                if (metadata.getError() != null ||
                        metadata.getCDNInfo() == null || metadata.getPlaybackLinks() == null) {
                    Logger.debug(TAG, "loadMetadata -> CDN error, can't load metadata");

                    return null;
                }

                List<Metadata.Server> servers = metadata.getCDNInfo().getServers();
                String deliveryType = metadata.getPlaybackLinks().getDeliveryType();

                // Only these three delivery types produce a link; any other falls through to the
                // log below and returns null.
                if (deliveryType.equals("RTSP") || deliveryType.equals("HLS") ||
                        deliveryType.equals("DASH")) {
                    // SmilUrl must be the first variant, but in some cases it is empty
                    String server;

                    Metadata.SmilURL smilUrl = metadata.getPlaybackLinks().getSmilUrl();

                    // The resolution link is the fallback when the smil element or its url is
                    // absent.
                    if (smilUrl == null || smilUrl.getUrl() == null) {
                        server = metadata.getPlaybackLinks().getResolutionLink();
                    } else {
                        server = smilUrl.getUrl();
                    }

                    try {
                        return server.replace(new URI(server).getHost(),
                                servers.get(0).getServer());
                    }
                    catch (URISyntaxException e) {
                        Logger.debug(TAG, "loadMetadata -> invalid url");

                        e.printStackTrace();

                        return null;
                    }
                }

                Logger.debug(TAG, "loadMetadata -> unknown delivery type");
            }
        } catch (Throwable throwable) {
            Logger.debug(TAG, "loadMetadata -> response body is null, error happen");

            throwable.printStackTrace();
        } finally {
            // Closing the response releases the connection on every exit, including the early
            // returns inside the try.
            if (response != null) {
                response.close();
            }
        }

        return null;
    }

    /**
     * Runs the base disposal first, then releases the view reference.
     */
    @Override
    public void dispose() {
        super.dispose();
        view = null;
    }

    /**
     * Second stage of next-episode loading. It resolves the episode's link with the same
     * getVideoSource but without retryWhen, so the first error goes straight to the view both as a
     * next-video error and as a reported message.
     */
    private void loadNextVideo(final Item item, final String language) {
        addDisposable(Observable.create(getVideoSource(item, language))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Item>() {

                    @Override
                    public void onNext(Item item) {
                        Logger.debug(TAG, "loadNextVideo.onNext -> next episode successfully " +
                                "loaded");

                        view.setNextItem(item);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "loadNextVideo.onError -> next episode isn't loaded, " +
                                "error happen");

                        e.printStackTrace();

                        view.showNextVideoError();
                        view.reportError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {}
                }));
    }

    /**
     * Unlike dispose, keeps the view reference, so the presenter can still start new loads
     * afterwards.
     */
    public void clear() {
        if (disposables != null) {
            disposables.clear();
        }

        Logger.debug(TAG, "clear -> clear disposables");
    }

    /**
     * First stage of next-episode loading. It fetches the next item by id with PlayNext, and
     * onNext then starts the second stage on the main thread with that item as a new tracked
     * subscription.
     */
    void loadNextVideo(final String nextItemId, String language) {
        addDisposable(Observable.create(getNextVideoSource(nextItemId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Item>() {

                    @Override
                    public void onNext(Item item) {
                        Logger.debug(TAG, "loadNextVideo.onNext -> item for next episode " +
                                "successfully loaded, start loading video");

                        loadNextVideo(item, language);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "loadNextVideo.onError -> next episode item isn't loaded," +
                                " error happen");

                        e.printStackTrace();

                        view.showNextVideoError();
                    }

                    @Override
                    public void onComplete() {}
                }));
    }

    /**
     * Emits the response head for a valid PlayNext response. An invalid response becomes a
     * ServerRequestException and a null one a NetworkRequestException. Only the AMS request and
     * response are recorded in analytics, with no play events.
     */
    private ObservableOnSubscribe<Item> getNextVideoSource(final String itemId) {
        return emitter -> {
            PlayNextRequest request = new PlayNextRequest(itemId);

            Logger.debug(TAG, "getNextVideoSource -> performing PlayNext request");

            AnalyticsData analyticsData = AnalyticsDataHelper.getInstance().getAnalyticsData();

            analyticsHelper.amsRequest(request.getRequestString(), analyticsData);

            long start = System.currentTimeMillis();
            PlayResponse response = request.performAction();

            if (response != null && response.getOperation() != null) {
                analyticsHelper.amsResponse(System.currentTimeMillis() - start,
                        request.getRequestString(), response.getOperation().isFromCache(), analyticsData);
            }

            if (response != null) {
                if (response.isValid()) {
                    Logger.debug(TAG, "getNextVideoSource -> next episode item successfully loaded");

                    if (!emitter.isDisposed()) {
                        emitter.onNext(response.getHead());
                    }
                }
                else {
                    Logger.debug(TAG, "getNextVideoSource -> next episode item isn't loaded, " +
                            "invalid response");

                    if (!emitter.isDisposed()) {
                        emitter.onError(new ServerRequestException(response));
                    }
                }
            }
            else {
                Logger.debug(TAG, "getNextVideoSource -> next episode item isn't loaded, response" +
                        " is null");

                if (!emitter.isDisposed()) {
                    emitter.onError(new NetworkRequestException());
                }
            }
        };
    }

}
