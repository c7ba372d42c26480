/*
 * Runs a video page screen and picks an online or offline path once, in subscribe, from the
 * network state. Online, the page info is loaded in a background chain that fills in stored like
 * and dislike counts, starts a download-status check and caches the model before the view shows
 * it. It then reads the creator, and for non-live videos that leads on to fetching a playback link
 * and showing related content. Every playVideo call builds a new ExoPlayer engine whose
 * asset-state listener drives the screen-on flag, the view's playback state and a next-video
 * countdown event. A process lifecycle observer saves volume and position when the app goes to the
 * background, and the next LOADING and PLAYING states restore them.
 */
package net.belbetec.play365.video.video;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import net.belbetec.core.Base365Presenter;
import net.belbetec.downloader.Downloader;
import net.belbetec.downloader.ItemStatus;
import net.belbetec.downloader.data.PendingDownloadItem;
import net.belbetec.downloader.data.VideoDownloadItem;
import net.belbetec.logger.Logger;
import net.belbetec.play365.creators.model.Creator;
import net.belbetec.play365.favourites.FavouriteStatus;
import net.belbetec.play365.internet_receiver.ConnectionDataBusEvent;
import net.belbetec.play365.subscription.AmsSubscriptionHandler;
import net.belbetec.play365.subscription.Subscription;
import net.belbetec.play365.util.NetUtil;
import net.belbetec.play365.util.Utils;
import net.belbetec.play365.video.video.interactor.VideoPageInteractor;
import net.belbetec.play365.video.video.model.VideoPageViewModel;
import net.belbetec.play365.video.video.model.common.CreatorVideoPageViewModel;
import net.belbetec.player.PlayerControlListener;
import net.belbetec.player.PlayerDataProvider;
import net.belbetec.player.VodPlayerControllerView;
import net.belbetec.player.core.BasePlayer;
import net.belbetec.player.core.BasePlayerEngine;
import net.belbetec.player.core.Event;
import net.belbetec.player.core.asset.AssetState;
import net.belbetec.player.impl.exoplayer.ExoPlayerAsset;
import net.belbetec.player.impl.exoplayer.ExoPlayerEngineImpl;

