/*
 * Implements Play365DataSource by wrapping blocking request objects in RxJava streams and passing
 * local-storage calls through to a Play365Database. Every Flowable-returning method is built as
 * Maybe.fromCallable(...).onErrorComplete().toFlowable(), so a failed or null result gives an
 * empty stream with at most one item and never an error. Paginated reads carry their offset only
 * inside the link's "start" parameter. The playback-link methods run a chain: fetch a play
 * template, put the media id into it, download and parse XML metadata with tdid/tuid added, then
 * swap the stream URL's host for the first CDN server. The Completable and Single methods let
 * errors reach the subscriber.
 */
package net.belbetec.core.data;

import android.net.Uri;
import android.provider.Settings;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import net.belbetec.api.domain.play.GetPlayTemplateRequest;
import net.belbetec.api.http.RequestSSLHandler;
import net.belbetec.api.inbox.GetCheckInboxRequest;
import net.belbetec.api.inbox.InboxResponse;
import net.belbetec.api.metadata.Metadata;
import net.belbetec.api.play365.channel.ChannelPageRequest;
import net.belbetec.api.play365.channel.ChannelPageResponse;
import net.belbetec.api.play365.creator.CreatorRequest;
import net.belbetec.api.play365.creator.CreatorRequestByLink;
import net.belbetec.api.play365.creator.CreatorResponse;
import net.belbetec.api.play365.creators.CreatorsRequest;
import net.belbetec.api.play365.creators.CreatorsResponse;
import net.belbetec.api.play365.favourites.DislikeRequest;
import net.belbetec.api.play365.favourites.FavouritesUnfavouritesRequest;
import net.belbetec.api.play365.favourites.FavouritesUnfavouritesResponse;
import net.belbetec.api.play365.favourites.LikeRequest;
import net.belbetec.api.play365.main.MainScreenRequest;
import net.belbetec.api.play365.main.MainScreenResponse;
import net.belbetec.api.play365.my365.MyPlay365ScreenRequest;
import net.belbetec.api.play365.my365.MyPlay365ScreenResponse;
import net.belbetec.api.play365.my365.content.CreatorContentRequest;
import net.belbetec.api.play365.my365.content.CreatorContentResponse;
import net.belbetec.api.play365.pagination.PaginationUtil;
import net.belbetec.api.play365.recent.RecentRequest;
import net.belbetec.api.play365.search365.DynamSearchPlay365Request;
import net.belbetec.api.play365.search365.DynamSearchPlay365Response;
import net.belbetec.api.play365.search365.SearchPlay365Request;
import net.belbetec.api.play365.search365.SearchPlay365Response;
import net.belbetec.api.play365.subscription.FollowRequest;
import net.belbetec.api.play365.subscription.FollowResponse;
import net.belbetec.api.play365.subscription.FollowingCreatorsRequest;
import net.belbetec.api.play365.subscription.FollowingCreatorsResponse;
import net.belbetec.api.play365.subscription.ReadFollowersRequest;
import net.belbetec.api.play365.video.VideoPageRequest;
import net.belbetec.api.play365.video.VideoPageResponse;
import net.belbetec.core.DefaultRetryListener;
import net.belbetec.core.Play365Application;
import net.belbetec.core.data.database.Play365Database;
import net.belbetec.core.data.database.configuration.ConfigurationEntity;
import net.belbetec.core.data.database.search.SearchEntity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class AmsPlay365DataSource implements Play365DataSource {
    private static final String TAG = "AmsPlay365DataSource";
    /**
     * Used by the search-history, configuration and stored-id methods; it is set once in the
     * constructor and never reassigned here.
     */
    private Play365Database database;

    public AmsPlay365DataSource(Play365Database database) {
        this.database = database;
    }

    @Override
    public Flowable<MainScreenResponse> getMainScreen(String link) {
        // fromCallable defers the blocking performAction until subscription and runs it again for
        // each subscriber; onErrorComplete turns any thrown exception into a plain completion, so
        // a subscriber cannot tell a failed request from an empty one.
        return Maybe.fromCallable(() -> new MainScreenRequest(link).performAction())
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Flowable<MyPlay365ScreenResponse> getMyPlay365Screen(String link) {
        return Maybe.fromCallable(() -> new MyPlay365ScreenRequest(link).performAction())
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Flowable<CreatorsResponse> getCreators(String link, int start) {
        // The page offset reaches the request only through the link:
        // PaginationUtil.replaceUriParameter is given the link, the name "start" and the offset,
        // and the returned link is what the request is built from.
        return Maybe.fromCallable(() -> new CreatorsRequest(PaginationUtil.replaceUriParameter(link,
                "start", start)).performAction())
                .onErrorComplete()
                .toFlowable();
    }


    @Override
    public Flowable<ChannelPageResponse> getChannelPage(String link, int start) {
        return Maybe.fromCallable(() -> new ChannelPageRequest(PaginationUtil.replaceUriParameter(link,
                "start", start)).performAction())
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Flowable<CreatorContentResponse> getCreatorContentPage(String link, int start, boolean forceNetwork) {
        return Maybe.fromCallable(() -> {
            CreatorContentRequest request = new CreatorContentRequest(PaginationUtil.replaceUriParameter(link,
                    "start", start));
            // Must run before performAction; forceNetwork is set through a setter here, while
            // getFollowingCreators passes it through the constructor.
            request.setForceNetwork(forceNetwork);
            return request.performAction();
        })
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Flowable<FollowingCreatorsResponse> getFollowingCreators(String link, int start, boolean forceNetwork) {
        return Maybe.fromCallable(() -> new FollowingCreatorsRequest(PaginationUtil.replaceUriParameter(link,
                "start", start), forceNetwork).performAction())
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Flowable<VideoPageResponse> getVideoPageInfo(String link) {
        return Maybe.fromCallable(() -> new VideoPageRequest(link).performAction())
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Flowable<InboxResponse> getCheckInboxRequest() {
        return Maybe.fromCallable(() -> new GetCheckInboxRequest()
                .performAction())
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Flowable<FollowResponse> followCreator(String id, boolean isSubscribed) {
        return Maybe.fromCallable(() -> new FollowRequest(id, isSubscribed).performAction())
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Flowable<FollowingCreatorsResponse> readFollowers() {
        return Maybe.fromCallable(() -> new ReadFollowersRequest().performAction())
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Flowable<CreatorResponse> readCreator(String id) {
        return Maybe.fromCallable(() -> new CreatorRequest(id).performAction())
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Flowable<CreatorResponse> readCreatorByLink(String link) {
        return Maybe.fromCallable(() -> new CreatorRequestByLink(link).performAction())
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Flowable<SearchPlay365Response> searchPlay365(String searchString) {
        return Maybe.fromCallable(() -> new SearchPlay365Request(searchString).performAction())
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Flowable<DynamSearchPlay365Response> dynamicSearchPlay365(String searchString) {
        return Maybe.fromCallable(() -> new DynamSearchPlay365Request(searchString).performAction())
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Flowable<String> getLivePlaybackLink(String mid) {
        // Every failure inside the callable, including a thrown exception, becomes an empty
        // string, so this stream emits "" instead of completing empty; callers must test for ""
        // rather than for no item.
        return Maybe.fromCallable(() -> {
            try {
                GetPlayTemplateRequest request = new GetPlayTemplateRequest(new DefaultRetryListener("GetPlayTemplateRequest"));
                // Uses the live template, unlike getPlaybackLink and loadMetadataLink which use
                // the UGC one; each "{MID}" is replaced, so ".../meta/{MID}" with mid "42" gives
                // ".../meta/42", and a null mid throws and ends in "".
                String metadataLink = request.performAction().getInfo().getLiveTemplate().replace("{MID}", mid);

                // Adds tdid/tuid and returns null on any network, parse or content failure, so the
                // null check below covers all of those.
                Metadata metadata = loadMetadata(metadataLink);

                if (metadata == null) {
                    return "";
                }

                // servers.get(0) is read only at the end; an empty list throws there and the outer
                // catch turns it into "".
                List<Metadata.Server> servers = metadata.getCDNInfo().getServers();
                String deliveryType = metadata.getPlaybackLinks().getDeliveryType();

                // Only the exact, case-sensitive values RTSP and HLS pass; a null delivery type
                // throws and also yields "".
                if (!(deliveryType.equals("RTSP") || deliveryType.equals("HLS"))) {
                    return "";
                }

                Metadata.SmilURL smilUrl = metadata.getPlaybackLinks().getSmilUrl();
                String resolution;
                // A SMIL URL, when present with a non-null url, takes priority over the resolution
                // link.
                if (smilUrl != null && smilUrl.getUrl() != null) {
                    resolution = smilUrl.getUrl();
                } else {
                    resolution = metadata.getPlaybackLinks().getResolutionLink();
                }
                String host;
                try {
                    // A relative URI parses but getHost returns null, and the replace below then
                    // throws, ending in "".
                    URI uri = new URI(resolution);
                    host = uri.getHost();
                } catch (URISyntaxException e) {
                    return "";
                }
                return resolution.replace(host, servers.get(0).getServer());
            } catch (Exception e) {
                return "";
            }
        })
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Flowable<String> getPlaybackLink(String mid) {
        // Same chain as getLivePlaybackLink but built from the UGC template.
        return Maybe.fromCallable(() -> {
            try {
                GetPlayTemplateRequest request = new GetPlayTemplateRequest(new DefaultRetryListener("GetPlayTemplateRequest"));
                String metadataLink = request.performAction().getInfo().getUgcTemplate().replace("{MID}", mid);

                Metadata metadata = loadMetadata(metadataLink);

                if (metadata == null) {
                    return "";
                }

                metadata.getPlaybackLinks();

                List<Metadata.Server> servers = metadata.getCDNInfo().getServers();

                String deliveryType = metadata.getPlaybackLinks().getDeliveryType();

                if (!(deliveryType.equals("RTSP") || deliveryType.equals("HLS"))) {
                    return "";
                }

                Metadata.SmilURL smilUrl = metadata.getPlaybackLinks().getSmilUrl();
                String resolution;
                if (smilUrl != null && smilUrl.getUrl() != null) {
                    resolution = smilUrl.getUrl();
                } else {
                    resolution = metadata.getPlaybackLinks().getResolutionLink();
                }
                String host;
                try {
                    URI uri = new URI(resolution);
                    host = uri.getHost();
                } catch (URISyntaxException e) {
                    return "";
                }
                return resolution.replace(host, servers.get(0).getServer());
            } catch (Exception e) {
                return "";
            }
        })
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Single<String> loadMetadataLink(String mid) {
        // Only builds the metadata URL with tdid/tuid and downloads nothing; being a Single
        // without onErrorComplete, a failed template request reaches the subscriber as an error.
        return Single.fromCallable(() -> {
            GetPlayTemplateRequest request = new GetPlayTemplateRequest(new DefaultRetryListener("GetPlayTemplateRequest"));
            String metadataLink = request.performAction().getInfo().getUgcTemplate().replace("{MID}", mid);
            return addTdidTuidToMetadataLink(metadataLink);
        });
    }

    /**
     * Reads the Android ID and the private id from the application's session preferences, so the
     * application object must be set up first; appendQueryParameter adds rather than replaces, so
     * calling this twice on one link repeats both parameters.
     */
    private String addTdidTuidToMetadataLink(String metadataLink) {
        String androidId = Settings.System.getString(Play365Application.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        String tuid = Play365Application.getApplication().getSessionPreference().getPrivateId();
        Uri baseUri = Uri.parse(metadataLink);
        Uri.Builder builder = baseUri.buildUpon();
        builder.appendQueryParameter("tdid", androidId);
        builder.appendQueryParameter("tuid", tuid);
        return builder.build().toString();
    }

    private Metadata loadMetadata(String metadataLink) {
        try {
            // A new client is requested on every metadata load, tagged with this class's TAG.
            OkHttpClient client = RequestSSLHandler.getInstance().getNewOkhttpClient(AmsPlay365DataSource.TAG);
            String url = addTdidTuidToMetadataLink(metadataLink);
            Request req = new Request.Builder().url(url).build();

            // try-with-resources closes the response and its body after parsing, including when
            // parsing throws.
            try (Response response = client.newCall(req).execute()) {
                ResponseBody body = response.body();
                if (body != null) {
                    InputStream inputStream = body.byteStream();
                    Reader reader = new InputStreamReader(inputStream);
                    Serializer serializer = new Persister();
                    // strict is false, so elements or attributes not mapped in Metadata are
                    // skipped instead of failing the read.
                    Metadata metadata = serializer.read(Metadata.class, reader, false);

                    // Accepted only when the document has no error element and both CDN info and
                    // playback links exist; the stored URL is the one including tdid/tuid.
                    // Anything else, or a null body, falls through to null.
                    if (!(metadata.getError() != null || metadata.getCDNInfo() == null || metadata.getPlaybackLinks() == null)) {
                        metadata.setMetadataUrl(url);
                        return metadata;
                    }
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        // Reached on every failure path, since the catch above swallows all exceptions.
        return null;
    }

    @Override
    public Flowable<FavouritesUnfavouritesResponse> getFavouritesUnfavourites() {
        return Maybe.fromCallable(() -> new FavouritesUnfavouritesRequest().performAction())
                .onErrorComplete()
                .toFlowable();
    }

    @Override
    public Completable updateLikeStatus(String id, boolean isLiked) {
        // Completable.fromCallable discards the response and, unlike the Flowable reads, delivers
        // any exception to the subscriber.
        return Completable.fromCallable(() -> new LikeRequest(id, isLiked).performAction());
    }

    @Override
    public Completable updateDislikeStatus(String id, boolean isDisliked) {
        return Completable.fromCallable(() -> new DislikeRequest(id, isDisliked).performAction());
    }

    @Override
    public Completable saveSearchQuery(String searchQuery) {
        // The database write happens only when the Completable is subscribed, once per
        // subscription.
        return Completable.fromCallable(() -> database.saveSearchQuery(searchQuery));
    }

    @Override
    public void saveConfigEntity(ConfigurationEntity configurationEntity) {
             // Runs synchronously on the caller's thread, as do the getters below.
             database.insertConfigurationEntity(configurationEntity);
    }

    @Override
    public String getMainScreenPath() {
        return database.getMainScreenPath();
    }

    @Override
    public String getBase365Url() {
        return database.getBase365Url();
    }

    @Override
    public String getPrivateId() {
        return database.getPrivateId();
    }

    @Override
    public String getSessionId() {
        return database.getSessionId();
    }

    @Override
    public String getDat() {
        return database.getDat();
    }

    @Override
    public Completable addToRecent (String mediaId){
        return Completable.fromCallable(() -> new RecentRequest(mediaId).performAction());
    }

    @Override
    public Flowable<List<SearchEntity>> getLastSearchQueries (){
        // A null list from the database completes the Maybe empty, as does a thrown exception.
        return Maybe.fromCallable(() -> database.getLastSearchQueries())
                .onErrorComplete()
                .toFlowable();
    }
}
