/*
 * Supplies the main screen and related data as RxJava Flowables read from the inherited
 * play365DataSource. Each public stream passes the raw response through the inherited
 * validateResponse before any mapping, so mapping steps only ever see responses that got past
 * validation. The main-screen stream chooses its path from the application configuration and falls
 * back to the path stored in the data source. The private mappers turn server responses into app
 * models: bottom menu items, a Creator, and a video page view model with a reformatted creation
 * date.
 */
package net.belbetec.play365.main.interactor;

import android.util.Pair;

import io.reactivex.Flowable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.inbox.InboxResponse;
import net.belbetec.api.play365.IType;
import net.belbetec.api.play365.creator.CreatorResponse;
import net.belbetec.api.play365.main.MainScreenResponse;
import net.belbetec.api.play365.subscription.FollowingCreatorsResponse;
import net.belbetec.api.play365.video.VideoPageResponse;
import net.belbetec.core.Play365Application;
import net.belbetec.core.data.database.configuration.ConfigurationEntity;
import net.belbetec.core.interactor.BaseInteractor;
import net.belbetec.play365.creators.model.Creator;
import net.belbetec.play365.main.model.BottomItem;
import net.belbetec.play365.main.model.MainScreen;
import net.belbetec.play365.util.ImageConverterUtils;
import net.belbetec.play365.video.video.model.VideoPageViewModel;
import net.belbetec.play365.video.video.model.common.CreatorVideoPageViewModel;

public class MainScreenInteractor extends BaseInteractor {

    /**
     * Any error raised while fetching, validating or mapping reaches the subscriber as a Flowable
     * error, not as a thrown exception.
     */
    public Flowable<MainScreen> getMainScreen() {
        String mainScreenPath = Play365Application.getApplication().getPlay365Configuration().getMainScreenPath();
        // An empty configured path is treated the same as a missing one. Both fall back to the
        // path kept by the data source.
        if (mainScreenPath == null || mainScreenPath.isEmpty()) {
            mainScreenPath = getMainScreenPath();
        }
        return play365DataSource.getMainScreen(mainScreenPath)
                .map(this::validateResponse)
                .map(this::getBottomItems);
    }

    /**
     * No mapping follows validation, so subscribers get the validated InboxResponse itself.
     */
    public Flowable<InboxResponse> getCheckInboxRequest() {
        return play365DataSource.getCheckInboxRequest()
                .map(this::validateResponse);
    }

    public void saveConfigEntity(ConfigurationEntity configEntity) {
         play365DataSource.saveConfigEntity(configEntity);

    }

    private String getMainScreenPath() {
        return play365DataSource.getMainScreenPath();
    }

    /**
     * The provider id goes straight to the data source. The validated response is then flattened
     * into a Creator by mapCreatorModel.
     */
    public Flowable<Creator> readCreator(String providerId) {
        return play365DataSource.readCreator(providerId)
                .map(this::validateResponse)
                .map(this::mapCreatorModel);
    }

    /**
     * Only the head of the page response is used. The rest of VideoPageResponse is dropped before
     * the view model is built.
     */
    public Flowable<VideoPageViewModel> getVideoPageInfo(String uri) {
        return play365DataSource.getVideoPageInfo(uri)
                .map(this::validateResponse)
                .map(VideoPageResponse::getHead)
                .map(this::getVideoPageViewModel);
    }

    /**
     * Declares ParseException so that a createdAt value not matching the expected pattern fails
     * the Flowable instead of producing a partial model.
     */
    private VideoPageViewModel getVideoPageViewModel(VideoPageResponse.Head head) throws ParseException {
        return new VideoPageViewModel(head.getId(),
                head.getMediaId(),
                head.getMedia(),
                head.getPoster(),
                head.getTitle(),
                head.getDescription(),
                new SimpleDateFormat("dd MMMM yyyy").
                        format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(head.getCreatedAt())),
                head.getViews(),
                head.getLikes(),
                head.getDislikes(),
                head.getCreatorLink(),
                new CreatorVideoPageViewModel(head.getId(),
                        head.getProviderId(),
                        head.getPoster(),
                        head.getTitle(),
                        getSubscription(head.getId()),
                        5466L),
                head.getDuration());
    }
    
    /**
     * A missing head gives a Creator with every field left at its default, not an error.
     */
    private Creator mapCreatorModel(CreatorResponse remoteModel) {

        Creator creator = new Creator();
        CreatorResponse.Head head = remoteModel.getHead();
        if (head != null) {
            creator.setId(head.getId());
            creator.setFirstName(head.getFirstName());
            creator.setLastName(head.getLastName());
            creator.setName(head.getName());
            creator.setLink(head.getLink());
            creator.setProviderId(head.getProviderId());
            creator.setDescription(head.getDescription());
            creator.setPicture(head.getPicture());
            creator.setBackdrop(head.getBackdrop());
            creator.setViews(head.getViews());
            creator.setFollowers(head.getFollowers());
            // The subscription flag is taken from the app's subscription handler by provider id,
            // not from the server response, so it reflects local follow state.
            creator.setSubscription(getSubscriptionHandler().getSubscription(head.getProviderId()));
            creator.setLive(head.isLive());
            creator.setChatId(head.getChatId());
            creator.setChatUrl(head.getChatUrl());
            creator.setMedia(head.getMedia());
            creator.setLiveMid(head.getLiveMid());
            creator.setiId(head.getiId());

            // Channel fields stay at their defaults when the response carries no channel.
            if (head.getChannel() != null) {
                creator.setChannelTitle(head.getChannel().getTitle());
                creator.setChannelId(head.getChannel().getId());
                creator.setLikes(head.getChannel().getLikes());
                creator.setDislikes(head.getChannel().getDislikes());
                creator.setChannelDescription(head.getChannel().getDescription());
                creator.setMediaId(head.getChannel().getMid());
                creator.setChannelViews(head.getChannel().getViews());
            }
        }
        return creator;
    }

    /**
     * Reduces the validated response to just the list of followed creator ids.
     */
    public Flowable<List<String>> readFollowers() {
        return play365DataSource.readFollowers()
                .map(this::validateResponse)
                .map(FollowingCreatorsResponse::getInfo)
                .map(FollowingCreatorsResponse.Info::getCreatorIds);
    }

    /**
     * The pair's first element holds the favourites and the second the unfavourites. A null info
     * inside map would surface as a stream error.
     */
    public Flowable<Pair<List<String>, List<String>>> getFavouritesUnfavourites() {
        return play365DataSource.getFavouritesUnfavourites()
                .map(this::validateResponse)
                .map(response -> new Pair<>(response.getInfo().getFavourites(), response.getInfo().getUnfavourites()));
    }

    /**
     * Builds one BottomItem per response item, keeping the server's order. An empty item list
     * yields a MainScreen with an empty menu.
     */
    private MainScreen getBottomItems(MainScreenResponse mainScreenResponse) {
        List<BottomItem> list = new ArrayList<>();
        for (MainScreenResponse.Item item : mainScreenResponse.getItems()) {
            // The server icon id is converted into an Android resource id here, so BottomItem
            // holds a drawable id, not the server value.
            int iconId = ImageConverterUtils.iconIdToResId(item.getIconId());
            IType iType = item.getItype();
            String link = item.getLink();
            String title = item.getTitle();
            list.add(new BottomItem(iconId, iType, link, title));
        }
        return new MainScreen(list);
    }
}
