/*
 * Base for interactors that show videos: loads a video page and a creator by link through
 * play365DataSource, and hands playback link streams through untouched. Both mapped pipelines
 * validate the response, then take its head out, then build the app model. RxJava 2 rejects a null
 * from map, so a validated response without a head ends the stream in error. During mapping, the
 * video page's creation time is reformatted for display.
 */
package net.belbetec.play365.video.video.interactor;

import io.reactivex.Flowable;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.belbetec.api.play365.creator.CreatorResponse;
import net.belbetec.api.play365.video.VideoPageResponse;
import net.belbetec.core.interactor.pagination.PaginationInteractor;
import net.belbetec.play365.creators.model.Creator;
import net.belbetec.play365.video.video.model.VideoPageViewModel;
import net.belbetec.play365.video.video.model.common.CreatorVideoPageViewModel;

public abstract class VideoBaseInteractor extends PaginationInteractor {

    /**
     * createdAt must match yyyy-MM-dd HH:mm:ss; it is rewritten as day, full month name in the
     * default locale and four-digit year, and the time is dropped. A ParseException is allowed by
     * RxJava's Function, so a malformed createdAt reaches subscribers as onError. Fresh formatters
     * per call mean no SimpleDateFormat, which is not thread-safe, is shared between threads. The
     * creator part reuses the video's poster and title, and its subscription is looked up by the
     * video id.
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

    /**
     * Head extraction sits between validation and mapping, so getVideoPageViewModel never receives
     * a null head.
     */
    public Flowable<VideoPageViewModel> getVideoPageInfo(String query) {

        return play365DataSource.getVideoPageInfo(query)
                .map(this::validateResponse)
                .map(VideoPageResponse::getHead)
                .map(this::getVideoPageViewModel);
    }

    /**
     * Expects a non-null head, which the preceding map step ensures. Besides the channel fields
     * the other creator mappers copy, it copies trailer, backdrop, poster and thumbnail. It does
     * not set iId or leadItem.
     */
    private Creator getCreator(CreatorResponse.Head head) {
        Creator model = new Creator();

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
        // Subscription state is keyed by provider id.
        model.setSubscription(getSubscriptionHandler().getSubscription(head.getProviderId()));
        model.setLive(head.isLive());
        model.setChatId(head.getChatId());
        model.setChatUrl(head.getChatUrl());
        model.setMedia(head.getMedia());
        model.setLiveMid(head.getLiveMid());

        if (head.getChannel() != null) {
            model.setChannelTitle(head.getChannel().getTitle());
            model.setChannelId(head.getChannel().getId());
            model.setLikes(head.getChannel().getLikes());
            model.setDislikes(head.getChannel().getDislikes());
            model.setChannelDescription(head.getChannel().getDescription());
            model.setChannelTrailer(head.getChannel().getTrailer());
            model.setChannelViews(head.getChannel().getViews());
            model.setChannelBackdrop(head.getChannel().getBackdrop());
            model.setChannelPoster(head.getChannel().getPoster());
            model.setChannelThumbnail(head.getChannel().getThumbnail());
            model.setChannelIType(head.getChannel().getItype());
            model.setMediaId(head.getChannel().getMid());
            model.setChannelViews(head.getChannel().getViews());
        }

        return model;
    }

    /**
     * Both playback link methods return the data source's stream as is, with no validation or
     * mapping.
     */
    public Flowable<String> getPlaybackLink(String query) {
        return play365DataSource.getPlaybackLink(query);
    }

    public Flowable<String> getLivePlaybackLink(String mid) {
        return play365DataSource.getLivePlaybackLink(mid);
    }


    /**
     * The head is taken out before getCreator runs, so a response with no head ends in error
     * instead of giving an empty Creator.
     */
    public Flowable<Creator> readCreatorByLink(String query) {
        return play365DataSource.readCreatorByLink(query)
                .map(this::validateResponse)
                .map(CreatorResponse::getHead)
                .map(this::getCreator);
    }
}
