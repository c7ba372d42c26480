/*
 * Drives a live player for exclusive channels that can first locate the screen an item belongs to
 * and then load that screen's channels and grid. setParams must run before loading, because it
 * sets whether to locate, the item id and the starting links. When locating is on, loadChannels
 * and loadContent start an asynchronous locate; its result replaces the links and slug and then
 * calls the superclass loadContent. The channel list opens on either the last channel watched on
 * that screen or the server's default channel.
 */
package net.belbetec.lib.ui.live;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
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

public class ExclusiveLivePlayerPresenter extends LivePlayerPresenter {
    /**
     * channelsLink, gridLink and screenSlug start from setParams and are replaced by a successful
     * locate.
     */
    private String channelsLink;
    private String gridLink;
    private String itemId;
    private boolean shouldLocate;
    private boolean canPlayChannel;
    private String screenSlug;

    /**
     * These fixed paths are used whenever the matching link is null or empty.
     */
    private String hardCodeChannelsLink = "/screen/tv/items/";
    private String hardCodeGridLink = "/screen/tv/";
    /**
     * This is the same object as the superclass view, but typed so that showChannelsList can be
     * called.
     */
    private ExclusivePlayerView view;

    public ExclusiveLivePlayerPresenter(ExclusivePlayerView exclusivePlayerView, AnalyticsData analyticsData) {
        super(exclusivePlayerView, analyticsData);
        this.view = exclusivePlayerView;
    }

    @Override
    public void loadChannels() {
        // Until a locate has returned a screen or failed, channel loading is replaced by locating,
        // and the locate's result then starts loading the content.
        if (isShouldLocate() && !locateResponseIsFinished)
            getCorrespondingExcScreen(itemId);
        else
            super.loadChannels();
    }

    /**
     * Set after a locate that returned a screen or failed; a valid response without a screen
     * leaves it false, so the next loadChannels tries again.
     */
    private boolean locateResponseIsFinished;
    /**
     * The titles are kept here so the asynchronous locate callback can pass them to the superclass
     * loadContent.
     */
    private List<String> listTitles;

    @Override
    public void loadContent(List<String> list) {
        // While shouldLocate is true, each call starts a new locate, even after an earlier one has
        // finished.
        if (isShouldLocate()) {
            listTitles = list;
            getCorrespondingExcScreen(itemId);
        } else
            super.loadContent(list);
    }

    /**
     * In "enforce" play mode with a known slug, the stored channel wins; for example, with slug
     * "sports", stored "ch7" and default "ch1", the result is "ch7", and in any other mode it is
     * "ch1".
     */
    private String getChannelId(String screenSlug, String defaultChannelId) {
        MobileUserPreference prefs = MobileApplication.getApplication().getUserPreference();
        if ("enforce".equals(getPlayMode()) && screenSlug != null && prefs.getLastWatchedExclusiveChannelId(screenSlug) != null)
            return prefs.getLastWatchedExclusiveChannelId(screenSlug);
        else if (defaultChannelId != null)
            return defaultChannelId;
        return null;
    }

    private boolean isDefaultChannelNotNull(GetChannelsResponse response) {
        // The check runs in order: head, default channel list, list not empty, first entry
        // non-null.
        return response.getHead() != null && response.getHead().getDefaultChannel() != null && !response.getHead().getDefaultChannel().isEmpty() && response.getHead().getDefaultChannel().get(0) != null;
    }

    @Override
    protected void handleSuccessChannelsResponse(GetChannelsResponse channelsResponse) {
        // The view gets the items, whether they came from cache, and the channel id to select,
        // which may be null.
        view.showChannelsList(channelsResponse.getItems(),
                channelsResponse.getOperation().isFromCache(),
                getChannelId(screenSlug, isDefaultChannelNotNull(channelsResponse) ? channelsResponse.getHead().getDefaultChannel().get(0) : null));
    }

    private boolean isNullOrEmpty(String link) {
        return link == null || link.isEmpty();
    }

    /**
     * The locate request runs on the io scheduler and its result is handled on the main thread,
     * where the fields and the superclass are updated.
     */
    public void getCorrespondingExcScreen(String id) {
        // Only one response is emitted and onComplete is never called; errors from the request
        // reach the error consumer, which prints them and loads content with the current links.
        Observable.create((ObservableOnSubscribe<ScreenLocateResponse>) emitter -> {
            ScreenLocateRequest request = new ScreenLocateRequest(id);
            ScreenLocateResponse response = request.performAction();
            emitter.onNext(response);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // If a valid response has no screen, nothing is loaded, so neither links nor
                    // content change.
                    if (response.getLocations() != null && response.getLocations().getScreen() != null) {
                        channelsLink = response.getLocations().getScreen().getChannels();
                        gridLink = response.getLocations().getScreen().getLink();
                        screenSlug = response.getLocations().getScreen().getSlug();
                        // Storing the item under the new slug makes getChannelId pick it in
                        // enforce mode when the channel list arrives.
                        if (itemId != null && canPlayChannel)
                            MobileApplication.getApplication().getUserPreference().setLastWatchedExclusiveChannelId(screenSlug, itemId);
                        locateResponseIsFinished = true;
                        // The superclass loadContent is called directly, so this class's override,
                        // which would locate again, is bypassed.
                        super.loadContent(listTitles);
                    } else if (!response.isValid()) {
                        // A server error loads content with the current links, as a failed request does.
                        locateResponseIsFinished = true;
                        super.loadContent(listTitles);
                    }
                }, e -> {
                    e.printStackTrace();
                    // Set so that the loadChannels of the load below does not locate again.
                    locateResponseIsFinished = true;
                    super.loadContent(listTitles);
                });

    }

    @Override
    public GetScreenGridRequest getGridRequest() {
        // For example, a gridLink of "" or null requests "/screen/tv/".
        return new GetScreenGridRequest(isNullOrEmpty(gridLink) ? hardCodeGridLink : gridLink);
    }

    @Override
    public GetChannelsRequest getRequest() {
        // Channels always come through the exclusive channels request, built on the located link
        // or the fixed path.
        return new GetExclusiveChannelsRequest(isNullOrEmpty(channelsLink) ? hardCodeChannelsLink : channelsLink);
    }

    @Override
    public void loadEPG(Item item) {
        super.loadEPG(item);
    }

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
     * This overwrites any links and slug from an earlier locate, and it does not reset
     * locateResponseIsFinished.
     */
    public void setParams(boolean shouldLocate, String itemId, String channelsLink, String gridLink, String screenSlug) {
        this.shouldLocate = shouldLocate;
        this.itemId = itemId;
        this.channelsLink = channelsLink;
        this.gridLink = gridLink;
        this.screenSlug = screenSlug;
    }

    /**
     * The flag is read when a locate result arrives and decides whether the item is saved as last
     * watched.
     */
    public void setCanPlay(boolean canPlayChannel) {
        this.canPlayChannel = canPlayChannel;
    }

    public String getScreenSlug() {
        return screenSlug;
    }
}