public class VideoPagePresenter
        extends Base365Presenter<VideoPageContract.View, VideoPageInteractor, VideoPageViewModel>
        implements VideoPageContract.Presenter {

    private static final String TAG = "VideoPagePresenter";
    /**
     * The countdown starts here. ENDED resets it to this value, and so does any seek that leaves
     * 5000 ms or more.
     */
    private static final int COUNTER_START_POSITION = 5;
    /**
     * Passed to the interactor for page info. On live pages it is also the id used to fetch the
     * live playback link.
     */
    private final String query;
    private BasePlayerEngine playerEngine;
    private Event remainingTimeEvent;
    private int counter = COUNTER_START_POSITION;
    private Creator creator;
    private final Downloader<VideoDownloadItem> downloader;
    /**
     * Together with isLive this picks the live path: a live page not opened from uploads skips
     * requestVideoPageInfo and reads its creator from creatorLink.
     */
    private boolean callFromUploads;
    private boolean isLive;
    private String chatUrl;
    private String creatorLink;
    private String localVideoLink;
    /**
     * Set only in subscribe. Like, dislike and subscription clicks all go through it, so they must
     * come after subscribe.
     */
    private ModeStrategy modeStrategy;
    /**
     * Saved by the background observer and sought back to on the next LOADING state after a
     * restore.
     */
    private long position = 0L;
    private boolean isMuted;
    private boolean isPaused;
    /**
     * Starts true, so a reconnect resumes playback unless pause() has cleared it.
     */
    private boolean isVideoStarted = true;
    /**
     * Written by the asset listener on every state change, but PAUSED is stored as STOPPED. The
     * countdown only decrements while this equals PLAYING.
     */
    private int assetState;
    private String playbackUrl;
    /**
     * Both are set to this presenter in subscribe, and OnlineModeStrategy hands them back to the
     * view's controller.
     */
    private PlayerDataProvider dataProvider;
    private PlayerControlListener controlListener;
    /**
     * Set when the app goes to the background. LOADING then seeks and mutes, and PLAYING reapplies
     * the saved pause and mute flags and clears it.
     */
    private boolean isRestored;

    public VideoPagePresenter(VideoPageContract.View view,
                              VideoPageInteractor interactor, String query,
                              Downloader<VideoDownloadItem> downloader,
                              boolean callFromUploads, boolean isLive, String chatUrl,
                              String creatorLink, String localVideoLink) {
        super(view, interactor);
        this.query = query;
        this.downloader = downloader;
        this.callFromUploads = callFromUploads;
        this.isLive = isLive;
        this.chatUrl = chatUrl;
        this.creatorLink = creatorLink;
        this.localVideoLink = localVideoLink;
    }

    private void requestVideoPageInfo() {
        // Live pages outside uploads get their creator, link and chat from
        // OnlineModeStrategy.loadData instead, so nothing is requested here.
        if (isLive && !callFromUploads) return;
        view.getVideoPlayerController().setPlaybackViewListener(this);
        // The maps run in order on the computation scheduler. Counts come from the favourites
        // handler, then the download check starts, then the model is cached, so onDownloadItem and
        // loadVodContent can read it.
        compositeDisposable.add(interactor.getVideoPageInfo(query)
                .map(this::applyLikesDislikes)
                .map(this::subscribeForUpdates)
                .map(this::cacheViewModel)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(viewModel -> {
                    view.showView(viewModel);
                    // Reading the creator is what starts VOD playback, by way of readCreator and
                    // loadVodContent.
                    this.readCreator(viewModel.getCreatorLink());
                    this.addToRecent(viewModel.getId());
                }, throwable -> {
                    Logger.debug(TAG, "throwable: " + throwable.getMessage());
                    throwable.printStackTrace();
                }));
    }

    public String getQuery() {
        return query;
    }

    @Override
    public void subscribe() {
        // Stops the player of any engine already held before a strategy loads; the engine
        // reference itself is kept.
        releasePlayer();
        dataProvider = this;
        controlListener = this;
        // Connectivity is checked only here. Later network changes do not switch strategy;
        // onNetworkStateChangeListener only restarts playback.
        if (NetUtil.isConnected()) {
            modeStrategy = new OnlineModeStrategy();
        } else {
            modeStrategy = new OfflineModeStrategy();
        }
        modeStrategy.loadData();
    }

    private void checkIfVideoIsDownloading(String mediaId) {
        Logger.debug(TAG, "checkIfVideoIsDownloading");
        // A null media id is looked up as an empty string. Errors are ignored and leave the
        // download controls unchanged.
        compositeDisposable.add(
                downloader.findById(mediaId == null ? "" : mediaId)
                        .subscribeOn(schedulerProvider.computation())
                        .observeOn(schedulerProvider.ui())
                        .subscribe((pendingDownloadItem, throwable) -> {
                            if (throwable == null) {
                                Logger.debug(TAG, "checkIfVideoIsDownloading: " + pendingDownloadItem.getStatus());
                                // DOWNLOADING shows progress and follows the item to completion,
                                // DOWNLOADED shows the done state, and any other status shows the
                                // download button.
                                if (ItemStatus.DOWNLOADING == pendingDownloadItem.getStatus()) {
                                    view.showItemDownloading();
                                    startListeningForDownload(pendingDownloadItem);
                                } else if (ItemStatus.DOWNLOADED == pendingDownloadItem.getStatus()) {
                                    view.showItemDownloaded();
                                } else {
                                    view.showItemDownload();
                                }
                            }
                        }));
    }

    private void startListeningForDownload(PendingDownloadItem<VideoDownloadItem> downloadItem) {
        // The downloader's update stream is filtered by enqueued id so only this item's updates
        // count. Only DOWNLOADED changes the view, and an error puts the download button back.
        compositeDisposable.add(downloader.listenForUpdates()
                .filter(item -> downloadItem.getPostingId().getEnqueuedId() == item.getPostingId().getEnqueuedId())
                .subscribeOn(schedulerProvider.computation()).observeOn(schedulerProvider.ui())
                .subscribe(pendingDownloadItem -> {
                    Logger.debug(TAG, "startListeningForDownload " + pendingDownloadItem.getStatus());
                    if (pendingDownloadItem.getStatus() == ItemStatus.DOWNLOADED)
                        view.showItemDownloaded();
                }, throwable -> {
                    throwable.printStackTrace();
                    view.showItemDownload();
                }));
    }

    private void prepareLivePlayback(String mid) {
        // The link comes from the interactor for the given id and is played directly. Unlike
        // preparePlayback, it is not stored in playbackUrl.
        compositeDisposable.add(interactor.getLivePlaybackLink(mid)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(url -> {
                    Logger.debug(TAG, "check url" + url);
                    playVideo(url);
                }, Throwable::printStackTrace));
    }

    private void loadVodContent() {
        // Reads cacheViewModel, so it only works after the page info chain has cached it.
        // readCreator calls it only for non-live pages.
        preparePlayback(cacheViewModel.getMediaId());
        view.showRelatedContent(cacheViewModel.getLink());
    }

    private void readCreator(String link) {
        compositeDisposable.add(
                interactor.readCreatorByLink(link)
                        .map(this::cacheCreator)
                        .subscribeOn(schedulerProvider.computation())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(creator -> {
                            this.creator = creator;
                            view.showCreator(creator, isLive);
                            if (!isLive) {
                                loadVodContent();
                            }
                        }, Throwable::printStackTrace));
    }

    @Override
    public void onDownloadItem(String videoItemId) {
        // Nothing can be downloaded until the page info has been cached.
        if (!isDataCached()) return;
        compositeDisposable.add(
                interactor.loadMetadataLink(cacheViewModel.getMediaId())
                        .flatMap(link -> {
                            return downloader.post(new VideoDownloadItem(
                                    Objects.requireNonNull(cacheViewModel.getMediaId()),
                                    Objects.requireNonNull(link),
                                    cacheViewModel.getPoster(),
                                    cacheViewModel.getTitle(),
                                    cacheViewModel.getDescription(),
                                    cacheViewModel.getAddedAt(),
                                    cacheViewModel.getViewsNumber(),
                                    cacheViewModel.getLikesNumber(),
                                    cacheViewModel.getDislikesNumber(),
                                    Objects.requireNonNull(cacheViewModel.getCreatorLink()),
                                    videoItemId, cacheViewModel.getCreator().getProviderId(),
                                    cacheViewModel.getCreator().getImageLink(),
                                    cacheViewModel.getCreator().getName(),
                                    cacheViewModel.getCreator().getSubscription().ordinal(),
                                    cacheViewModel.getCreator().getFollowers(),
                                    cacheViewModel.getDuration()));
                        })
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe((pendingDownloadItem, throwable) -> {
                            // On error the download button is shown again. On success the view
                            // switches to downloading and follows the item until it is done.
                            if (throwable != null) {
                                view.showItemDownload();
                            } else {
                                view.showItemDownloading();
                                startListeningForDownload(pendingDownloadItem);
                            }
                        }));
    }

    @Override
    public void unsubscribe() {
        // The base unsubscribe runs first, then the player is stopped. The engine stays assigned,
        // so a later cached online load can reattach it.
        super.unsubscribe();
        releasePlayer();
    }

    public BasePlayerEngine getPlayerEngine() {
        return playerEngine;
    }

    @Override
    public void changeSubscriptionStatus(String providerId) {
        // Delegates to the current mode; offline only shows a no-connection toast.
        modeStrategy.changeSubscriptionStatus(providerId);
    }

    private void preparePlayback(String mediaId) {
        // The URL is played first and stored in playbackUrl afterwards.
        compositeDisposable.add(interactor.getPlaybackLink(mediaId)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(url -> {
                    playVideo(url);
                    playbackUrl = url;
                }, Throwable::printStackTrace));
    }

    private void setAssetState(int state) {
        assetState = state;
    }

    private int getState() {
        return assetState;
    }

    private void playVideo(String url) {
        // Each call stops the previous player and builds a new engine bound to the view's player
        // view and player. The engine must be prepared before the countdown event is added to its
        // player.
        releasePlayer();
        playerEngine = new ExoPlayerEngineImpl();
        playerEngine.setPlayerView(view.getPlayerView());
        playerEngine.setPlayer(view.getPlayer());
        playerEngine.prepare();
        playerEngine.getPlayer().addEvent(getRemainTimeEvent());
        ExoPlayerAsset asset = new ExoPlayerAsset();
        // The playback URL is mapped under the "uniq_id" key of the asset.
        asset.map("uniq_id", url);
        asset.addAssetStateListener(state -> {
            // The state is stored before the switch, so the countdown sees it at once. The PAUSED
            // branch later overwrites it with STOPPED.
            setAssetState(state);
            switch (state) {
                case AssetState.LOADING:
                    // After a return from the background, loading seeks back to the saved position
                    // and mutes until PLAYING applies the saved volume choice.
                    if (isRestored) {
                        seekTo(position);
                        mute();
                    }
                    // The countdown is taken off while buffering and added again when PLAYING
                    // arrives.
                    playerEngine.getPlayer().removeEvent(remainingTimeEvent);
                    view.keepScreenOn(true);
                    view.playbackStartLoading();
                    break;
                case AssetState.PLAYING:
                    playerEngine.getPlayer().addEvent(getRemainTimeEvent());
                    view.keepScreenOn(true);
                    view.playbackStarted();
                    // When the saved state is not muted, the controller switches to its default
                    // volume view.
                    if (!isMuted) view.getVideoPlayerController().toggleDefaultVolume();
                    if (isRestored) {
                        if (isPaused) pause();
                        else start();
                        if (isMuted) mute();
                        else unmute();
                        isRestored = false;
                    }
                    break;
                // Stopped falls through into the next case on purpose, so it also records
                // STOPPED, drops the countdown event, and then runs the paused handling too.
                case AssetState.STOPPED:
                    view.keepScreenOn(false);
                    view.playbackStopped();
                // PAUSED also falls through: it is stored as STOPPED, loses the countdown event,
                // and ends with the paused view updates.
                case AssetState.PAUSED:
                    setAssetState(AssetState.STOPPED);
                    playerEngine.getPlayer().removeEvent(remainingTimeEvent);
                // Paused is the last step of the fall-through chain, so STOPPED, PAUSED and IDLE
                // all reach these two calls.
                case AssetState.IDLE:
                    view.keepScreenOn(false);
                    view.playbackPaused();
                    break;
                // ENDED resets the countdown and removes its event. Finished is shown only when
                // duration and position agree in whole seconds.
                case AssetState.ENDED:
                    counter = COUNTER_START_POSITION;
                    playerEngine.getPlayer().removeEvent(remainingTimeEvent);
                    if (isPlaybackFinished()) {
                        view.keepScreenOn(false);
                        view.playbackFinished();
                    }
                    break;
            }
        });
        // The controller gets this presenter as data provider before the asset is set. It is added
        // as a second asset listener only after play(), after the presenter's own listener.
        view.getVideoPlayerController().setPlayerDataProvider(this);
        playerEngine.setAsset(asset);
        playerEngine.getPlayer().play();
        playerEngine.getAsset().addAssetStateListener(view.getVideoPlayerController());
    }
    private boolean isPlaybackFinished() {
        // Both values are cut to whole seconds by integer division. For example, 125400 and 125050
        // ms both give 125, so this is true, while a position of 124900 gives 124 and it is false.
        return ((getDuration() / 1000L) == (getCurrentPosition() / 1000L));
    }

    private void releasePlayer() {
        Logger.debug(TAG, "releasePlayer");
        // Guards against no engine or no player. The engine is not cleared, so the getters below
        // can still reach the stopped player.
        if (playerEngine != null && playerEngine.getPlayer() != null) {
            playerEngine.getPlayer().stop();
            playerEngine.getPlayer().removeEvent(remainingTimeEvent);
        }
    }

    public void onNetworkStateChangeListener(ConnectionDataBusEvent event) {
        // Only resumes when the user has not paused, since pause() clears isVideoStarted.
        if (event.isConnected() && isVideoStarted) {
            start();
        }
    }

    @Override
    public void resume() {
        Logger.debug(TAG, "resume");
        // No null checks here, so playerEngine and its player must already exist.
        playerEngine.getPlayer().play();
    }

    @Override
    public void start() {
        // isVideoStarted changes even without a player, but isPaused is only updated when there is
        // a player to play.
        isVideoStarted = true;
        BasePlayer player = playerEngine.getPlayer();
        if (player != null) {
            player.play();
            isPaused = false;
        }
    }

    @Override
    public void pause() {
        // This mirrors start(), so a network reconnect will not restart a video the user paused.
        isVideoStarted = false;
        BasePlayer player = playerEngine.getPlayer();
        if (player != null) {
            player.pause();
            isPaused = true;
        }
    }

    @Override
    public void seekTo(long position) {
        BasePlayer player = playerEngine.getPlayer();
        if (player != null) {
            player.seekTo(position);
            // The countdown is recomputed from the time left after the seek. For example, duration
            // 60000 and position 57600 leave 2400 ms, so counter becomes Utils.round(2.4f).
            // Seeking to 50000 leaves 10000, so the counter goes back to 5 and the message is
            // hidden.
            long timeLeft = player.getDuration() - position;
            if (timeLeft < 5000) {
                counter = Utils.round(timeLeft / 1000f);
            } else {
                counter = COUNTER_START_POSITION;
                view.hideMessageNextVideo();
            }
        }
    }

    @Override
    public void mute() {
        // The controller's volume view is updated before the player, and both mute and unmute skip
        // the player when it is null.
        toggleVolumeView(false);
        BasePlayer player = playerEngine.getPlayer();
        if (player != null) {
            player.setVolume(0.0f);
        }
    }

    @Override
    public void unmute() {
        toggleVolumeView(true);
        BasePlayer player = playerEngine.getPlayer();
        if (player != null) {
            player.setVolume(100);
        }
    }

    private void toggleVolumeView(boolean hasSound) {
        VodPlayerControllerView videoPlayerController = view.getVideoPlayerController();
        if (videoPlayerController != null) {
            videoPlayerController.toggleVolumeView(hasSound);
        }
    }

    @Override
    public void fullScreen() {
        view.showFullScreenPlayer();
    }

    @Override
    public long getCurrentPosition() {
        // These getters have no null checks, so they need an engine with a player.
        // isPlaybackFinished and the countdown depend on them.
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
        // The player's volume is cast to int, which drops any fraction.
        return (int) playerEngine.getPlayer().getVolume();
    }

    @Override
    public FavouriteStatus getLikeStatus(String itemId) {
        // Both statuses are read from the interactor's favourites handler; the mode strategies
        // toggle them from these values.
        return interactor.getFavouritesHandler().getLikeStatus(itemId);
    }

    @Override
    public FavouriteStatus getDislikeStatus(String itemId) {
        return interactor.getFavouritesHandler().getDislikeStatus(itemId);
    }

    @Override
    public void likeClicked(String itemId) {
        Logger.debug(TAG, "likeClicked " + itemId);
        modeStrategy.onLikeClicked(itemId);
    }

    @Override
    public void dislikeClicked(String itemId) {
        Logger.debug(TAG, "dislikeClicked " + itemId);
        modeStrategy.onDislikeClicked(itemId);
    }

    private VideoPageViewModel applyLikesDislikes(VideoPageViewModel page) {
        Logger.debug(TAG, "applyLikesDislikes: likes" + page.getLikesNumber());
        Logger.debug(TAG, "applyLikesDislikes: dislikes" + page.getDislikesNumber());
        // The counts on the loaded page are replaced by the favourites handler's counts for the
        // page id. The logs show the values before and after.
        page.setLikesNumber(interactor.getFavouritesHandler().getLikesNumber(page.getId()));
        page.setDislikesNumber(interactor.getFavouritesHandler().getDislikesNumber(page.getId()));
        Logger.debug(TAG, "applyLikesDislikes after handling: likes" + page.getLikesNumber());
        Logger.debug(TAG, "applyLikesDislikes after handling: dislikes" + page.getDislikesNumber());
        return page;
    }

    private VideoPageViewModel subscribeForUpdates(VideoPageViewModel videoPageViewModel) {
        // Starts the download-status subscription inside the map and returns the model unchanged,
        // so the chain continues as before.
        checkIfVideoIsDownloading(videoPageViewModel.getMediaId());
        return videoPageViewModel;
    }

    @Override
    public void onCreatorNamePressed() {
        // The connection check comes first. Then a creator that has not loaded yet makes the tap
        // do nothing, and a null name is passed as an empty string.
        if (!NetUtil.isConnected()) {
            view.showNoConnectionToast();
            return;
        }

        if (creator == null) return;
        view.showChannelFragment(creator.getProviderId(), creator.getLink(), creator.getName() == null ? "" : creator.getName());
    }

    private Event getRemainTimeEvent() {
        // Removes the previous countdown event from the player before replacing it, so a player
        // never carries two countdown events from this presenter.
        BasePlayer player = playerEngine.getPlayer();
        if (player != null) {
            player.removeEvent(remainingTimeEvent);
        }
        // The 6000L value is passed to Event unchanged. Each callback either shows the counter or,
        // once playback counts as finished, hides the message.
        remainingTimeEvent = new Event(6000L, time -> {
            if (!isPlaybackFinished()) {
                // The counter only goes down while the player is playing, is in the PLAYING state
                // and is above 1, so it stops at 1 and never shows 0. Example: from 5, ticks show
                // 4, 3, 2, 1, 1.
                view.showMessageNextVideo(String.valueOf(
                        (isPlaying())
                                && counter > 0 && getState() == AssetState.PLAYING
                                && counter > 1 ? --counter : counter));
                Logger.debug(TAG, "state playing: " + getState());
                Logger.debug(TAG, "check CATCH remaining sec: " + counter);
            } else {
                view.hideMessageNextVideo();
            }
        });
        return remainingTimeEvent;
    }

    private void launchLifecycleObserver() {
        // Each call adds another observer to the process lifecycle. On ON_PAUSE, the observer
        // saves mute state and position and marks the session to be restored.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onMoveToBackground() {
                if (playerEngine == null || playerEngine.getPlayer() == null) return;
                // Muted means the player volume is exactly 0.0f, the value mute() sets.
                isMuted = playerEngine.getPlayer().getVolume() == 0.0f;
                position = getCurrentPosition();
                isRestored = true;
            }
        });
    }

    private void addToRecent(String id) {
        Logger.debug(TAG, "addToRecent: id " + id);
        // On success the refresh component's recent timestamp is set to the current time. Failures
        // are only printed.
        Disposable disposable = interactor.addToRecent(id)
                .subscribeOn(schedulerProvider.computation()).observeOn(schedulerProvider.ui())
                .subscribe(() -> {
                    getRefreshComponent().updateRecentTimeStamp(System.currentTimeMillis());
                    Logger.debug(TAG, "addToRecent: success");
                }, Throwable::printStackTrace);
        compositeDisposable.add(disposable);
    }

    private Creator cacheCreator(Creator creator) {
        // With no cached page or a null creator nothing is attached, and the creator passes
        // through unchanged either way. The creator's backdrop fills the third constructor
        // argument.
        if (cacheViewModel == null || creator == null) return creator;
        CreatorVideoPageViewModel creatorViewModel = new CreatorVideoPageViewModel(creator.getId(),
                creator.getProviderId(), creator.getBackdrop(), creator.getName(),
                creator.getSubscription(), creator.getFollowers());
        cacheViewModel.setCreator(creatorViewModel);
        return creator;
    }

    /**
     * Loads the screen from the network and toggles likes, dislikes and subscriptions locally and
     * through the subscription handler.
     */
    class OnlineModeStrategy implements ModeStrategy {

        @Override
        public void loadData() {
            if (isLive)
                view.getVideoPlayerController().setPlaybackViewListener(controlListener);
            // Both cached data and an engine mean the page is being shown again. The engine is
            // rebound to the new view, and the controller listener is removed before it is added
            // so it is not registered twice.
            if (isDataCached() && playerEngine != null) {
                view.showView(applyLikesDislikes(cacheViewModel));
                playerEngine.setPlayerView(view.getPlayerView());
                playerEngine.getAsset().removeAssetStateListener(view.getVideoPlayerController());
                playerEngine.getAsset().addAssetStateListener(view.getVideoPlayerController());
                view.getVideoPlayerController().setPlayerDataProvider(dataProvider);
                view.getVideoPlayerController().setPlaybackViewListener(controlListener);
                playerEngine.prepare();
                playerEngine.getPlayer().play();
                // For non-live pages, reading the creator again runs loadVodContent, which fetches
                // a link and replaces this reattached engine through playVideo.
                readCreator(cacheViewModel.getCreatorLink());
                subscribeForUpdates(cacheViewModel);
            } else {
                // A live page not from uploads loads its creator from creatorLink, its stream from
                // query and its chat from chatUrl. The call to requestVideoPageInfo that follows
                // returns early in this case.
                if (isLive && !callFromUploads) {
                    readCreator(creatorLink);
                    prepareLivePlayback(query);
                    view.showLiveChatContent(chatUrl);
                }
                requestVideoPageInfo();
                launchLifecycleObserver();
            }
        }

        @Override
        public void onLikeClicked(String itemId) {
            // Each click flips the stored status: ON becomes OFF, and anything else becomes ON.
            FavouriteStatus status = getLikeStatus(itemId) == FavouriteStatus.ON ?
                    FavouriteStatus.OFF : FavouriteStatus.ON;
            interactor.getFavouritesHandler().updateLikeStatus(itemId, status);
        }

        @Override
        public void onDislikeClicked(String itemId) {
            FavouriteStatus status = getDislikeStatus(itemId) == FavouriteStatus.ON ?
                    FavouriteStatus.OFF : FavouriteStatus.ON;
            interactor.getFavouritesHandler().updateDislikeStatus(itemId, status);
        }

        @Override
        public void changeSubscriptionStatus(String providerId) {
            // The new status is the opposite of the current one. The handler must be an
            // AmsSubscriptionHandler, or the cast throws ClassCastException.
            Subscription status = (interactor.getSubscriptionHandler().getSubscription(providerId)
                    == Subscription.SUBSCRIBED) ? Subscription.NOT_SUBSCRIBED : Subscription.SUBSCRIBED;
            AmsSubscriptionHandler amsHandler = (AmsSubscriptionHandler) interactor.getSubscriptionHandler();
            amsHandler.updateStatus(providerId, status == Subscription.SUBSCRIBED);
            amsHandler.requestSubscriptionStatusWithoutCallback(providerId, status);
        }
    }

    /**
     * Plays the local file, shows related content with an empty link, and builds the creator and
     * page from the stored download whose local URL matches.
     */
    class OfflineModeStrategy implements ModeStrategy {

        @Override
        public void loadData() {
            view.getVideoPlayerController().setPlaybackViewListener(controlListener);
            playVideo(localVideoLink);
            view.showRelatedContent("");
            compositeDisposable.add(downloader.downloads()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((downloadItems, throwable) -> {
                        // Errors are logged and skipped, and an empty or null list shows nothing
                        // beyond the local playback already started.
                        if (throwable != null) {
                            Logger.debug(TAG, "error message: " + throwable.getMessage());
                            return;
                        }
                        if (downloadItems == null || downloadItems.isEmpty()) return;
                        for (PendingDownloadItem<VideoDownloadItem> downloadItem : downloadItems) {
                            // Every download with a matching local URL updates the view, so
                            // duplicates show the page more than once.
                            if (downloadItem.getLocalUrl().equals(localVideoLink)) {
                                VideoDownloadItem item = downloadItem.getDownloadItem();
                                Subscription status = (interactor.getSubscriptionHandler().getSubscription(item.getCreatorProviderId())
                                        == Subscription.SUBSCRIBED) ? Subscription.NOT_SUBSCRIBED : Subscription.SUBSCRIBED;
                                Creator creator = new Creator();
                                creator.setName(downloadItem.getDownloadItem().getCreatorName());
                                creator.setPicture(downloadItem.getDownloadItem().getCreatorImageLink());
                                creator.setProviderId(item.getCreatorProviderId());
                                creator.setId(item.getCreatorId());
                                view.showCreator(creator, false);
                                VideoPageViewModel downloadVideoPage = new VideoPageViewModel(
                                        " ", item.getExternalMediaId(), " ", " ", downloadItem.getDownloadItem().getTitle(),
                                        item.getDescription(), item.getAddedAt(), item.getViewsNumber(),
                                        item.getLikesNumber(), item.getDislikesNumber(), item.getCreatorLink(),
                                        new CreatorVideoPageViewModel(creator.getId(),
                                                creator.getProviderId(), creatorLink, creator.getName(),
                                                status,
                                                item.getCreatorFollowers()), item.getDuration());
                                view.showView(downloadVideoPage);
                            }
                        }
                    }));
            // The background observer is registered in offline mode too, so restoring after the
            // background works for local files.
            launchLifecycleObserver();
        }

        @Override
        public void onLikeClicked(String itemId) {
            // All three actions need the network, so offline they only show the no-connection
            // toast.
            view.showNoConnectionToast();
        }

        @Override
        public void onDislikeClicked(String itemId) {
            view.showNoConnectionToast();
        }

        @Override
        public void changeSubscriptionStatus(String providerId) {
            view.showNoConnectionToast();
        }
    }

    /**
     * The operations that differ between online and offline mode, chosen once per subscribe.
     */
    interface ModeStrategy {

        public void loadData();

        void onLikeClicked(String itemId);

        void onDislikeClicked(String itemId);

        void changeSubscriptionStatus(String providerId);
    }

}
