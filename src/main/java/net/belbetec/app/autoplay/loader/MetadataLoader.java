/*
 * Resolves a playable video URL from server metadata and hands it to a MetadataCallback on the
 * main thread. A live load first performs a MediaRequest and takes the first item of type "video",
 * then fetches that item's metadata link. A VOD load fetches the given metadata link directly.
 * Both paths share loadMetadata, which adds the device and user query parameters, parses the XML
 * body with Simple XML and emits the URL built by getVideoLink. Loads run on the RxJava io
 * scheduler, and each subscription is held in one CompositeDisposable, so dispose cancels every
 * load still in flight.
 */
package net.belbetec.app.autoplay.loader;

import android.net.Uri;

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
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import net.belbetec.api.http.DefaultHttpClientProvider;
import net.belbetec.api.metadata.Metadata;
import net.belbetec.api.request.autoplay.MediaRequest;
import net.belbetec.api.response.General.PlayItem;
import net.belbetec.api.response.General.PlayResponse;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.exception.ServerRequestException;
import net.belbetec.logger.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.SerializationException;
import org.simpleframework.xml.core.Persister;

public class MetadataLoader {

    private static final String TAG = "MetadataLoader";

    /**
     * Receives the result; when it is null, startLoadMetadata starts nothing.
     */
    private MetadataCallback callback;

    /**
     * Holds every load's observer so that dispose can cancel them all together.
     */
    private CompositeDisposable disposables;

    /**
     * Both ids are read once from NSGlobals at construction and appended to every metadata request
     * as tuid and tdid.
     */
    private String privateId;
    private String deviceId;

    public MetadataLoader(MetadataCallback callback) {
        disposables = new CompositeDisposable();

        privateId = NSGlobals.getInstance().getPrivateId();
        deviceId = NSGlobals.getInstance().getUDID();

        this.callback = callback;
    }

    public void loadLiveMetadata(String media) {
        Logger.debug(TAG, "loadLiveMetadata -> media: " + media);

        startLoadMetadata(getLiveLoaderSource(media));
    }

    /**
     * Skips the MediaRequest step; the link is fetched as given, plus the id query parameters.
     */
    public void loadVodMetadata(String metadataLink) {
        Logger.debug(TAG, "loadVodMetadata -> metadataLink: " + metadataLink);

        startLoadMetadata(emitter -> loadMetadata(metadataLink, emitter));
    }

