/*
 * Serves the video page screen and extends BaseInteractor directly rather than
 * VideoBaseInteractor. It loads a video page and creators by link through play365DataSource,
 * validating each response before mapping it. Playback, metadata and recent-history calls go
 * straight to the data source. Its creator mapping tolerates a missing head and records whether
 * the response came from cache, which the VideoBaseInteractor mapping does not.
 */
package net.belbetec.play365.video.video.interactor;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.belbetec.api.play365.creator.CreatorResponse;
import net.belbetec.api.play365.video.VideoPageResponse;
import net.belbetec.api.response.common.Operation;
import net.belbetec.core.interactor.BaseInteractor;
import net.belbetec.logger.Logger;
import net.belbetec.play365.creators.model.Creator;
import net.belbetec.play365.video.video.model.VideoPageViewModel;
import net.belbetec.play365.video.video.model.common.CreatorVideoPageViewModel;

/**
 * Loads video pages, creators and playback links from the data source.
 */
public class VideoPageInteractor extends BaseInteractor {

    /**
     * Log tag passed to Logger by this class.
     */
    private static final String TAG = "VideoPageInteractor";

    /**
     * A validated response with a null head ends the stream in error, since RxJava 2 map cannot
     * emit null. An unparsable createdAt also surfaces as onError.
     */
    public Flowable<VideoPageViewModel> getVideoPageInfo(String link) {
        Logger.debug(TAG, "getVideoPageInfo");

        return play365DataSource.getVideoPageInfo(link)
                .map(this::validateResponse)
                .map(VideoPageResponse::getHead)
                .map(this::getVideoPageViewModel);
    }

    /**
     * Maps the whole response, so a missing head yields an empty Creator rather than an error.
     */
    public Flowable<Creator> readCreatorByLink(String query) {

        return play365DataSource.readCreatorByLink(query)
                .map(this::validateResponse)
                .map(this::getCreator);
    }

    /**
     * Runs the same request and mapping as readCreatorByLink.
     */
    public Flowable<Creator> getChatCreator(String query) {

        return play365DataSource.readCreatorByLink(query)
                .map(this::validateResponse)
                .map(this::getCreator);
    }

    /**
     * Protected, so subclasses can reuse or override the mapping. Copies head fields, including
     * leadItem, into a new Creator; channel fields are copied only when the head carries a
     * channel. With no head the Creator keeps its defaults, apart from the cache flag.
     */
    protected Creator getCreator(CreatorResponse creatorResponse) {

        CreatorResponse.Head head = creatorResponse.getHead();
        Operation operation = creatorResponse.getOperation();

        Creator model = new Creator();

        if (head != null) {
            model.setId(head.getId());
            model.setFirstName(head.getFirstName());
            model.setLastName(head.getLastName());
            model.setLink(head.getLink());
            model.setProviderId(head.getProviderId());
            model.setDescription(head.getDescription());
            model.setPicture(head.getPicture());
            model.setBackdrop(head.getBackdrop());
            model.setName(head.getName());
            model.setViews(head.getViews());
            model.setFollowers(head.getFollowers());
            // Subscription state is looked up by provider id.
            model.setSubscription(getSubscriptionHandler().getSubscription(head.getProviderId()));
            model.setLive(head.isLive());
            model.setChatId(head.getChatId());
            model.setChatUrl(head.getChatUrl());
            model.setMedia(head.getMedia());
            model.setLiveMid(head.getLiveMid());
            model.setLeadItem(head.getLeadItem());

            if (head.getChannel() != null) {
                model.setChannelTitle(head.getChannel().getTitle());
                model.setChannelId(head.getChannel().getId());
                model.setLikes(head.getChannel().getLikes());
                model.setDislikes(head.getChannel().getDislikes());
                model.setChannelDescription(head.getChannel().getDescription());
                model.setChannelIType(head.getChannel().getItype());
                model.setMediaId(head.getChannel().getMid());
                model.setChannelViews(head.getChannel().getViews());
            }
        }

        // fromCache is set only when the response has an Operation; otherwise it keeps Creator's
        // default.
        if (operation != null) {
            model.setFromCache(operation.isFromCache());
        }

        return model;
    }

    /**
     * Like the live link and metadata methods below, this is a pass-through with no validation or
     * mapping.
     */
    public Flowable<String> getPlaybackLink(String mediaId) {
        return play365DataSource.getPlaybackLink(mediaId);
    }

    public Flowable<String> getLivePlaybackLink(String mid) {
        return play365DataSource.getLivePlaybackLink(mid);
    }

    public Single<String> loadMetadataLink(String mediaId) {

        return play365DataSource.loadMetadataLink(mediaId);
    }

    /**
     * Completes or fails exactly as the data source's Completable does; no state in this class
     * changes.
     */
    public Completable addToRecent(String key) {

        return play365DataSource.addToRecent(key);
    }

    /**
     * Same mapping as in VideoBaseInteractor. createdAt must match yyyy-MM-dd HH:mm:ss and is
     * shown as day, full month name in the default locale and year, with the time dropped. New
     * formatters are made per call, so no SimpleDateFormat is shared between threads. The creator
     * part's subscription is keyed by the video id.
     */
    private VideoPageViewModel getVideoPageViewModel(VideoPageResponse.Head videoPage) throws ParseException {

        return new VideoPageViewModel(
                videoPage.getId(),
                videoPage.getMediaId(),
                videoPage.getMedia(),
                videoPage.getPoster(),
                videoPage.getTitle(),
                videoPage.getDescription(),
                new SimpleDateFormat("dd MMMM yyyy")
                        .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                .parse(videoPage.getCreatedAt())),
                videoPage.getViews(),
                videoPage.getLikes(),
                videoPage.getDislikes(),
                videoPage.getCreatorLink(),
                new CreatorVideoPageViewModel(
                        videoPage.getId(),
                        videoPage.getProviderId(),
                        videoPage.getPoster(),
                        videoPage.getTitle(),
                        getSubscription(videoPage.getId()),
                        5466
                ),
                videoPage.getDuration()
        );
    }
}
