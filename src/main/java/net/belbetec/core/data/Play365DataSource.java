/*
 * Operations for the 365 screens. Flowable streams carry responses, Completable marks actions with
 * no result, such as likes or saving a search, and Single returns one metadata link. Plain getters
 * expose session values and the base URL. Paged lists take a link and an offset, and some of them
 * take forceNetwork. Configuration entities are saved synchronously.
 */
package net.belbetec.core.data;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import net.belbetec.api.inbox.InboxResponse;
import net.belbetec.api.play365.channel.ChannelPageResponse;
import net.belbetec.api.play365.creator.CreatorResponse;
import net.belbetec.api.play365.creators.CreatorsResponse;
import net.belbetec.api.play365.favourites.FavouritesUnfavouritesResponse;
import net.belbetec.api.play365.main.MainScreenResponse;
import net.belbetec.api.play365.my365.MyPlay365ScreenResponse;
import net.belbetec.api.play365.my365.content.CreatorContentResponse;
import net.belbetec.api.play365.search365.DynamSearchPlay365Response;
import net.belbetec.api.play365.search365.SearchPlay365Response;
import net.belbetec.api.play365.subscription.FollowResponse;
import net.belbetec.api.play365.subscription.FollowingCreatorsResponse;
import net.belbetec.api.play365.video.VideoPageResponse;
import net.belbetec.core.data.database.configuration.ConfigurationEntity;
import net.belbetec.core.data.database.search.SearchEntity;

public interface Play365DataSource {

    Flowable<MainScreenResponse> getMainScreen(String link);

    String getMainScreenPath();

    String getPrivateId();

    String getSessionId();

    String getDat();

    /**
     * Play365BackendDataProvider uses this as its fallback when the configured base URL is null or
     * empty.
     */
    String getBase365Url();

    Flowable<SearchPlay365Response> searchPlay365(String term);

    Flowable<DynamSearchPlay365Response> dynamicSearchPlay365(String term);

    Completable addToRecent(String videoId);

    Completable updateDislikeStatus(String videoId, boolean status);

    Completable updateLikeStatus(String videoId, boolean status);

    Flowable<VideoPageResponse> getVideoPageInfo(String link);

    Flowable<String> getPlaybackLink(String videoId);

    Flowable<String> getLivePlaybackLink(String videoId);

    /**
     * Takes the page link and an offset; each call with a new offset asks for another part of the
     * same list.
     */
    Flowable<ChannelPageResponse> getChannelPage(String link, int offset);

    Flowable<CreatorsResponse> getCreators(String link, int offset);

    Flowable<CreatorResponse> readCreator(String creatorId);

    Flowable<CreatorResponse> readCreatorByLink(String externalLink);

    /**
     * forceNetwork is passed by the caller for each request, unlike the channel and creators
     * lists, which take no such flag.
     */
    Flowable<CreatorContentResponse> getCreatorContentPage(String creatorContentLink, int offset, boolean forceNetwork);

    Completable saveSearchQuery(String term);

    Flowable<List<SearchEntity>> getLastSearchQueries();

    /**
     * Single rather than Flowable: one link is emitted, or an error.
     */
    Single<String> loadMetadataLink(String mediaId);

    Flowable<FollowResponse> followCreator(String followLink, boolean status);

    Flowable<FollowingCreatorsResponse> readFollowers();

    Flowable<FavouritesUnfavouritesResponse> getFavouritesUnfavourites();

    Flowable<MyPlay365ScreenResponse> getMyPlay365Screen(String rootScreenId);

    /**
     * Returns nothing and no reactive type, so the caller cannot chain on when the save has
     * finished.
     */
    void saveConfigEntity(ConfigurationEntity configurationEntity);

    Flowable<FollowingCreatorsResponse> getFollowingCreators(String link, int offset, boolean forceNetwork);

    Flowable<InboxResponse> getCheckInboxRequest();
}
