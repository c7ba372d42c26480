/*
 * Runs a creator's channel screen with an inline autoplaying player. subscribe() starts a chain
 * that runs in order: load the creator, load page 0 of the channel's videos, fetch the first
 * video's page info, resolve its playback link, then playVideo. A live creator gets the live
 * stream instead of the first video. Each request runs on the computation or io scheduler and
 * delivers on the ui scheduler, writing to the shared fields creator, cacheViewModel,
 * cacheVideoPageViewModel and playerEngine. The player-facing methods use playerEngine without a
 * null check, so they need playVideo to have run first.
 */
package net.belbetec.play365.video.channel;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Objects;

import net.belbetec.core.Play365Application;
import net.belbetec.core.adapter.model.content.video.VideoViewModel;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.interactor.pagination.PaginationInteractorModel;
import net.belbetec.core.pagination.PaginationPresenter;
import net.belbetec.core.preference.UserPreference;
import net.belbetec.downloader.Downloader;
import net.belbetec.downloader.ItemStatus;
import net.belbetec.downloader.data.PendingDownloadItem;
import net.belbetec.downloader.data.VideoDownloadItem;
import net.belbetec.logger.Logger;
import net.belbetec.play365.creators.model.Creator;
import net.belbetec.play365.subscription.AmsSubscriptionHandler;
import net.belbetec.play365.subscription.Subscription;
import net.belbetec.play365.video.channel.interactor.ChannelInteractor;
import net.belbetec.play365.video.channel.model.ChannelPageViewModel;
import net.belbetec.play365.video.video.model.VideoPageViewModel;
import net.belbetec.player.PlayerDataProvider;
import net.belbetec.player.core.BasePlayer;
import net.belbetec.player.core.BasePlayerEngine;
import net.belbetec.player.core.asset.AssetState;
import net.belbetec.player.impl.exoplayer.ExoPlayerAsset;
import net.belbetec.player.impl.exoplayer.ExoPlayerEngineImpl;

/**
 * Presenter for the channel contract; it also passes itself to the view's player controller as its
 * data provider and playback listener.
 */
