/*
 * Turns a media identifier or metadata link into a playable video link and hands it to a
 * MediaCallback. Each public load method builds an ObservableOnSubscribe that does blocking
 * network work on an RxJava io thread. The live path asks a MediaRequest for play items, the
 * template path fills a server-supplied URL template, and the VOD path uses the given link
 * directly. Each path that finds a link passes it to loadMetadata, which parses the XML Metadata,
 * and then to getVideoLink, which picks the playback link and swaps its host for the first CDN
 * server. Results and errors reach the callback on the main thread.
 */
package net.belbetec.autoplay.loader;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.NotSerializableException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import net.belbetec.api.domain.play.GetPlayTemplateRequest;
import net.belbetec.api.domain.play.GetPlayTemplateResponse;
import net.belbetec.api.http.RequestSSLHandler;
import net.belbetec.api.metadata.Metadata;
import net.belbetec.api.request.Common.BasePriorityServerDA;
import net.belbetec.api.request.autoplay.MediaRequest;
import net.belbetec.api.response.General.PlayItem;
import net.belbetec.api.response.General.PlayResponse;
import net.belbetec.exception.ServerRequestException;
import net.belbetec.logger.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

public class MediaLoader {

    private static final String TAG = "MediaLoader";
    /**
     * Sent with every metadata request as the tuid query parameter.
     */
    private final String privateId;

    private MediaCallback callback;

    /**
     * Holds each subscription started by startLoadMetadata so that dispose can cancel them
     * together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Handed to each GetPlayTemplateRequest built in getMediaLoaderSource.
     */
    private BasePriorityServerDA.RetryListener retryListener;

    /**
     * Read once in the constructor and sent as the tdid query parameter on each metadata request.
     */
    private String deviceId;

