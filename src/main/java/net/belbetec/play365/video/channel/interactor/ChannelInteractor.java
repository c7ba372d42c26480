/*
 * Fetches a creator or one page of a channel from play365DataSource and turns each response into
 * app models. Both Flowable methods pass the raw response through the inherited validateResponse
 * before mapping, so the mappers only see responses that step lets through. A channel page becomes
 * a ChannelPageViewModel, which is wrapped with its PaginationInfo in a PaginationInteractorModel.
 * Subscription state is looked up through the inherited subscription helpers while mapping, and
 * loadMetadataLink hands back the data source's Single unchanged.
 */
package net.belbetec.play365.video.channel.interactor;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.belbetec.api.play365.channel.ChannelPageResponse;
import net.belbetec.api.play365.channel.item.BaseChannelItem;
import net.belbetec.api.play365.creator.CreatorResponse;
import net.belbetec.core.adapter.model.content.video.VideoViewModel;
import net.belbetec.play365.video.video.interactor.VideoBaseInteractor;
import net.belbetec.core.interactor.pagination.PaginationInteractorModel;
import net.belbetec.core.pagination.PaginationInfo;
import net.belbetec.play365.creators.model.Creator;
import net.belbetec.play365.subscription.Subscription;
import net.belbetec.play365.video.channel.model.ChannelPageViewModel;

/**
 * Inherits video page, playback link and creator-by-link loading from VideoBaseInteractor, and
 * adds creator and channel page loading.
 */
public class ChannelInteractor extends VideoBaseInteractor {

    /**
     * Maps the whole response rather than its head, so a response with no head gives an empty
     * Creator instead of ending the stream in error as the inherited readCreatorByLink does.
     */
    public Flowable<Creator> readCreator(String query) {

        return play365DataSource.readCreator(query)
                .map(this::validateResponse)
                .map(this::mapCreatorModel);
    }

    /**
     * offset goes to the data source unchanged; the paging details of the result come from the
     * response head via getPaginationInfo.
     */
    public Flowable<PaginationInteractorModel<ChannelPageViewModel>> getChannelPage(String link, int offset) {

        return play365DataSource.getChannelPage(link, offset)

                .map(this::validateResponse)
                .map(this::getChannelPageViewModel);
    }

    /**
     * Copies head fields into a new Creator. With no head the Creator keeps its defaults, and
     * channel fields are copied only when the head carries a channel. It also copies iId, which
     * the inherited getCreator does not.
     */
    private Creator mapCreatorModel(CreatorResponse remoteModel) {

        Creator model = new Creator();

        CreatorResponse.Head head = remoteModel.getHead();

        if (head != null) {
            model.setId(head.getId());
            model.setFirstName(head.getFirstName());
            model.setLastName(head.getLastName());
            model.setLink(head.getLink());
            model.setName(head.getName());
            model.setProviderId(head.getProviderId());
            model.setDescription(head.getDescription());
            model.setPicture(head.getPicture());
            model.setBackdrop(head.getBackdrop());
            model.setViews(head.getViews());
            model.setFollowers(head.getFollowers());
            // Subscription is looked up by provider id, not by creator id.
            model.setSubscription(getSubscriptionHandler().getSubscription(head.getProviderId()));
            model.setLive(head.isLive());
            model.setChatId(head.getChatId());
            model.setChatUrl(head.getChatUrl());
            model.setMedia(head.getMedia());
            model.setLiveMid(head.getLiveMid());
            model.setiId(head.getiId());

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

        return model;
    }

    /**
     * The head is read without a null check, so a response without one makes this step throw and
     * the Flowable end in error.
     */
    private PaginationInteractorModel<ChannelPageViewModel> getChannelPageViewModel(ChannelPageResponse channel) {

        List<VideoViewModel> videos = getVideoViewModels(channel);

        ChannelPageResponse.Head channelHead = channel.getHead();

        PaginationInfo paginationInfo = getPaginationInfo(channelHead);

        // The subscribed flag is true only when the subscription stored under the channel id
        // equals SUBSCRIBED; any other value, including null, gives false.
        ChannelPageViewModel channelPageViewModel = new ChannelPageViewModel(
                channelHead.getId(),
                channelHead.getPoster(),
                channelHead.getTitle(),
                "to be done",
                Subscription.SUBSCRIBED.equals(getSubscription(channelHead.getId())),
                channelHead.getCount(),
                videos
        );

        return new PaginationInteractorModel<>(channelPageViewModel, paginationInfo);
    }

    /**
     * Builds one VideoViewModel per item, in response order. Each item must carry a views value,
     * since intValue is called on it.
     */
    private List<VideoViewModel> getVideoViewModels(ChannelPageResponse channelPage) {

        List<VideoViewModel> videos = new ArrayList<>();

        List<BaseChannelItem> items = channelPage.getItems();

        // A null item list is treated as empty, which gives an empty video list rather than an
        // error.
        for (BaseChannelItem item : items == null ? Collections.<BaseChannelItem>emptyList() : items) {

            videos.add(new VideoViewModel(
                    item.getId(),
                    item.getTitle(),
                    item.getPoster(),
                    item.getViews().intValue(),
                    item.getLikes(),
                    item.getDislikes(),
                    item.getCreatedAt(),
                    item.getDuration(),
                    item.getLink(),
                    item.getName()
            ));
        }

        return videos;
    }

    /**
     * Returned as is, without going through validateResponse as the Flowable methods do.
     */
    public Single<String> loadMetadataLink(String mediaId) {

        return play365DataSource.loadMetadataLink(mediaId);
    }
}
