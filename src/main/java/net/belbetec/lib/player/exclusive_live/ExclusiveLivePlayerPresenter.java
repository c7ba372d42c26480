/*
 * Extends the live presenter for exclusive screens. When locating is enabled, it first sends a
 * ScreenLocateRequest for the channel on an IO thread. It stores the returned channels link, grid
 * link and slug, then continues normal loading on the main thread. Requests use these links, or
 * the hard-coded paths when they are empty. setParams must run before loading, and the fragment
 * feeds setCanPlay so a located channel is saved as last watched only when it can play.
 */
package net.belbetec.lib.player.exclusive_live;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.request.ScreenLocateRequest;
import net.belbetec.api.request.channels.GetChannelsRequest;
import net.belbetec.api.request.exclusive.GetExclusiveChannelsRequest;
import net.belbetec.api.request.screen.grid.GetScreenGridRequest;
import net.belbetec.api.response.ScreenLocateResponse;
import net.belbetec.api.response.channels.GetChannelsResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.player.live.ExclusivePlayerView;
import net.belbetec.lib.player.live.LivePlayerPresenter;

public class ExclusiveLivePlayerPresenter extends LivePlayerPresenter {

    private ExclusivePlayerView view;

    private String channelsLink;
    private String gridLink;
    private String hardCodeChannelsLink = "/screen/tv/items/";
    private String hardCodeGridLink = "/screen/tv/";
    private String itemId;
    private String screenSlug;
    /**
     * Set true after a locate succeeds, returns invalid, or fails. loadChannels then stops
     * locating.
     */
    private boolean locateResponseIsFinished;
    private boolean shouldLocate;
    private boolean canPlayChannel;
    /**
     * Titles kept from loadContent for the load that follows a locate; null if loadChannels
     * triggered the locate first.
     */
    private List<String> listTitles;

    public ExclusiveLivePlayerPresenter(ExclusivePlayerView view, AnalyticsData analyticsData) {
        super(view, analyticsData);
        this.view = view;
    }

    @Override
    public void loadChannels() {
        if (isShouldLocate() && !locateResponseIsFinished) {
            getCorrespondingExcScreen(itemId);
        } else {
            super.loadChannels();
        }
    }

    @Override
    public void loadContent(List<String> titles) {
        // Unlike loadChannels, this ignores the finished flag, so each call made while locating is
        // on sends a new request.
        if (isShouldLocate()) {
            listTitles = titles;
            getCorrespondingExcScreen(itemId);
        } else {
            super.loadContent(titles);
        }
    }

    @Override
    protected void handleSuccessChannelsResponse(GetChannelsResponse response) {
        // The first entry of the head's default channel list is used when head, list and entry are
        // all present.
        view.showChannelsList(response.getItems(), response.getOperation().isFromCache(),
                getChannelId(screenSlug, isDefaultChannelNotNull(response) ? response.getHead().getDefaultChannel().get(0) : null));
    }

    private String getChannelId(String slug, String defaultChannelId) {
        MobileUserPreference userPreference = MobileApplication.getApplication().getUserPreference();
        // Only in "enforce" play mode with a saved channel for the slug does the saved id beat the
        // response's default.
        if ("enforce".equals(getPlayMode()) && slug != null && userPreference.getLastWatchedExclusiveChannelId(slug) != null) {
            return userPreference.getLastWatchedExclusiveChannelId(slug);
        } else if (defaultChannelId != null) {
            return defaultChannelId;
        } else {
            return null;
        }
    }

    private boolean isDefaultChannelNotNull(GetChannelsResponse response) {
        return response.getHead() != null &&
                response.getHead().getDefaultChannel() != null && response.getHead().getDefaultChannel().get(0) != null;
    }

    private boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }


    public void getCorrespondingExcScreen(String itemId) {

        // performAction runs on the IO scheduler, and the result is handled on the main thread.
        Observable.create(emitter -> emitter.onNext(new ScreenLocateRequest(itemId).performAction()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A valid response without a screen location is ignored, so the locate-finished
                    // flag stays false.
                    if (((ScreenLocateResponse) response).getLocations() != null && ((ScreenLocateResponse) response).getLocations().getScreen() != null) {
                        channelsLink = ((ScreenLocateResponse) response).getLocations().getScreen().getChannels();
                        gridLink = ((ScreenLocateResponse) response).getLocations().getScreen().getLink();
                        screenSlug = ((ScreenLocateResponse) response).getLocations().getScreen().getSlug();
                        // Keeps locating enabled and replaces the stored links and slug with the
                        // located ones.
                        setParams(true, itemId, channelsLink, gridLink, screenSlug);
                        // The fragment sets canPlayChannel through setCanPlay.
                        if(this.itemId != null && canPlayChannel){
                            MobileApplication.getApplication().getUserPreference().setLastWatchedExclusiveChannelId(screenSlug, this.itemId);
                        }

                        locateResponseIsFinished = true;
                        // Calls the parent directly, so this class's override does not start
                        // another locate.
                        super.loadContent(listTitles);
                    } else if (!((ScreenLocateResponse) response).isValid()) {
                        // A server error falls back to the hard-coded paths, as a failed request does.
                        locateResponseIsFinished = true;
                        super.loadContent(listTitles);
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                    // Without a located screen, loading falls back to the hard-coded paths.
                    locateResponseIsFinished = true;
                    super.loadContent(listTitles);
                });

    }

    @Override
    public GetScreenGridRequest getGridRequest() {
        // For example, an empty gridLink yields a request for "/screen/tv/".
        return new GetScreenGridRequest(isNullOrEmpty(gridLink) ? hardCodeGridLink : gridLink);
    }

    @Override
    public GetChannelsRequest getRequest() {
        // For example, a null channelsLink yields a request for "/screen/tv/items/".
        return new GetExclusiveChannelsRequest(isNullOrEmpty(channelsLink) ? hardCodeChannelsLink : channelsLink);
    }

    @Override
    public void loadEPG(Item channel){super.loadEPG(channel);}


    public boolean isShouldLocate() {
        return shouldLocate;
    }

    public String getChannelsLink() {
        return channelsLink;
    }

    public String getGridLink() {
        return gridLink;
    }

    /**
     * Overwrites all five values, so null links fall back to the hard-coded paths on the next
     * request.
     */
    public void setParams(boolean shouldLocate, String itemId, String channelsLink, String gridLink, String slug) {
        this.shouldLocate = shouldLocate;
        this.itemId = itemId;
        this.channelsLink = channelsLink;
        this.gridLink = gridLink;
        this.screenSlug = slug;
    }

    public void setCanPlay(boolean canPlay){
        canPlayChannel = canPlay;
    }

    public String getScreenSlug() {
        return screenSlug;
    }
}