    public MediaLoader(String privateId, ContentResolver contentResolver, MediaCallback callback, BasePriorityServerDA.RetryListener retryListener) {
        this.privateId = privateId;
        // The ANDROID_ID lookup happens only here, and every later loadMetadata call reuses its
        // result.
        deviceId = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID);
        // A null callback is allowed, but it makes every load method return without starting any
        // work.
        this.callback = callback;
        this.retryListener = retryListener;
    }

    /**
     * Resolves the media through a MediaRequest and loads the metadata of its first video item;
     * see getLiveLoaderSource.
     */
    public void loadLive(final String media) {
        Logger.autoPlayDebug(TAG, "loadLive -> media: " + media);
        startLoadMetadata(getLiveLoaderSource(media));
    }

    /**
     * No lookup happens first: the given link goes straight to loadMetadata, which adds the device
     * and user query parameters.
     */
    public void loadVod(final String metadataLink) {
        Logger.autoPlayDebug(TAG, "loadVod -> metadataLink: " + metadataLink);
        startLoadMetadata(emitter -> loadMetadata(metadataLink, emitter));
    }

    /**
     * Fills the server's play template for the given type with the media id before loading
     * metadata; see getMediaLoaderSource.
     */
    public void loadMedia(final String media, MediaLoaderType mediaLoaderType) {
        Logger.autoPlayDebug(TAG, "loadMedia -> media: " + media + ", mediaLoaderType = " + mediaLoaderType);
        startLoadMetadata(getMediaLoaderSource(media, mediaLoaderType));
    }

    /**
     * Subscribes to the given source and sends its result or error to the callback. The source
     * runs on Schedulers.io() because the requests inside are synchronous, and observeOn moves the
     * callback calls to the Android main thread.
     */
    private void startLoadMetadata(ObservableOnSubscribe<String> emitter) {
        // With no callback there is no one to report to, so no request is made.
        if (callback == null) {
            return;
        }
        Logger.autoPlayDebug(TAG, "startLoadMetadata -> start loading metadata");
        DisposableObserver<String> observable = Observable.create(emitter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    // Each source emits at most one link, so onMediaLoaded runs at most once per
                    // load.
                    @Override
                    public void onNext(String videoLink) {
                        Logger.autoPlayDebug(TAG, "startLoadMetadata.DisposableObserver.onNext -> metadata was loaded successfully, videoLink: " + videoLink);
                        callback.onMediaLoaded(videoLink);
                    }

                    // Every failure path ends here, from a null server response to an XML parse
                    // error, and the cause is not passed on to the callback.
                    @Override
                    public void onError(Throwable e) {
                        Logger.autoPlayDebug(TAG, "startLoadMetadata.DisposableObserver.onError -> can't load metadata, error happen");
                        callback.onMediaLoadingError();
                    }

                    // None of the sources calls onComplete, so nothing is needed here.
                    @Override
                    public void onComplete() {
                    }
                });
        // Kept so dispose can cancel it. Once disposables has been disposed, RxJava disposes
        // anything added later at once, so the emitters of later loads report isDisposed.
        disposables.add(observable);
    }

    /**
     * Builds a source that fetches the play template and replaces every {MID} placeholder in the
     * template for mediaLoaderType with the media id. For example, a VOD template ending in
     * /{MID}/meta with media 42 becomes a link ending in /42/meta, and that link goes to
     * loadMetadata.
     */
    private ObservableOnSubscribe<String> getMediaLoaderSource(final String media, MediaLoaderType mediaLoaderType) {
        return emitter -> {
            GetPlayTemplateRequest getPlayTemplateRequest = new GetPlayTemplateRequest(retryListener);
            // performAction returns its response synchronously, so it runs on the io thread this
            // source is subscribed on.
            GetPlayTemplateResponse getPlayTemplateResponse = getPlayTemplateRequest.performAction();
            // A null or invalid response fails the load with a ServerRequestException before any
            // template is read.
            if (getPlayTemplateResponse != null && getPlayTemplateResponse.isValid()) {
                GetPlayTemplateResponse.Info info = getPlayTemplateResponse.getInfo();
                String url = null;
                if (info != null) {
                    // If the template field for this type is null, url stays null, and the check
                    // below reports a server error that carries the response.
                    switch (mediaLoaderType) {
                        case VOD: {
                            if (info.vodTemplate != null) {
                                url = info.vodTemplate.replace("{MID}", media);
                            }
                            break;
                        }
                        case UGC: {
                            if (info.ugcTemplate != null) {
                                url = info.ugcTemplate.replace("{MID}", media);
                            }
                            break;
                        }
                        case LIVE: {
                            if (info.liveTemplate != null) {
                                url = info.liveTemplate.replace("{MID}", media);
                            }
                            break;
                        }
                    }
                }
                if (url != null) {
                    loadMetadata(url, emitter);
                } else {
                    // Checking isDisposed first keeps the error of a cancelled load from going to
                    // RxJavaPlugins.onError as undeliverable; every onError call in this class
                    // follows the same rule.
                    if (!emitter.isDisposed())
                        emitter.onError(new ServerRequestException(getPlayTemplateResponse));
                }
            } else {
                if (!emitter.isDisposed())
                    emitter.onError(new ServerRequestException("Response is null"));
            }
        };
    }

    /**
     * Builds a source that requests the play items for media and loads metadata from the first
     * item whose type is video, using its link if present and otherwise its preview link.
     */
    private ObservableOnSubscribe<String> getLiveLoaderSource(final String media) {
        return emitter -> {
            MediaRequest request = new MediaRequest(media);
            Logger.autoPlayDebug(TAG, "getLiveLoaderSource -> performing Media request");
            request.setForceNetwork(true);
            PlayResponse playResponse = request.performAction();
            // A null response, a reported error or a null media list each end the load here with a
            // single error.
            if (playResponse == null || playResponse.getError() != null || playResponse.getMedia() == null) {
                Logger.autoPlayDebug(TAG, "getLiveLoaderSource -> can't load data, error happen");
                if (!emitter.isDisposed())
                    emitter.onError(new ServerRequestException(playResponse));
                return;
            }
            // Only the first video item counts: whatever happens with it, the return below ends
            // the source, so later items are never examined.
            for (PlayItem playItem : playResponse.getMedia()) {
                if (playItem.getItype().equals("video")) {
                    if (playItem.getLink() != null) {
                        loadMetadata(playItem.getLink(), emitter);
                    } else if (playItem.getPreviewInfo() != null) {
                        loadMetadata(playItem.getPreviewInfo().getPreviewLink(), emitter);
                    } else {
                        Logger.autoPlayDebug(TAG, "getLiveLoaderSource -> can't load metadata, link is null");
                        if (!emitter.isDisposed())
                            emitter.onError(new ServerRequestException(playResponse));
                    }
                    return;
                }
            }
            // Reached when the media list is empty or holds no video item.
            Logger.autoPlayDebug(TAG, "getLiveLoaderSource -> can't load data, error happen");
            if (!emitter.isDisposed())
                emitter.onError(new ServerRequestException(playResponse));
        };
    }

    /**
     * Fetches the metadata XML at metadataLink, parses it and emits the video link derived from
     * it. Failures go to emitter.onError, including exceptions from the HTTP call or from
     * getVideoLink, which the outer catch handles. A non-null response is closed in the finally
     * block on every path.
     */
    @SuppressWarnings("ConstantConditions")
    private void loadMetadata(String metadataLink, ObservableEmitter<String> emitter) {
        // Declared outside the try block so that the finally block can close it.
        Response response = null;
        try {

            //noinspection deprecation
            OkHttpClient httpClient = RequestSSLHandler.getInstance().getNewOkhttpClient(TAG);

            // Uri.Builder appends tdid and tuid after any query the link already has and encodes
            // their values.
            Uri.Builder builder = Uri.parse(metadataLink).buildUpon();
            builder.appendQueryParameter("tdid", deviceId);
            builder.appendQueryParameter("tuid", privateId);

            String url = builder.build().toString();

            Logger.autoPlayDebug(TAG, "loadMetadata: " + url);

            Request request = new Request.Builder().addHeader("User-Agent", "AISPlay/2.9.17.29").url(url).build();

            Logger.autoPlayDebug(TAG, "loadMetadata -> performing metadata request");
            // execute() is synchronous and throws on network failure; the outer catch turns that
            // into onError.
            response = httpClient.newCall(request).execute();

            ResponseBody responseBody = response.body();

            if (responseBody != null) {
                InputStream responseStream = responseBody.byteStream();
                InputStreamReader reader = new InputStreamReader(responseStream);
                // Persister is the Simple XML serializer; reading with strict set to false lets
                // the body contain elements that Metadata does not map.
                Persister serializer = new Persister();

                Metadata metadata = null;

                try {
                    metadata = serializer.read(Metadata.class, reader, false);
                } catch (Exception e) {
                    // The RxJava emitter counts as disposed after onError, so the null check below
                    // then only logs and returns instead of signalling a second time.
                    Logger.autoPlayDebug(TAG, "loadMetadata -> can't serialize metadata, seems like response is damaged or invalid");
                    if (!emitter.isDisposed())
                        emitter.onError(new NotSerializableException(e.getMessage() != null ? e.getMessage() : e.getCause().getMessage()));
                }

                if (metadata == null) {
                    Logger.autoPlayDebug(TAG, "loadMetadata -> metadata is null");
                    if (!emitter.isDisposed())
                        emitter.onError(new FileNotFoundException("Invalid metadata response body"));
                    return;
                }

                // An error element, missing CDN info or missing playback links each fail the load;
                // getVideoLink needs both of the last two.
                if (metadata.getError() != null || metadata.getCDNInfo() == null || metadata.getPlaybackLinks() == null) {
                    Logger.autoPlayDebug(TAG, "loadMetadata -> can't load metadata, invalid response body");
                    if (!emitter.isDisposed()) {
                        // An error body with a successful HTTP status is reported as invalid
                        // metadata; otherwise the HTTP status message is reported. The early return
                        // happens only while the emitter is still live.
                        if (response.isSuccessful())
                            emitter.onError(new FileNotFoundException("Invalid metadata response body"));
                        else
                            emitter.onError(new Exception(response.message()));
                        return;
                    }
                }

                // The stored URL includes the added tdid and tuid parameters.
                metadata.setMetadataUrl(url);

                String videoLink = getVideoLink(metadata);
                // A link is emitted only if getVideoLink produced one and the load has not been
                // cancelled.
                if (videoLink != null && !emitter.isDisposed()) {
                    Logger.autoPlayDebug(TAG, "loadMetadata -> metadata was loaded successfully, videoLink: " + videoLink);
                    emitter.onNext(videoLink);
                }
            } else {
                // A response with no body fails with the HTTP status message.
                if (!emitter.isDisposed()) {
                    Logger.autoPlayDebug(TAG, "loadMetadata -> can't load metadata, response body is null");
                    emitter.onError(new Exception(response.message()));
                }
            }
        } catch (Exception e) {
            // Also catches a URISyntaxException from getVideoLink when the playback link cannot be
            // parsed.
            Logger.autoPlayDebug(TAG, "loadMetadata -> can't load metadata, error happen");
            if (!emitter.isDisposed())
                emitter.onError(e);
            e.printStackTrace();
        } finally {
            // This also runs on the early returns above, so the body and its connection are
            // released on those paths.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * For RTSP and HLS delivery, picks the SMIL URL when present and otherwise the resolution
     * link; any other delivery type returns null. The link's host is then replaced by the first
     * CDN server, so a link with host A and first server B comes back with B in place of A.
     * String.replace substitutes every occurrence of the host text, not only the host part.
     */
    private String getVideoLink(Metadata metadata) throws URISyntaxException {
        String url;

        List<Metadata.Server> server = metadata.getCDNInfo().getServers();
        String type = metadata.getPlaybackLinks().getDeliveryType();
        if (type.equals("RTSP") || type.equals("HLS")) {
            Metadata.SmilURL smilUrl = metadata.getPlaybackLinks().getSmilUrl();
            if (smilUrl != null && smilUrl.getUrl() != null) {
                url = smilUrl.getUrl();
            } else {
                url = metadata.getPlaybackLinks().getResolutionLink();
            }
        } else {
            Logger.autoPlayDebug(TAG, "getVideoLink -> onMetadataRetrieved: unknown delivery type");
            return null;
        }

        // replace the host of the playback link with the first CDN server
        URI uri = new URI(url);
        // Only the first server in the CDN list is used; an empty list throws, and loadMetadata's
        // catch reports that as an error.
        String host = server.get(0).getServer();
        return url.replace(uri.getHost(), host);
    }

    /**
     * Disposes every subscription so that no further results reach the callback; loads started
     * after this are disposed as soon as they are added.
     */
    public void dispose() {
        Logger.autoPlayDebug(TAG, "dispose");
        disposables.dispose();
    }

    /**
     * Selects which template field getMediaLoaderSource fills; it is package-private, so only code
     * in this package can name it.
     */
    enum MediaLoaderType {
        VOD,
        LIVE,
        UGC
    }
}