    /**
     * Runs the source on an io thread and delivers its outcome on the main thread: onNext becomes
     * onMetadataLoaded and onError becomes onMetadataLoadingError. A source that emits neither
     * leaves the callback uncalled.
     */
    private void startLoadMetadata(ObservableOnSubscribe<String> subscribe) {
        if (callback == null) {
            return;
        }

        Logger.debug(TAG, "startLoadMetadata -> start loading metadata");

        DisposableObserver<String> observer = Observable.create(subscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String videoLink) {
                        Logger.debug(TAG, "startLoadMetadata.DisposableObserver.onNext -> metadata was loaded successfully, videoLink: " + videoLink);

                        callback.onMetadataLoaded(videoLink);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(TAG, "startLoadMetadata.DisposableObserver.onError -> can't load metadata, error happen");

                        callback.onMetadataLoadingError();
                    }

                    @Override
                    public void onComplete() {}
                });

        disposables.add(observer);
    }



    /**
     * Builds the live source; its body runs on the io thread only when subscribed.
     */
    private ObservableOnSubscribe<String> getLiveLoaderSource(String media) {
        return emitter -> {
            MediaRequest mediaRequest = new MediaRequest(media);

            Logger.debug(TAG, "getLiveLoaderSource -> performing Media request");

            mediaRequest.setForceNetwork(true);

            PlayResponse response = mediaRequest.performAction();

            // All three conditions must hold before the media list is read. Any miss is reported
            // as a ServerRequestException that wraps the response, which may itself be null.
            boolean isDataNotNull = response != null
                    && response.getError() == null
                    && response.getMedia() != null;

            if (!isDataNotNull) {
                Logger.debug(TAG, "getLiveLoaderSource -> can't load data, error happen");

                // Emitting is skipped once the subscriber has disposed, for example after dispose
                // was called.
                if (!emitter.isDisposed()) {
                    emitter.onError(new ServerRequestException(response));
                }

                return;
            }

            // Only the first item whose itype is "video" is used. Its direct link is preferred,
            // then its preview link, and the loop returns after that item whatever the outcome.
            for (PlayItem item : response.getMedia()) {
                if (item.getItype().equals("video")) {
                    String metadataLink;
                    if (item.getLink() != null) {
                        metadataLink = item.getLink();
                        loadMetadata(metadataLink, emitter);
                    } else if (item.getPreviewInfo() != null) {
                        metadataLink = item.getPreviewInfo().getPreviewLink();
                        loadMetadata(metadataLink, emitter);
                    } else {
                        Logger.debug(TAG, "getLiveLoaderSource -> can't load metadata, link is null");

                        if (!emitter.isDisposed()) {
                            emitter.onError(new ServerRequestException(response));
                        }
                    }

                    return;
                }
            }

            // Reached only when the list holds no video item.
            Logger.debug(TAG, "getLiveLoaderSource -> can't load data, error happen");

            if (!emitter.isDisposed()) {
                emitter.onError(new ServerRequestException(response));
            }
        };
    }

    private void loadMetadata(String link, ObservableEmitter<String> emitter) {
        // Declared outside the try so that finally can close it on every path.
        Response httpResponse = null;
        try {
            DefaultHttpClientProvider httpClientProvider = new DefaultHttpClientProvider();
            OkHttpClient client = httpClientProvider.getHttpClient();

            // A link that already has a query keeps it; tdid and tuid are appended after it, and
            // Uri encodes their values.
            Uri.Builder builder = Uri.parse(link).buildUpon();
            builder.appendQueryParameter("tdid", deviceId);
            builder.appendQueryParameter("tuid", privateId);
            link = builder.build().toString();

            Logger.debug(TAG, "loadMetadata: " + link);

            Request request = new Request.Builder()
                    .addHeader("User-Agent", "AISPlay/2.8.63.0")
                    .url(link)
                    .build();

            Logger.debug(TAG, "loadMetadata -> performing metadata request");

            // This is a blocking call, which works here because the source runs on the io
            // scheduler.
            httpResponse = client.newCall(request).execute();

            ResponseBody body = httpResponse.body();

            if (body != null) {
                InputStream byteStream = body.byteStream();
                InputStreamReader reader = new InputStreamReader(byteStream);
                Persister persister = new Persister();

                Metadata metadata = null;

                try {
                    // Strict mode is off, so XML elements the Metadata class does not map are
                    // ignored rather than failing the read. On a parse failure metadata stays
                    // null, so the check below returns before any link is built.
                    metadata = persister.read(Metadata.class, reader, false);
                } catch (Exception e) {
                    Logger.debug(TAG, "loadMetadata -> can't serialize metadata, seems like response is damaged or invalid");

                    if (!emitter.isDisposed()) {
                        String errorMsg = e.getMessage() != null ? e.getMessage() : e.getCause().getMessage();
                        emitter.onError(new SerializationException(errorMsg));
                    }
                }

                if (metadata == null) {
                    Logger.debug(TAG, "loadMetadata -> metadata is null");

                    if (!emitter.isDisposed()) {
                        emitter.onError(new FileNotFoundException("Invalid metadata response body"));
                    }

                    return;
                }

                // A usable body has no error element and has both CDN info and playback links,
                // which getVideoLink reads without checking them again.
                boolean isInvalidResponse = metadata.getError() != null
                        || metadata.getCDNInfo() == null
                        || metadata.getPlaybackLinks() == null;

                if (isInvalidResponse) {
                    Logger.debug(TAG, "loadMetadata -> can't load metadata, invalid response body");

                    if (!emitter.isDisposed()) {
                        // On an HTTP error status an invalid body emits the status message. When
                        // the emitter is already disposed, execution falls through to
                        // getVideoLink.
                        if (httpResponse.isSuccessful()) {
                            emitter.onError(new FileNotFoundException("Invalid metadata response body"));
                        } else {
                            emitter.onError(new Exception(httpResponse.message()));
                        }

                        return;
                    }
                }

                metadata.setMetadataUrl(link);
                String videoLink = getVideoLink(metadata);

                // A null link, which comes from an unknown delivery type, emits nothing.
                if (videoLink != null && !emitter.isDisposed()) {
                    Logger.debug(TAG, "loadMetadata -> metadata was loaded successfully, videoLink: " + videoLink);

                    emitter.onNext(videoLink);
                }
            } else if (!emitter.isDisposed()) {
                Logger.debug(TAG, "loadMetadata -> can't load metadata, response body is null");

                emitter.onError(new Exception(httpResponse.message()));
            }
        } catch (Exception e) {
            Logger.debug(TAG, "loadMetadata -> can't load metadata, error happen");

            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }

            e.printStackTrace();
        } finally {
            if (httpResponse != null) {
                httpResponse.close();
            }
        }
    }

    /**
     * Picks the stream URL for RTSP or HLS delivery, preferring the SMIL URL over the resolution
     * link, then swaps its host for the first CDN server. For example, a link whose host is h1,
     * with servers [s1, s2], comes back with every occurrence of h1 replaced by s1. Any other
     * delivery type yields null.
     */
    private String getVideoLink(Metadata metadata) throws URISyntaxException {
        List<Metadata.Server> serverList = metadata.getCDNInfo().getServers();
        String deliveryType = metadata.getPlaybackLinks().getDeliveryType();
        String videoLink = null;
        if (deliveryType.equals("RTSP") || deliveryType.equals("HLS")) {
            Metadata.SmilURL smilUrl = metadata.getPlaybackLinks().getSmilUrl();
            if (smilUrl != null && smilUrl.getUrl() != null) {
                videoLink = smilUrl.getUrl();
            } else {
                videoLink = metadata.getPlaybackLinks().getResolutionLink();
            }
            URI metaUri = new URI(videoLink);
            // Expects at least one server; an empty list throws, and loadMetadata reports that
            // through onError.
            String yMediaServer = serverList.get(0).getServer();
            videoLink = videoLink.replace(metaUri.getHost(), yMediaServer);
        } else {
            Logger.debug(TAG, "getVideoLink -> onMetadataRetrieved: unknown delivery type");
        }
        return videoLink;
    }

    /**
     * Cancels every pending load so that no callback arrives afterwards. Later loads on this
     * instance are disposed as soon as their observer is added to the disposed composite.
     */
    public void dispose() {
        Logger.debug(TAG, "dispose");

        disposables.dispose();
    }
}
