/*
 * Resolves a catalog item into a playable stream and hands it to a PlaybackView, and also looks up
 * the next and previous items in a playlist. Each public entry point builds an RxJava chain that
 * runs the blocking requests on the io scheduler, delivers results on the main thread and
 * registers the subscription through addDisposable. A free item with a media id goes through a
 * play template, optional metadata XML and a link interactor; any other item goes through a play
 * request with one forced-network attempt and one more attempt. Resolved links, server and
 * metadata are written onto the Item itself before it is emitted. The interactor field is set by
 * initInteractor immediately before it is read, inside the same source.
 */
package net.belbetec.app.player;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elveto.cmsdkCore.CMSDKTypes;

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
import java.util.Map;

import net.belbetec.api.domain.play.GetPlayTemplateRequest;
import net.belbetec.api.domain.play.GetPlayTemplateResponse;
import net.belbetec.api.http.DefaultHttpClientProvider;
import net.belbetec.api.metadata.Metadata;
import net.belbetec.api.request.General.PlayDA;
import net.belbetec.api.request.General.PlayNextRequest;
import net.belbetec.api.request.General.preview.PreviewAppInfoRequest;
import net.belbetec.api.request.VoD.ItemCardDA;
import net.belbetec.api.response.General.ItemResponse;
import net.belbetec.api.response.General.PlayItem;
import net.belbetec.api.response.General.PlayResponse;
import net.belbetec.api.response.General.PreviewAppInfo;
import net.belbetec.api.response.General.PreviewAppInfoResponse;
import net.belbetec.api.response.General.PreviewItemInfo;
import net.belbetec.api.response.PreviewInfo;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.exception.NetworkRequestException;
import net.belbetec.app.exception.ServerRequestException;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.app.player.interactors.ChromecastInteractor;
import net.belbetec.app.player.interactors.LinkInteractor;
import net.belbetec.app.player.interactors.SimpleLinkInteractor;
import net.belbetec.app.util.ItemUtils;
import net.belbetec.app.util.StringsUtil;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.app.util.playback.ItemPlayData;
import net.belbetec.app.util.playback.PlaybackMode;
import net.belbetec.logger.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class PlaybackPresenter extends BasePresenter {

    private static final String TAG = "PlaybackPresenter";

    /**
     * Cleared in dispose, so the null checks in onLoadStart, onLoadError and the next-video
     * onStart callbacks skip UI work after teardown; the onNext callbacks use it without a check.
     */
    private PlaybackView view;
    /**
     * Replaced on every free-item resolution by initInteractor and read in the same step, so its
     * value only matters for the source that set it.
     */
    private LinkInteractor interactor;

    /**
     * Both ids are read once, when the presenter is built, and are appended as the tuid and tdid
     * query parameters of every metadata request.
     */
    private String privateId = NSGlobals.getInstance().getPrivateId();
    private String deviceId = NSGlobals.getInstance().getUDID();

    public PlaybackPresenter(PlaybackView view) {
        super();
        this.view = view;
    }

    /**
     * Shorthand for a non-Chromecast load with no precomputed play data.
     */
    public void loadVideo(Item videoItem, String lang) {
        loadVideo(videoItem, lang, false, null);
    }

    public void loadVideo(Item videoItem, String lang, boolean isChromecast) {
        loadVideo(videoItem, lang, isChromecast, null);
    }

    /**
     * Resolves the item to a stream link, refreshes live preview data, then chooses full playback,
     * a timed preview or a blocked preview from the availability validator's verdict. The playData
     * argument is not read here; canPlayItem is called again in onNext.
     */
    public void loadVideo(final Item videoItem,
                          @Nullable final String lang,
                          final boolean isChromecast,
                          final ItemPlayData playData) {
        AnalyticsHelper.playRequest(videoItem);
        // The map step comes before subscribeOn, so readPreviewInfoData and its network request
        // run on the io thread together with the source.
        addDisposable(Observable
                .create(getVideoSource(videoItem, lang, isChromecast))
                .map(item1 -> {
                    return readPreviewInfoData(item1);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(handler -> handler.flatMap(error -> {
                    Logger.debug(TAG, "loadVideo");
                    AnalyticsHelper.playError(videoItem, error.getLocalizedMessage());
                    return routeError(view, error);
                }))
                .subscribeWith(new DisposableObserver<Item>() {
                    @Override
                    protected void onStart() {
                        onLoadStart();
                    }

                    @Override
                    public void onNext(@NonNull Item item) {

                        ItemPlayData itemPlayData = NSApplication.getApplication().getAvailabilityValidator().canPlayItem(item);

                        view.openControl(item);
                        // In preview mode the start is previewStart seconds converted to
                        // milliseconds, and the end comes from getPreviewFinishTime, which is also
                        // in milliseconds.
                        if (itemPlayData.getPlaybackMode() == PlaybackMode.PREVIEW) {
                            PreviewItemInfo previewItemInfo = videoItem.getPreviewItemInfo();
                            view.playVideoPreview(item,
                                    previewItemInfo.getPreviewStart() * 1000,
                                    getPreviewFinishTime(previewItemInfo, videoItem),
                                    itemPlayData);
                        } else if (itemPlayData.getPlaybackMode() == PlaybackMode.CAN_NOT_PLAY) {
                            // A zero-length window is passed when the item may not be played at
                            // all, so the view gets the item and the play data without any
                            // playable range.
                            view.playVideoPreview(item, 0, 0, itemPlayData);
                        } else {
                            Logger.debug(TAG, "onNext: item reg");
                            view.playVideo(item, itemPlayData);
                        }
                        // YouTube items skip the play-response event; only playRequest and any
                        // playError are recorded for them.
                        if (!ItemUtils.isYouTube(videoItem)) {
                            AnalyticsHelper.playResponse(videoItem);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable error) {
                        AnalyticsHelper.playError(videoItem, error.getLocalizedMessage());
                        onLoadError(error);
                        view.reportError(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                }));

    }

    /**
     * Asks the server for the item that follows previousId and starts it with the same language.
     * It also reports that item to the view as the next one.
     */
    public void loadNextVideoItem(final String previousId, final String lang) {
        addDisposable(Observable.create(getNextVideoSource(previousId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Item>() {
                    @Override
                    protected void onStart() {
                        if (view != null) {
                            view.hidePlaybackError();
                        }
                    }

                    @Override
                    public void onNext(Item item) {
                        // loadVideo starts its own subscription, so the view is told about the
                        // next item before the link has been resolved.
                        loadVideo(item, lang);
                        view.setNextVideo(item);
                    }

                    @Override
                    public void onError(@NonNull Throwable error) {
                        onLoadError(error);
                        view.showNextVideoError();

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Only probes whether an item follows currentId: a successful lookup sets hasNext to true, and
     * a failure shows the next-video error. The item itself is discarded.
     */
    public void checkNextVideo(final String currentId) {
        addDisposable(Observable.create(getNextVideoSource(currentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Item>() {
                    @Override
                    protected void onStart() {
                        if (view != null) {
                            view.hidePlaybackError();
                        }
                    }

                    @Override
                    public void onNext(Item item) {
                        view.setHasNext(true);
                    }

                    @Override
                    public void onError(@NonNull Throwable error) {
                        view.showNextVideoError();

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Fetches the item card for curId and plays it as the previous video. It first starts a check
     * for a following item so the next control can be enabled.
     */
    public void loadPrevVideoItem(String curId, final String lang) {
        addDisposable(Observable.create(getVideoSource(curId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Item>() {
                    @Override
                    protected void onStart() {
                        onLoadStart();
                    }

                    @Override
                    public void onNext(Item item) {
                        checkNextVideo(item.getId());
                        view.setPreviousVideo(item);
                        loadVideo(item, lang);
                    }

                    @Override
                    public void onError(@NonNull Throwable error) {
                        onLoadError(error);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void onLoadStart() {
        if (view != null) {
            view.hidePlaybackError();
            view.showPlaybackProgress();
        }
    }

    /**
     * Restores the controls and shows the error state so the user can retry. It does not hide the
     * error view, which onLoadStart does on the next attempt.
     */
    private void onLoadError(@NonNull Throwable error) {
        error.printStackTrace();
        if (view != null) {
            view.hidePlaybackProgress();
            view.setEnabledButtonsControls(true);
            view.showPlaybackError();
        }
    }

    /**
     * Emits the head of a valid play-next response. A null response means the request failed to
     * arrive and becomes NetworkRequestException; an invalid response becomes
     * ServerRequestException. Each emission is skipped once the subscriber is disposed.
     */
    private ObservableOnSubscribe<Item> getNextVideoSource(String previousId) {
        return subscriber -> {
            PlayResponse playNextResponse = new PlayNextRequest(previousId).performAction();

            if (playNextResponse != null) {
                if (playNextResponse.isValid()) {
                    if (!subscriber.isDisposed())
                        subscriber.onNext(playNextResponse.getHead());
                } else {
                    if (!subscriber.isDisposed())
                        subscriber.onError(new ServerRequestException(playNextResponse));
                }
            } else {
                if (!subscriber.isDisposed())
                    subscriber.onError(new NetworkRequestException());
            }
        };
    }

    /**
     * Entry point by id: loads the item card first. Items of type item_app and
     * item_live_virtual_app are opened as apps; every other type goes through the Item-based
     * loadVideo with its play data computed here.
     */
    public void loadVideo(String videoId, final String lang, final boolean isChromecast) {
        addDisposable(Observable
                .create(getVideoSource(videoId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(handler -> handler.flatMap(error -> routeError(view, error)))
                .subscribeWith(new DisposableObserver<Item>() {
                    @Override
                    protected void onStart() {
                        onLoadStart();
                    }

                    @Override
                    public void onNext(@NonNull Item item) {
                        if ((!"item_app".equals(item.getType()))
                                && (!"item_live_virtual_app".equals(item.getType()))) {
                            ItemPlayData itemPlayData = NSApplication.getApplication().getAvailabilityValidator().canPlayItem(item);

                            // The requested language is passed on only for items whose media
                            // supplier is "AIS" or "Belbetec"; for all others it is left null.
                            String preferredLang = null;
                            if (lang != null) {
                                if (isFromAis(item)) {
                                    preferredLang = lang;
                                }
                            }
                            loadVideo(item, preferredLang, isChromecast, itemPlayData);
                        } else {
                            view.openApp(item);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable error) {
                        onLoadError(error);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Loads a single item card by id. If the subscriber was disposed while the blocking request
     * ran, nothing is emitted. Otherwise a null response means a NetworkRequestException and an
     * invalid one a ServerRequestException.
     */
    private ObservableOnSubscribe<Item> getVideoSource(String videoId) {
        return subscriber -> {
            ItemResponse response = new ItemCardDA(videoId).performAction();

            if (subscriber.isDisposed())
                return;

            if (response != null) {
                if (response.isValid()) {
                    subscriber.onNext(response.getHead());
                } else {
                    subscriber.onError(new ServerRequestException(response));
                }
            } else {
                subscriber.onError(new NetworkRequestException());
            }
        };
    }

    private void initInteractor(boolean isChromecast, Item item, String lang) {
        if (isChromecast) {
            interactor = new ChromecastInteractor(item, lang);
            Logger.debug(TAG, "ChromecastInteractor");
        } else {
            interactor = new SimpleLinkInteractor();
            Logger.debug(TAG, "SimpleLinkInteractor");
        }
    }

    /**
     * Live-like types, namely item_live, item_multiview, item_stream and item_live_virtual, take
     * the live template; every other type, including item_live_virtual_app, takes the VOD
     * template.
     */
    private String getTemplate(Item item, GetPlayTemplateResponse templateResponse) {
        if ("item_live".equals(item.getType()) || "item_multiview".equals(item.getType()) || "item_stream".equals(item.getType()) || "item_live_virtual".equals(item.getType())) {
            return templateResponse.getInfo().liveTemplate;
        } else {
            return templateResponse.getInfo().vodTemplate;
        }
    }

    /**
     * When a language is given, the l query parameter of the URL is replaced with it before
     * fetching. The fetch is tried up to three times (i = 0, 1, 2), stopping at the first non-null
     * result; after three failures the result is null.
     */
    private Metadata getMetadata(String url, String lang, Item item) {
        String metadataUrl = lang != null ? StringsUtil.replaceUriParameter(Uri.parse(url), "l", lang) : url;
        Metadata metadata = null;
        for (int i = 0; i <= 2; i++) {
            metadata = loadMetadata(item, metadataUrl);
            if (metadata != null)
                return metadata;
        }
        return metadata;
    }

    /**
     * A free item with a media id is resolved from the play template: {MID} is replaced with the
     * trimmed media id to build the metadata URL, and the interactor's version of the template
     * decides the link that is parsed. If the item is not free, the template request fails or the
     * template lacks {MID}, control falls through to the paid path.
     */
    private ObservableOnSubscribe<Item> getVideoSource(Item video, String lang, boolean isChromecast) {
        return subscriber -> {
            String mid = video.getMediaId();
            Logger.debug(TAG, "getVideoSource: mediaId=" + mid);
            if (video.isFree() && mid != null) {
                GetPlayTemplateResponse templateResponse = new GetPlayTemplateRequest().performAction();
                if (templateResponse != null && templateResponse.isValid()) {
                    String template = getTemplate(video, templateResponse);
                    Logger.debug(TAG, "getVideoSource: template=" + template);
                    if (template != null && template.contains("{MID}")) {
                        // Must run before interactor.getTemplate below, because it creates the
                        // interactor that call uses.
                        initInteractor(isChromecast, video, lang);
                        String link = template.replace("{MID}", mid.trim());
                        Metadata metadata = getMetadata(link, lang, video);
                        String templateVideoLink = interactor.getTemplate(template, mid);
                        // When the interactor link contains metadata.xml, the link and server come
                        // from the metadata's CDN info; otherwise the link is used as is and the
                        // server stays an empty string.
                        ServerInfo serverInfo = parseLink(templateVideoLink, video, metadata);
                        String videoLink = serverInfo.getLink();
                        String serverLink = serverInfo.getServerLink();
                        Logger.debug(TAG, "getVideoSource: videoLink=" + videoLink);
                        if (videoLink != null && !videoLink.isEmpty()) {
                            video.setMetadataXml(metadata);
                            video.setVideoLink(videoLink);
                            video.setServer(serverLink);
                            subscriber.onNext(video);
                        } else {
                            subscriber.onError(new ServerRequestException(templateResponse));
                        }
                        // Once a template with {MID} was found, the paid-path fallback is never
                        // tried, even when no link could be built.
                        return;
                    }
                }
            }
            if (subscriber.isDisposed()) {
                return;
            }
            try {
                // getVideoSourceNotFreeItem either returns true or throws, so a successful return
                // always emits the item. Other exceptions thrown inside this lambda are turned
                // into onError by Observable.create.
                if (getVideoSourceNotFreeItem(video, lang)) {
                    if (!subscriber.isDisposed())
                        subscriber.onNext(video);
                }
            } catch (ServerRequestException ex) {
                if (!subscriber.isDisposed())
                    subscriber.onError(new ServerRequestException(ex.getResponse()));
            }
        };
    }

    /**
     * For any type containing item_live, including the virtual variants, refreshes the per-item
     * preview info map in user preferences. A failed request stores null and replaces the earlier
     * map. getPreviewFinishTime reads this map later.
     */
    private Item readPreviewInfoData(Item item) {

        Logger.debug(TAG, "start reading PreviewInfo from server");
        if (item.getType().contains("item_live")) {
            PreviewAppInfoResponse response = new PreviewAppInfoRequest().performAction();
            Map<String, PreviewAppInfo> map = null;
            if (response != null && response.isValid()) {
                map = response.getInfo();
            }
            NSApplication.getApplication().getUserPreference().setPreviewItemInfo(map);
        }
        return item;
    }

    /**
     * Makes at most two play requests: the first forces the network, and if its response is null,
     * has an error or has no media list, a second one may use a cached answer. If the second
     * attempt also fails, ServerRequestException is thrown. A usable response yields either the
     * main video link or, as a fallback, the preview link of the first media entry.
     */
    private boolean getVideoSourceNotFreeItem(Item item, String lang) throws ServerRequestException {
        PlayDA playDA = new PlayDA(item.getId());
        int i = 0;
        while (true) {
            playDA.setForceNetwork(i == 0);
            PlayResponse playResponse = playDA.performAction();
            if (playResponse != null && playResponse.getError() == null && playResponse.getMedia() != null) {
                Metadata metadata = parseResponseMetadata(playResponse, lang);
                if (ItemUtils.isYouTube(item)) {
                    // For YouTube items the first media link is used without metadata, and true is
                    // returned even when the media list is empty.
                    if (playResponse.getMedia() != null && !playResponse.getMedia().isEmpty()) {
                        item.setVideoLink(playResponse.getMedia().get(0).getLink());
                    }
                    return true;
                } else {
                    String serverLink = parseResponse(playResponse, metadata).getLink();
                    String serverName = parseResponse(playResponse, metadata).getServerLink();
                    if (serverLink != null && !serverLink.isEmpty()) {
                        item.setMetadataXml(metadata);
                        item.setVideoLink(serverLink);
                        item.setServer(serverName);
                        return true;
                    } else if (playResponse.getMedia() != null && !playResponse.getMedia().isEmpty()) {
                        // Fallback when no main video link could be built: the first media entry's
                        // preview link must lead to metadata that loads, otherwise the call fails
                        // with ServerRequestException.
                        PlayItem playItem = playResponse.getMedia().get(0);
                        if (playItem == null) {
                            throw new ServerRequestException(playResponse);
                        }

                        PreviewItemInfo previewInfo = playItem.getPreviewInfo();
                        if (previewInfo == null) {
                            throw new ServerRequestException(playResponse);
                        } else {
                            Metadata metadata1 = parseLinkMetadata(previewInfo.getPreviewLink(), playResponse.getHead(), lang);
                            if (metadata1 == null) {
                                throw new ServerRequestException(playResponse);
                            }

                            item.setMetadataXml(metadata1);
                            item.setVideoLink(previewInfo.getPreviewLink());
                            // The preview link itself serves as the server value, unlike the main
                            // path, where the server comes from the CDN list.
                            item.setServer(previewInfo.getPreviewLink());
                            return true;
                        }
                    } else {
                        throw new ServerRequestException(playResponse);
                    }
                }
            } else if (i >= 1) {
                throw new ServerRequestException(playResponse);
            } else {
                i++;
            }
        }
    }

    @Nullable
    private Metadata parseResponseMetadata(PlayResponse playResponse, String lang) {
        for (PlayItem media : playResponse.getMedia()) {
            if (media.getItype().equals("video")) {
                return parseLinkMetadata(media.getLink(), playResponse.getHead(), lang);
            }
        }
        return null;
    }

    /**
     * Only links that contain metadata.xml are fetched. Any other link, null included, is written
     * to the item as its video link, and null is returned.
     */
    private Metadata parseLinkMetadata(@Nullable String link, Item item, String lang) {
        if (link != null && link.contains("metadata.xml")) {
            return getMetadata(link, lang, item);
        } else {
            item.setVideoLink(link);
        }
        return null;
    }

    @Nullable
    private Metadata loadMetadata(Item item, String url) {
        AnalyticsHelper.metaRequest(item);

        try {
            OkHttpClient httpClient = new DefaultHttpClientProvider().getHttpClient();
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            uriBuilder.appendQueryParameter("tdid", deviceId);
            uriBuilder.appendQueryParameter("tuid", privateId);
            String uri = uriBuilder.build().toString();
            Logger.debug(TAG, "loadMetadata: " + uri);
            Request.Builder requestBuilder = new Request.Builder()
                    .addHeader("User-agent", "AISPlay/2.8.63.0")
                    .url(uri);

            Request request = requestBuilder.build();
            Response response = httpClient.newCall(request).execute();
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                AnalyticsHelper.metaResponse(item);

                InputStream inputStream = responseBody.byteStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                Serializer serializer = new Persister();
                Metadata metadata = serializer.read(Metadata.class, inputStreamReader, false);
                if (metadata.getError() == null && metadata.getCDNInfo() != null && metadata.getPlaybackLinks() != null) {
                    metadata.setMetadataUrl(uri);
                    return metadata;
                }
            }
        } catch (Throwable ex) {
            AnalyticsHelper.mediaError(item, AnalyticsHelper.getErrorItem(ex, 998),
                    CMSDKTypes.ContentType.film);
            ex.printStackTrace();
        }

        return null;
    }

    @NonNull
    private ServerInfo parseResponse(PlayResponse response, Metadata metadata) {
        for (PlayItem media : response.getMedia()) {
            if (media.getItype().equals("video")) {
                return parseLink(media.getLink(), response.getHead(), metadata);
            }
        }
        return new ServerInfo();
    }

    @NonNull
    private ServerInfo parseLink(@Nullable String link, Item item, Metadata metadata) {
        ServerInfo serverInfo = new ServerInfo();
        if (link != null && link.contains("metadata.xml")) {
            return getServerInfo(item, metadata);
        } else {
            serverInfo.setLink(link);
        }
        return serverInfo;
    }

    /**
     * Pairs the playable link with the server host it points to. Both start as empty strings so
     * the callers' isEmpty checks work without null checks, but setLink may store null.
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

    @NonNull
    private ServerInfo getServerInfo(Item item, Metadata metadata) {
        AnalyticsHelper.metaRequest(item);
        try {
            List<Metadata.Server> servers = metadata.getCDNInfo().getServers();

            String deliveryType = metadata.getPlaybackLinks().getDeliveryType();
            if (deliveryType.equals("RTSP") || deliveryType.equals("HLS")) {
                String link;

                Metadata.SmilURL smilUrl = metadata.getPlaybackLinks().getSmilUrl();
                if (smilUrl != null && smilUrl.getUrl() != null) {
                    link = smilUrl.getUrl();
                } else {
                    link = metadata.getPlaybackLinks().getResolutionLink();
                }
                try {
                    URI uri = new URI(link);
                    String host = uri.getHost();
                    String server = servers.get(0).getServer();
                    return new ServerInfo(link.replace(host, server), server);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    AnalyticsHelper.metaError(item, e.getMessage());
                }
            } else {
                Logger.debug(TAG, "onMetadataRetrieved: unknown delivery type");
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return new ServerInfo();
    }

    /**
     * Get time with respect to limited duration of preview
     *
     * @param previewItemInfo Preview start and end of the item
     * @param currentItem     Item being previewed
     * @return Finish time in milliseconds, taking into account limited duration
     */
    private int getPreviewFinishTime(PreviewItemInfo previewItemInfo, Item currentItem) {
        // Values are in seconds until the final conversion. Example: previewStart 30 and
        // previewEnd 330 give a length of 300. With 10 daily minutes (600) and 450 already spent,
        // 150 remain, so finishTime = 30 + min(150, 300) = 180. A live item whose stored spent
        // time is 20 gives 160, and 160000 ms is returned. Without daily preview info the full
        // item preview length applies. Spent time beyond the daily allowance makes the available
        // length negative.
        long previewSpendTime = NSApplication.getApplication().getUserPreference().getPreviewSpendTime();
        PreviewInfo preview = NSApplication.getApplication().getPreview();
        int previewLength = previewItemInfo.getPreviewEnd() - previewItemInfo.getPreviewStart();
        int availablePreviewLength = preview == null ? previewLength :
                preview.getDailyMinutes() * 60 - (int) previewSpendTime;
        int finishTime = previewItemInfo.getPreviewStart() + Math.min(availablePreviewLength, previewLength);
        // Only item_live and item_live_virtual subtract their per-item spent time. The map comes
        // from readPreviewInfoData, which runs earlier in the same loadVideo chain.
        if ("item_live".equals(currentItem.getType()) || "item_live_virtual".equals(currentItem.getType())) {
            Map<String, PreviewAppInfo> previewItemInfoMap = NSApplication.getApplication().getUserPreference().getPreviewItemInfo();
            if (previewItemInfoMap != null) {
                PreviewAppInfo previewAppInfo = previewItemInfoMap.get(currentItem.getId());
                if (previewAppInfo != null) {
                    finishTime -= previewAppInfo.getSpentTime();
                }
            }
        }
        return finishTime * 1000;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Runs after the base presenter's own disposal, so callbacks that check view stop touching
        // the UI.
        view = null;
    }

    /**
     * True only when the item's media supplier equals one of two exact names; a null item or
     * supplier gives false.
     */
    private boolean isFromAis(Item item){
        return item != null && item.getMediaSupplier() != null && (item.getMediaSupplier().equals("AIS") || item.getMediaSupplier().equals("Belbetec"));
    }

}