public class ChannelPresenter extends PaginationPresenter<ChannelContract.View, ChannelInteractor, ChannelPageViewModel>
        implements ChannelContract.Presenter {

    private static final String TAG = "ChannelPresenter";
    /**
     * Index into cacheViewModel's video list of the video now playing; playNext moves it and
     * onVideoClicked reads it.
     */
    private int indexCurrentVideo;

    private String providerId;
    private PlayerDataProvider provider;
    private final Downloader<VideoDownloadItem> downloader;

    /**
     * Page details of the last non-live video requested; onDownloadItem builds its download from
     * them and subscribe shows them again.
     */
    private VideoPageViewModel cacheVideoPageViewModel;
    /**
     * Bound to the main looper, so checkPreviewTime and its one-second reposts run on the UI
     * thread.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper());
    private BasePlayerEngine playerEngine;
    private Creator creator;

    private boolean isChannelPageInitialized;
    /**
     * True while the preview timer runs; playback states then pass false to keepScreenOn.
     */
    private boolean isPreviewShowing;
    /**
     * Compared against the player position in milliseconds, so 30000 here is 30 seconds of
     * playback.
     */
    private static final long PREVIEW_TIME = 30 * 1000; // 30 seconds.
    /**
     * Creator link from the last video page info; onVideoClicked passes it to the live page, or ""
     * while unset.
     */
    private String creatorLink;

    /**
     * query goes to the pagination base class and is the query used for every getChannelPage call.
     */
    public ChannelPresenter(ChannelContract.View view, ChannelInteractor interactor, String providerId,
                            String query, Downloader<VideoDownloadItem> downloader) {
        super(view, interactor, query);
        this.providerId = providerId;
        this.downloader = downloader;
    }

    public Creator getCreator() {
        return creator;
    }

    /**
     * Only the player is null-checked; playerEngine itself must exist, so this needs a prior
     * playVideo.
     */
    @Override
    public void seekTo(long newPosition) {
        BasePlayer player = playerEngine.getPlayer();
        if (player != null) {
            player.seekTo(newPosition);
        }
    }

    /**
     * Replaces the creator field with the one read by link and shows it; on error only the stack
     * trace is printed and the previous creator stays.
     */
    private void readCreator(String creatorLink) {
        compositeDisposable.add(interactor
                .readCreatorByLink(creatorLink)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(creator -> {
                    this.creator = creator;
                    view.showCreator(creator);

                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }

    /**
     * Stops playback but keeps the engine reference, so subscribe can later reattach the same
     * engine to a new view and play again.
     */
    private void releasePlayer() {
        if (playerEngine != null && playerEngine.getPlayer() != null) {
            playerEngine.getPlayer().stop();
        }
    }

    /**
     * Resolves a live media id into a playback link, plays it and hides the controls; errors are
     * only printed.
     */
    private void prepareLivePlayback(final String liveMid) {
        compositeDisposable.add(interactor
                .getLivePlaybackLink(liveMid)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(playbackLink -> {
                    Logger.debug(TAG, "check url" + playbackLink);

                    playVideo(playbackLink);

                    view.hideControls();
                }, Throwable::printStackTrace));

    }

    /**
     * Resolves a media id into a link and plays it; this is the only place
     * isChannelPageInitialized is set.
     */
    private void preparePlayback(final String mediaId) {
        compositeDisposable.add(interactor
                .getPlaybackLink(mediaId)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(playbackLink -> {
                    playVideo(playbackLink);

                    isChannelPageInitialized = true;

                }, Throwable::printStackTrace));
    }

    /**
     * Stops the preview polling before stopping the player, so a pending checkPreviewTime cannot
     * run against a stopped player.
     */
    @Override
    public void unsubscribe() {
        super.unsubscribe();
        cancelPreviewTimer();
        releasePlayer();
    }

    /**
     * Builds a new engine for every link and binds it to the view's current player view and
     * player. Any earlier engine is stopped first.
     */
    private void playVideo(String playbackLink) {
        releasePlayer();

        playerEngine = new ExoPlayerEngineImpl();
        playerEngine.setPlayerView(view.getPlayerView());
        playerEngine.setPlayer(view.getPlayer());

        playerEngine.prepare();

        ExoPlayerAsset asset = new ExoPlayerAsset();
        // The playback link is stored in the asset under the "uniq_id" key.
        asset.map("uniq_id", playbackLink);
        // Asset state codes reported by the player asset.
        asset.addAssetStateListener(state -> {
            switch (state) {
                case AssetState.LOADING:
                    // Keeps the screen awake while loading or playing, except during the preview.
                    view.keepScreenOn(!isPreviewShowing);
                    view.playbackStartLoading();
                    break;
                case AssetState.PLAYING:
                    view.keepScreenOn(!isPreviewShowing);
                    view.playbackStarted();
                    break;
                case AssetState.PAUSED:
                    view.keepScreenOn(false);
                    view.playbackPaused();
                    // falls through
                case AssetState.ENDED:
                    // Reached directly for ENDED and by fall-through from PAUSED after the
                    // paused callback. Positions are compared in whole seconds, so a position of
                    // 59400 ms against a duration of 59999 ms counts as finished, while 58999 ms
                    // does not.
                    if (getDuration() / 1000 == getCurrentPosition() / 1000) {
                        view.keepScreenOn(false);
                        view.playbackFinished();
                    }
                    break;
                case AssetState.STOPPED:
                    view.keepScreenOn(false);
                    view.playbackStopped();
                    break;
                case AssetState.IDLE:
                    view.keepScreenOn(false);
                    view.playbackStopped();
                    break;
            }
        });

        // Lets the controller read position, duration, playing state and volume through the
        // getters at the end of this class.
        view.getVideoPlayerController().setPlayerDataProvider(this);
        playerEngine.setAsset(asset);
        // Restores the saved mute choice; mute and unmute write it back, so the saved value stays
        // as it was.
        if (getUnmuteStatePref()) {
            unmute();
        } else {
            mute();
        }

        playerEngine.getPlayer().play();
        playerEngine.getAsset().addAssetStateListener(view.getVideoPlayerController());

        // The preview timer is skipped for live creators. creator must already be set here, which
        // subscribe's creator callback does before any video is requested.
        if (!creator.isLive()) {
            startPreviewTimer();
        }
    }

    /**
     * Needs both the cached channel page and the cached video page. It fetches the metadata link,
     * builds a download item, posts it to the downloader, then follows its progress.
     */
    @Override
    public void onDownloadItem() {
        if (!isDataCached() || cacheVideoPageViewModel == null) {
            return;
        }

        compositeDisposable.add(interactor
                .loadMetadataLink(cacheVideoPageViewModel.getMediaId())
                .flatMap(metadataLink -> {
                    // A null media id, metadata link or creator link makes requireNonNull throw
                    // inside flatMap. That error reaches the subscriber's throwable branch, which
                    // calls showItemDownload.
                    VideoDownloadItem videoDownloadItem = new VideoDownloadItem(
                            Objects.requireNonNull(cacheVideoPageViewModel.getMediaId()),
                            Objects.requireNonNull(metadataLink),
                            cacheVideoPageViewModel.getPoster(),
                            cacheVideoPageViewModel.getTitle(),
                            cacheVideoPageViewModel.getDescription(),
                            cacheVideoPageViewModel.getAddedAt(),
                            cacheVideoPageViewModel.getViewsNumber(),
                            cacheVideoPageViewModel.getLikesNumber(),
                            cacheVideoPageViewModel.getDislikesNumber(),
                            Objects.requireNonNull(cacheVideoPageViewModel.getCreatorLink()),
                            cacheVideoPageViewModel.getCreator().getId(),
                            cacheVideoPageViewModel.getCreator().getProviderId(),
                            cacheVideoPageViewModel.getCreator().getImageLink(),
                            cacheVideoPageViewModel.getCreator().getName(),
                            cacheVideoPageViewModel.getCreator().getSubscription().ordinal(),
                            cacheVideoPageViewModel.getCreator().getFollowers(),
                            cacheVideoPageViewModel.getDuration());

                    return downloader.post(videoDownloadItem);
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe((item, throwable) -> {
                    if (throwable != null) {
                        view.showItemDownload();
                        return;
                    }

                    view.showItemDownloading();

                    startListeningForDownload(item);
                }));
    }

    /**
     * Downloader updates are matched by enqueued id, so other downloads are ignored; only the
     * DOWNLOADED status changes the view, and other statuses are just logged.
     */
    private void startListeningForDownload(PendingDownloadItem<VideoDownloadItem> desiredItem) {
        compositeDisposable.add(downloader.listenForUpdates()
                .filter(item -> desiredItem.getPostingId().getEnqueuedId() ==
                        item.getPostingId().getEnqueuedId())
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(item -> {
                    Logger.debug(TAG, "startListeningForDownload " + item.getStatus());

                    if (item.getStatus() == ItemStatus.DOWNLOADED) {
                        view.showItemDownloaded();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showItemDownload();
                }));
    }

    /**
     * Does nothing in fullscreen. Clearing pending callbacks first ensures only one polling loop
     * runs, and the first check is posted at once.
     */
    private void startPreviewTimer() {
        if (!view.isInFullscreenMode()) {
            Logger.debug(TAG, "startPreviewTimer");
            isPreviewShowing = true;
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler.post(this::checkPreviewTime);
        }
    }

    private void cancelPreviewTimer() {
        Logger.debug(TAG, "cancelPreviewTimer");
        isPreviewShowing = false;
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Polls once a second. At 30001 ms the preview ends and no repost follows, which stops the
     * loop. At exactly 30000 ms it polls again. In fullscreen the loop stops without calling
     * playbackFinished.
     */
    private void checkPreviewTime() {
        if (playerEngine.getPlayer().getCurrentPosition() > PREVIEW_TIME) {
            Logger.debug(TAG, "preview ended");
            if (!view.isInFullscreenMode()) {
                view.playbackFinished();
            }
        } else {
            timerHandler.postDelayed(this::checkPreviewTime, 1000);
        }
    }

    /**
     * Called when the page goes fullscreen; it only cancels the preview timer.
     */
    public void onFullScreenModeEntered() {
        cancelPreviewTimer();
    }

    /**
     * Wraps around the cached list: with three videos, index 2 goes to 3 and then resets to 0. A
     * live creator replays the live stream and does not use the index.
     */
    @Override
    public void playNext() {
        indexCurrentVideo++;
        if (indexCurrentVideo >= cacheViewModel.getVideoModels().size()) {
            indexCurrentVideo = 0;
        }
        if (creator.isLive()) {
            makeRequestLiveStreamVideo(creator.getLiveMid());
        } else {
            makeRequestPlayingVideo(cacheViewModel.getVideoModels().get(indexCurrentVideo).getLink(), creator.isLive());
        }
    }

    private void makeRequestLiveStreamVideo(String liveMid) {
        prepareLivePlayback(liveMid);
    }

    /**
     * Stops any playback first, then starts the creator, video list and playback chain. If a
     * cached page and engine exist, the old engine is also reattached to the new view right away.
     */
    @Override
    public void subscribe() {
        releasePlayer();

        compositeDisposable.add(interactor
                .readCreator(providerId)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(creator -> {
                    this.creator = creator;
                    view.showCreator(creator);
                    onPageDataLoaded(true);

                    // The list is requested for live creators too, but makeRequestPlayingVideo
                    // does not start playback when isLive is true.
                    requestGetVideoList(creator.isLive());
                    if (creator.isLive()) {
                        view.makeLiveIconVisible();
                        makeRequestLiveStreamVideo(creator.getLiveMid());
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                    onPageDataLoaded(false);
                }));

        setPageLoading(true);
        if (isDataCached() && playerEngine != null) {
            view.showView(cacheViewModel);

            if (cacheVideoPageViewModel != null) {
                readCreator(cacheVideoPageViewModel.getCreatorLink());
                view.showView(cacheVideoPageViewModel);
            }

            playerEngine.setPlayerView(view.getPlayerView());
            // Removing before adding keeps the controller registered once on the asset across
            // repeated subscribe calls.
            playerEngine.getAsset().removeAssetStateListener(view.getVideoPlayerController());
            playerEngine.getAsset().addAssetStateListener(view.getVideoPlayerController());
            view.getVideoPlayerController().setPlayerDataProvider(this);
            view.getVideoPlayerController().setPlaybackViewListener(this);
            playerEngine.prepare();
            playerEngine.getPlayer().play();

        }
    }

    /**
     * Requests page 0, caches its pagination info and model, and passes its videos to the
     * favourites handler. Then it fetches the first video, if any; for a live creator that fetch
     * only refreshes the creator link.
     */
    private void requestGetVideoList(boolean isLive) {
        compositeDisposable.add(
                interactor
                        .getChannelPage(query, 0)
                        .map(this::cachePaginationInfo)
                        .map(PaginationInteractorModel::getModel)
                        .map(this::cacheViewModel)
                        .map(this::saveLikesDislikes)
                        .subscribeOn(schedulerProvider.computation())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(model -> {
                            view.showView(model);
                            onPageDataLoaded(true);
                            view.getVideoPlayerController().setPlaybackViewListener(this);

                            List<VideoViewModel> videoModels = model.getVideoModels();
                            if (!videoModels.isEmpty()) {
                                makeRequestPlayingVideo(videoModels.get(0).getLink(), isLive);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            onPageDataLoaded(false);
                        })
        );
    }

    /**
     * For non-live playback it caches the page info, starts playback and shows it. In every case
     * it records the creator link and rereads the creator.
     */
    private void makeRequestPlayingVideo(String link, boolean isLive) {
        compositeDisposable.add(interactor
                .getVideoPageInfo(link)
                .map(this::cacheVideoViewModel)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(model -> {
                    if (!isLive) {
                        cacheVideoPageViewModel = model;
                        preparePlayback(model.getMediaId());
                        view.showView(model);
                    }

                    creatorLink = model.getCreatorLink();
                    readCreator(model.getCreatorLink());

                    if (!view.isInFullscreenMode()) {
                        view.hideControls();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }

    /**
     * Skipped when the base class says no new page is due. The fetched page is cached and
     * appended, but unlike page 0 it is not passed to the favourites handler.
     */
    @Override
    public void loadPaginationData(int currentPosition, boolean forceNetwork) {
        if (!shouldLoadNewPage()) {
            return;
        }
        setPageLoading(true);

        compositeDisposable.add(
                interactor
                        .getChannelPage(query, currentPosition)
                        .map(this::cachePaginationInfo)
                        .map(PaginationInteractorModel::getModel)
                        .map(this::cacheViewModel)
                        .subscribeOn(schedulerProvider.computation())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(model -> {
                            view.addNewItems(model.getVideoModels());
                            this.onPageDataLoaded(true);
                        }, throwable -> {
                            throwable.printStackTrace();
                            onPageDataLoaded(false);
                        })
        );
    }

    /**
     * Returns the model so the base caching call can sit inside a map step of the request chains.
     */
    @Override
    public ChannelPageViewModel cacheViewModel(ChannelPageViewModel model) {
        super.cacheViewModel(model);
        return model;
    }

    /**
     * Returns null when the creator has no chat URL. Otherwise it appends room, type=app, creator,
     * sid and lang query parameters to that URL.
     */
    private String buildChatUrl() {
        String chatUrl = creator.getChatUrl();
        if (chatUrl == null) {
            Logger.debug(TAG, "buildChatUrl: chat url is null");
            return null;
        }

        UserPreference userPreference = Play365Application.getApplication().getUserPreference();
        AmsSessionPreferences sessionPreference = Play365Application.getApplication().getSessionPreference();
        String lang = userPreference.getUserInterfaceLanguage();
        String sid = sessionPreference.getSessionId();

        Uri.Builder uriBuilder = Uri.parse(chatUrl).buildUpon();
        uriBuilder.appendQueryParameter("room", creator.getChatId());
        uriBuilder.appendQueryParameter("type", "app");
        uriBuilder.appendQueryParameter("creator", creator.getProviderId());
        uriBuilder.appendQueryParameter("sid", sid);
        uriBuilder.appendQueryParameter("lang", lang);

        return uriBuilder.build().toString();
    }

    public BasePlayerEngine getPlayerEngine() {
        return playerEngine;
    }

    /**
     * Ignored until a creator has loaded. A live creator opens the live page with "" in place of
     * any null value. Otherwise it opens the video at indexCurrentVideo, unless in fullscreen or
     * no list is cached.
     */
    @Override
    public void onVideoClicked() {
        if (creator == null) {
            return;
        }

        if (creator.isLive()) {
            String chatUrl = buildChatUrl() == null ? "" : buildChatUrl();
            String mid = creator.getLiveMid() == null ? "" : creator.getLiveMid();
            String channelTitle = creator.getChannelTitle() == null ? "" : creator.getChannelTitle();

            view.showLiveVideoPageFragment(mid, channelTitle, false,
                    creator.isLive(), chatUrl, creatorLink == null ? "" : creatorLink,
                    creator.getProviderId() != null ? creator.getProviderId() : "");
        } else {
            if (view.isInFullscreenMode() || cacheViewModel == null) {
                return;
            }
            VideoViewModel videoViewModel = cacheViewModel.getVideoModels().get(indexCurrentVideo);
            view.showVideoPageFragment(videoViewModel.getLink(), videoViewModel.getTitle(), false, creator.isLive(), "","");
        }
    }

    @Override
    public void onVideoItemPressed(String videoPageQuery, String title) {
        // Opens the tapped video's page with true as the third argument, where onVideoClicked
        // passes false.
        view.showVideoPageFragment(videoPageQuery, title, true, false,"","");
    }

    /**
     * Toggles the status: SUBSCRIBED becomes NOT_SUBSCRIBED, and any other value becomes
     * SUBSCRIBED. It updates the local status and then sends the request. The casts throw
     * ClassCastException unless the handler is an AmsSubscriptionHandler.
     */
    @Override
    public void changeSubscriptionStatus(String providerId) {
        final Subscription newStatus = interactor.getSubscriptionHandler().getSubscription(providerId) ==
                Subscription.SUBSCRIBED ? Subscription.NOT_SUBSCRIBED : Subscription.SUBSCRIBED;

        ((AmsSubscriptionHandler) interactor.getSubscriptionHandler())
                .updateStatus(providerId, newStatus == Subscription.SUBSCRIBED);
        ((AmsSubscriptionHandler) interactor.getSubscriptionHandler())
                .requestSubscriptionStatusWithoutCallback(providerId, newStatus);
    }

    @Override
    public void pause() {
        BasePlayer player = playerEngine.getPlayer();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void start() {
        BasePlayer player = playerEngine.getPlayer();
        if (player != null) {
            player.play();
        }
    }


    /**
     * Does nothing when the session preferences are unavailable.
     */
    public void changeUnmuteStatePref(boolean state) {
        AmsSessionPreferences sessionPreference = Play365Application.getApplication().getSessionPreference();
        if (sessionPreference != null) {
            sessionPreference.setUnmuteState(state);
        }
    }

    /**
     * With no session preferences, playback starts muted.
     */
    private boolean getUnmuteStatePref() {
        AmsSessionPreferences sessionPreference = Play365Application.getApplication().getSessionPreference();

        if (sessionPreference != null) {
            return sessionPreference.isUnmutedState();
        }

        return false;
    }

    @Override
    public void mute() {
        // Volume and preference change only when a player exists.
        BasePlayer player = playerEngine.getPlayer();
        if (player != null) {
            player.setVolume(0);

            changeUnmuteStatePref(false);
        }
    }

    @Override
    public void unmute() {
        BasePlayer player = playerEngine.getPlayer();
        if (player != null) {
            // Uses 100 as full volume, against 0 in mute.
            player.setVolume(100);

            changeUnmuteStatePref(true);
        }
    }

    @Override
    public void fullScreen() {
        view.showFullScreenPlayer();
        cancelPreviewTimer();
    }

    /**
     * This getter and the three below dereference playerEngine and its player without checks, and
     * the ENDED handling in playVideo relies on them.
     */
    @Override
    public long getCurrentPosition() {
        return playerEngine.getPlayer().getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return playerEngine.getPlayer().getDuration();
    }

    @Override
    public boolean isPlaying() {
        return playerEngine.getPlayer().isPlaying();
    }

    @Override

    public int getVolume() {
        // The player's volume is cast to int, dropping any fraction.
        return (int) playerEngine.getPlayer().getVolume();
    }

    /**
     * Passes the page's videos to the favourites handler and returns the model unchanged so it can
     * sit in the map chain.
     */
    private ChannelPageViewModel saveLikesDislikes(ChannelPageViewModel model) {
        interactor.getFavouritesHandler().updateItems(model.getVideoModels());
        return model;
    }

    /**
     * Returns the model unchanged; it serves as a map step in makeRequestPlayingVideo.
     */
    public VideoPageViewModel cacheVideoViewModel(VideoPageViewModel model) {
        return model;
    }
}
