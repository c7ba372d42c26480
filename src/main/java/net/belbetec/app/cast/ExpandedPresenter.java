/*
 * Resolves a playable Chromecast link for a catalog item and hands the result to an ExpandedView.
 * loadVideo sorts items by type. Live-like items get their link rewritten on the spot. VOD and
 * episode items go through getVideoSource on an IO thread, which either fills a free-content
 * template or asks the server for play data, then expands any metadata.xml link via parseLink and
 * loadMetadata. The public loadNextVideo first fetches the next episode item, then resolves its
 * link the same way and passes it to setNextItem. Each subscription is registered with
 * addDisposable, and dispose also drops the view.
 */
package net.belbetec.app.cast;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import net.belbetec.api.domain.play.GetPlayTemplateRequest;
import net.belbetec.api.domain.play.GetPlayTemplateResponse;
import net.belbetec.api.metadata.Metadata;
import net.belbetec.api.request.General.PlayDA;
import net.belbetec.api.request.General.PlayNextRequest;
import net.belbetec.api.response.General.PlayItem;
import net.belbetec.api.response.General.PlayResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.exception.NetworkRequestException;
import net.belbetec.app.exception.ServerRequestException;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.app.gui.settings.LanguageHelper;
import net.belbetec.app.player.interactors.ChromecastInteractor;
import net.belbetec.app.util.StringsUtil;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.logger.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ExpandedPresenter extends BasePresenter {

    private static final String TAG = "ExpandedPresenter";

    /**
     * Cleared by dispose; clear leaves it in place.
     */
    private ExpandedView view;
    /**
     * Read once in the constructor and appended as the tuid parameter to every metadata request.
     */
    private String privateId;
    /**
     * Read once in the constructor and appended as the tdid parameter to every metadata request.
     */
    private String deviceId;

    public ExpandedPresenter(ExpandedView view) {
        this.privateId = NSGlobals.getInstance().getPrivateId();
        this.deviceId = NSGlobals.getInstance().getUDID();
        this.view = view;
    }

    /**
     * Maps the item's type string to a numeric code and dispatches on it. A type not listed keeps
     * -1, matches no case, and the method returns without telling the view. Episodes (0) and VOD
     * (1) are resolved asynchronously; the four live-like codes are rewritten synchronously and
     * played at once.
     */
    public void loadVideo(Item item, String desiredLanguage) {

        Logger.debug(TAG, "loadVideo -> start link: " +item.getVideoLink());

        int type = -1;
        String itemType = item.getType();

        switch (itemType) {
            case "item_mov_vod":
                type = 1;
                break;
            case "item_mov_episode":
                type = 0;
                break;
            case "item_live_virtual":
                type = 5;
                break;
            case "item_live":
                type = 2;
                break;
            case "item_stream":
                type = 4;
                break;
            case "item_multiview":
                type = 3;
                break;
        }

        switch (type) {
            case 0:
            case 1:
                handleVod(item, desiredLanguage);
                break;
            case 2:
            case 3:
            case 4:
            case 5: {
                // Live links are switched to the Chromecast variant carrying the audio language
                String newLink;
                String link = item.getVideoLink();
                // Example: a link ending in index.m3u8 with language eng becomes
                // indexGCAST_eng.m3u8; String.replace swaps every occurrence of index, not just
                // the first. A link that already carries the marker only has its language part
                // swapped by LanguageHelper.
                if (!link.contains("indexGCAST_")) {
                    newLink = link.replace("index", "indexGCAST_" + desiredLanguage);
                } else {
                    newLink = LanguageHelper.replaceLinkLanguage(link, desiredLanguage);
                }
                // The item is changed in place, so the caller's object carries the rewritten link
                // afterwards.
                item.setVideoLink(newLink);
                Logger.debug(TAG, "loadVideo -> end link: " + newLink);
                view.playVideo(item);
                break;
            }
        }
    }

    /**
     * Runs getVideoSource on the IO scheduler and delivers to the main thread. Each error is
     * handed to routeError from BasePresenter. When the observable it returns emits, retryWhen
     * resubscribes and the whole source, network requests included, runs again. When that
     * observable errors, the error reaches onError and the view shows a playback error.
     */
    private void handleVod(final Item item, final String desiredLanguage) {

        Disposable disposable = Observable.create(
                getVideoSource(item, desiredLanguage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(throwable -> routeError(view, throwable)))
                .subscribeWith(new DisposableObserver<Item>() {
                    @Override
                    public void onStart() {
                        Logger.debug(TAG, "handleVod.onStart -> starting load VOD, itemId: " + item.getId());
                    }

                    @Override
                    public void onNext(Item item) {
                        Logger.debug(TAG, "handleVod.onNext -> VOD successful loaded, play link: " + item.getVideoLink());
                        view.playVideo(item);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "handleVod.onError -> VOD isn't loaded, error happen");
                        e.printStackTrace();
                        view.showPlaybackError();
                    }

                    @Override
                    public void onComplete() {
                        // Nothing
                    }
                });
        // Registered so that dispose or clear can cancel the pending load.
        addDisposable(disposable);
    }

    /**
     * Builds a blocking source that emits the item with its video link filled in, or an error.
     * Free items with a media id try the play template first. If the template response is missing
     * or invalid, or the template lacks {MID}, control falls through to the PlayDA path, so free
     * items can still be resolved that way.
     */
    @NonNull
    private ObservableOnSubscribe<Item> getVideoSource(final Item item, final String language) {
        return emitter -> {

            final String mediaId = item.getMediaId();

            Logger.debug(TAG, "getVideoSource -> mediaId: " +mediaId);

            if (item.isFree() && mediaId != null) {

                final GetPlayTemplateRequest templateRequest = new GetPlayTemplateRequest();

                Logger.debug(TAG, "getVideoSource -> starting load play template");

                GetPlayTemplateResponse templateResponse = templateRequest.performAction();
                if (templateResponse != null && templateResponse.isValid()) {
                    Logger.debug(TAG, "getVideoSource -> play template successfully loaded");
                    String template;
                    // Live and virtual live items use the live template; every other type,
                    // including streams and multiview, uses the VOD one.
                    if ("item_live".equals(item.getType()) || "item_live_virtual".equals(item.getType())) {
                        template = templateResponse.getInfo().liveTemplate;
                    } else {
                        template = templateResponse.getInfo().vodTemplate;
                    }

                    Logger.debug(TAG, "getVideoSource -> template: " +template);

                    if (template != null && template.contains("{MID}")) {

                        Logger.debug(TAG, "getVideoSource ->  multi audio: "+item.getMultiAudio());

                        ChromecastInteractor interactor = new ChromecastInteractor(item, language);

                        String link = interactor.getTemplate(template, mediaId);
                        // The filled template may itself point at metadata.xml, so it goes through
                        // parseLink just like server links do.
                        link = parseLink(link, language);
                        if (link != null) {
                            Logger.debug(TAG, "getVideoSource -> video successfully loaded");
                            Logger.debug(TAG, "getVideoSource -> videoLink: "+link);
                            item.setVideoLink(link);
                            emitter.onNext(item);
                        } else {
                            Logger.debug(TAG, "getVideoSource -> error happen, videoLink is null");
                            emitter.onError(new ServerRequestException(templateResponse));
                        }
                        // Returns after emitting either way, so a template that produced no link
                        // does not fall back to PlayDA.
                        return;
                    }
                }
            }

            PlayDA request = new PlayDA(item.getId());

            PlayResponse response = null;

            Logger.debug(TAG, "getVideoSource: non-free -> performing play request for non-free item");

            // The first attempt forces the network, the second one may be served otherwise
            for (int i = 0; i <= 1; i++) {
                request.setForceNetwork(i == 0);
                response = request.performAction();
                // Disposal is checked after each blocking call, so a cancelled subscription
                // receives no emission.
                if (emitter.isDisposed()) {
                    return;
                }

                // A response counts only with no error and a media list. Otherwise the first pass
                // loops again, and the second reports a ServerRequestException wrapping the last
                // response, which may be null.
                if (response != null && response.getError() == null && response.getMedia() != null) {
                    String link = parseResponse(response, language);
                    if (emitter.isDisposed()) {
                        return;
                    }
                    if (link != null) {
                        Logger.debug(TAG, "getVideoSource: non-free -> video successfully loaded");
                        Logger.debug(TAG, "getVideoSource: non-free -> videoLink: "+link);
                        item.setVideoLink(link);
                        emitter.onNext(item);
                    } else {
                        Logger.debug(TAG, "getVideoSource: non-free -> error happen, videoLink is null");
                        emitter.onError(new ServerRequestException(response));
                    }
                    // A usable response ends the loop whether or not a video link was found; a
                    // missing link is not retried.
                    return;
                } else {
                    if (i >= 1) {
                        Logger.debug(TAG, "getVideoSource: non-free -> reached max retry count, error happen");
                        emitter.onError(new ServerRequestException(response));
                        return;
                    }
                }
            }
        };
    }

    /**
     * Returns the expanded link of the first media entry whose itype is video, or null when there
     * is none; later video entries are ignored.
     */
    @Nullable
    private String parseResponse(PlayResponse response, String language) {
        for (PlayItem o : response.getMedia()) {
            if (o.getItype().equals("video")) {
                return parseLink(o.getLink(), language);
            }
        }
        return null;
    }

    /**
     * Null links and links without metadata.xml are returned unchanged. A metadata link is fetched
     * up to three times, with its l query parameter set to the language when one is given, and the
     * first non-null child link wins. Example: if loadMetadata returns null for i = 0, 1 and 2,
     * the i >= 2 branch returns null.
     */
    private String parseLink(@Nullable String link, String language) {
        if (link != null && link.contains("metadata.xml")) {
            for (int i = 0; i <= 2; i++) {
                String childLink;
                if (language == null) {
                    childLink = loadMetadata(link);
                } else {
                    Uri uriForRequest = Uri.parse(link);
                    childLink = loadMetadata(StringsUtil.replaceUriParameter(uriForRequest, "l", language));
                }
                if (childLink != null) {
                    return childLink;
                } else {
                    if (i >= 2) {
                        return null;
                    }
                }
            }
        }
        return link;
    }

    /**
     * Fetches a metadata document synchronously and turns it into a direct playback link, or null
     * on any failure. The device and user ids are appended as tdid and tuid, the body is parsed
     * into Metadata with Simple XML in non-strict mode, and only RTSP or HLS delivery yields a
     * link.
     */
    @Nullable
    private String loadMetadata(String link) {
        try {
            OkHttpClient client = new OkHttpClient();

            Uri uri = Uri.parse(link);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("tdid", deviceId).appendQueryParameter("tuid", privateId);
            Uri resultUri =  builder.build();

            String metadataLink = resultUri.toString();

            Logger.debug(TAG, "loadMetadata -> starting load metadata, metadataUrl: "+metadataLink);

            Request request = new Request.Builder().url(metadataLink).build();

            Response r = client.newCall(request).execute();
            // try-with-resources closes the response body on every return path.
            try (ResponseBody responseBody = r.body()) {
            if (responseBody != null) {
                InputStream bis = responseBody.byteStream();

                Serializer serializer = new Persister();
                InputStreamReader reader = new InputStreamReader(bis);

                Metadata metadata = serializer.read(Metadata.class, reader, false);

                // If any of these is missing, the document cannot yield a link.
                if (metadata.getError() != null || metadata.getCDNInfo() == null || metadata.getPlaybackLinks() == null) {
                    Logger.debug(TAG, "loadMetadata -> CDN error, can't load metadata");
                    return null;
                }

                List<Metadata.Server> servers = metadata.getCDNInfo().getServers();
                String deliveryType = metadata.getPlaybackLinks().getDeliveryType();
                String metaUrlForReplace;
                if (deliveryType.equals("RTSP") || deliveryType.equals("HLS")) {
                    // The SMIL URL is preferred, and the resolution link is the fallback.
                    Metadata.SmilURL smilUrl = metadata.getPlaybackLinks().getSmilUrl();
                    if (smilUrl != null && smilUrl.getUrl() != null) {
                        metaUrlForReplace = smilUrl.getUrl();
                    } else {
                        metaUrlForReplace = metadata.getPlaybackLinks().getResolutionLink();
                    }
                    try {
                        URI uri1 = new URI(metaUrlForReplace);
                        // Example: if the URL's host is h1 and the first CDN server entry is s2,
                        // every occurrence of h1 in the text becomes s2. Only the first server is
                        // used, and an empty server list throws, which the outer catch turns into
                        // null.
                        metaUrlForReplace = metaUrlForReplace.replace(uri1.getHost(), servers.get(0).getServer());
                    } catch (URISyntaxException e) {
                        Logger.debug(TAG, "loadMetadata -> invalid url");
                        e.printStackTrace();
                        return null;
                    }
                    return metaUrlForReplace;
                } else {
                    // Any delivery type other than RTSP or HLS falls out of the body block and
                    // ends in a null return.
                    Logger.debug(TAG, "loadMetadata -> unknown delivery type");
                }
            }
            }
        } catch (Throwable e) {
            // Every failure, from network errors to XML parsing, ends here, and the method then
            // returns null.
            Logger.debug(TAG, "loadMetadata -> response body is null, error happen");
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void dispose() {
        // Base dispose runs first, then the view reference is dropped.
        super.dispose();
        view = null;
    }

    /**
     * Second stage of next-episode loading. It resolves the item's link with the same source as
     * handleVod, but without retryWhen, so the first error goes straight to onError. Analytics
     * gets a request event before the load, a response on success, and an error with the message
     * on failure.
     */
    private void loadNextVideo(final Item item, final String desiredLanguage) {
        AnalyticsHelper.playRequest(item);

        Disposable disposable = Observable.create(
                getVideoSource(item, desiredLanguage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Item>() {
                    @Override
                    public void onNext(Item nextItem) {
                        Logger.debug(TAG, "loadNextVideo.onNext -> next episode successfully loaded");
                        view.setNextItem(nextItem);
                        // Reports the original item; it is the same object as nextItem, since
                        // getVideoSource emits the item it was given.
                        AnalyticsHelper.playResponse(item);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "loadNextVideo.onError -> next episode isn't loaded, error happen");
                        AnalyticsHelper.playError(item, e.getLocalizedMessage());
                        e.printStackTrace();
                        view.showNextVideoError();
                        view.reportError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // Nothing
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Cancels pending loads but, unlike dispose, keeps the view reference.
     */
    public void clear() {
        if (disposables != null) {
            disposables.clear();
        }
        Logger.debug(TAG, "clear -> clear disposables");
    }

    /**
     * Starts autoplay of the next episode. It asks the server for the item after itemId, then
     * hands that item to the private overload to resolve its link. Errors at this stage only show
     * the next-video error, with no reportError or analytics.
     */
    void loadNextVideo(String itemId, String desiredLanguage) {
        Disposable disposable = Observable.create(
                getNextVideoSource(itemId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Item>() {
                    @Override
                    public void onNext(Item item) {
                        Logger.debug(TAG, "loadNextVideo.onNext -> item for next episode successfully loaded, start loading video");
                        loadNextVideo(item, desiredLanguage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "loadNextVideo.onError -> next episode item isn't loaded, error happen");
                        e.printStackTrace();
                        view.showNextVideoError();
                    }

                    @Override
                    public void onComplete() {
                        // Nothing
                    }
                });
        addDisposable(disposable);
    }

    @NonNull
    private ObservableOnSubscribe<Item> getNextVideoSource(String itemId) {
        return emitter -> {

            PlayNextRequest request = new PlayNextRequest(itemId);

            Logger.debug(TAG, "getNextVideoSource -> performing PlayNext request");
            PlayResponse response = request.performAction();

            if (response != null) {
                if (response.isValid()) {
                    Logger.debug(TAG, "getNextVideoSource -> next episode item successfully loaded");
                    if (!emitter.isDisposed()) emitter.onNext(response.getHead());
                } else {
                    Logger.debug(TAG, "getNextVideoSource -> next episode item isn't loaded, invalid response");
                    if (!emitter.isDisposed()) emitter.onError(new ServerRequestException(response));
                }
            } else {
                Logger.debug(TAG, "getNextVideoSource -> next episode item isn't loaded, response is null");
                if (!emitter.isDisposed()) emitter.onError(new NetworkRequestException());
            }
        };
    }
}
