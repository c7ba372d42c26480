/*
 * Runs the Cast expanded-controller screen. It reads the item and start position from the
 * launching intent, starts analytics tracking, and passes episode lookups to ExpandedPresenter,
 * which calls back into the ExpandedView methods such as setNextItem and playVideo. Playback goes
 * through the receiver's RemoteMediaClient queue: the next episode is appended ahead of time, and
 * a newly launched item replaces every queue entry except the current one. A status listener turns
 * player-state changes into load, first-frame and buffering timings, which getPlaybackInfo folds
 * into the PlaybackInfo sent with analytics events. CustomUIController binds the button_0 view to
 * an audio-language picker whose choice is kept in the shared language field.
 */
package net.belbetec.app.cast;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.elveto.cmsdkCore.managers.ToastManager;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.google.android.gms.common.api.ResultCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.analytics.MediaViewData;
import net.belbetec.analytics.PlaybackInfo;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.gui.settings.LanguageHelper;
import net.belbetec.app.util.analytics.AnalyticsHelper;
import net.belbetec.app.util.playback.ItemAvailabilityValidator;
import net.belbetec.logger.Logger;

public class ExpandedControlsActivity extends ExpandedControllerActivity implements ExpandedView {

    public static String TAG = "ExpandedControlsActivity";
    /**
     * Intent extra key for the start position, read in onCreate as a long; when it is absent the
     * position stays 0.
     */
    public static final String LAST_POSITION = "lastPosition";
    /**
     * These substrings are matched against the playing item's video link to pick the preselected
     * dialog row; THA and ENG are also the language codes stored in language.
     */
    private static final String THAI_URI_2 = "_th_";
    private static final String THAI_URI_3 = "_tha";
    private static final String THAI_URI = "th-feature";
    private static final String THA = "tha";
    private static final String ENG = "eng";

    private ExpandedPresenter presenter;
    /**
     * Wall-clock millisecond stamps where 0 means not yet recorded. launchVideo resets the loading
     * and playback stamps and sets launchingPlayerTime; the status listener fills in the rest.
     */
    private long launchingPlayerTime, startingLoadingTime, startingPlaybackTime, startingBufferingTime;
    private RemoteMediaClient remoteMediaClient;
    /**
     * Last player state the status listener acted on; an update that reports the same state is
     * ignored.
     */
    private int currentPlayerState = 0;
    private PlaybackInfo playbackInfo = new PlaybackInfo();
    /**
     * Position used for analytics and for seeking. It starts from the intent extra and then
     * follows every seek bar progress change.
     */
    private long seekbarPosition;
    private ChromecastWrapper chromecastWrapper;
    /**
     * Dialog row to preselect, shared between the button click handler and the dialog's choice
     * callback.
     */
    private int selectedItem = 0;
    /**
     * Audio language code, set only by the language picker. It is null until the picker is used
     * and is passed as is to the presenter and PlaybackInfo.
     */
    private String language;
    /**
     * setNextItem schedules follow-up lookups on this handler; its callbacks are cleared before a
     * language reload so a pending lookup does not run against the old state.
     */
    private Handler nextEpisodeHandler = new Handler();
    private Item currentItem;
    /**
     * Kept so onDestroy can remove the same listener instance it registered.
     */
    private SimpleListener statusListener;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        // Connects the cast route button to the menu item just inflated.
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        Logger.navigation(TAG, "onCreateOptionsMenu");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        Logger.navigation(TAG, "onOptionsItemSelected");
        return super.onOptionsItemSelected(item);
    }

    /**
     * The UIMediaController delivers media status and session callbacks to the bound
     * CustomUIController. It needs getUIMediaController, so it runs after super.onCreate.
     */
    private void setMultiAudioButton(){
        ImageButton imageView = findViewById(R.id.button_0);
        CustomUIController customUIController = new CustomUIController(imageView);
        getUIMediaController().bindViewToUIController(imageView, customUIController);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.navigation(TAG, "onCreate");


//----------------------- Initialization presenter ----------------------//

        presenter = new ExpandedPresenter(ExpandedControlsActivity.this);

        // LAST_POSITION is read before the item because initializePlayerState and
        // startTrackingEvent both use seekbarPosition.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey(LAST_POSITION)) {
                    seekbarPosition = getIntent().getLongExtra(LAST_POSITION, 0);
                }
                if (getIntent().getExtras().containsKey("item")) {
                    // The item arrives as a JSON string and is deserialized with Gson.
                    currentItem = new Gson().fromJson(getIntent().getExtras().getString("item"), Item.class);

                    NSApplication.getUserData().addToRecent(currentItem.getIntId());

                    playbackInfo.setVideoUrl(currentItem.getVideoLink());
                    AnalyticsHelper.initializePlayerState(currentItem, seekbarPosition, 1, 0, itemViewData(currentItem), getPlaybackInfo());
                    AnalyticsHelper.startTrackingEvent(seekbarPosition);
                    // Only episodes start the chain of next-episode lookups. language is still
                    // null here, because the picker cannot have been used yet.
                    if(currentItem.getType().equalsIgnoreCase("item_mov_episode")) {
                        presenter.loadNextVideo(currentItem.getId(), language);
                        Logger.debug(TAG, "onCreate -> start load episode, itemId: " + currentItem.getId());
                    }
                }
            }
        }
//----------------------- Initialization chromecast manager ----------------------//
        chromecastWrapper = new ChromecastWrapper(this);
        chromecastWrapper.setDefaultListener();
        chromecastWrapper.addDefaultListener();
        remoteMediaClient = getUIMediaController().getRemoteMediaClient();
        statusListener = getListener();
        // The listener reads this same remoteMediaClient field, and onDestroy removes the listener
        // from it.
        remoteMediaClient.addListener(statusListener);
        setMultiAudioButton();

        ImageView imageView = findViewById(R.id.background_image_view);
        if(imageView != null){
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is taken unchanged as the position later passed to seek,
                // which takes milliseconds.
                seekbarPosition = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // At drag start, the play time so far is reported with the position from before
                // the drag moves seekbarPosition.
                AnalyticsHelper.updateTrackingEvent(chromecastWrapper.calculatePlayDelta(), seekbarPosition);
                Logger.navigation(TAG, "SeekBar.onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getSeekBar().setProgress(seekBar.getProgress());
                // The static lastTime on ChromecastWrapper is updated before the seek request is
                // sent.
                ChromecastWrapper.lastTime = seekbarPosition;
                getUIMediaController().getRemoteMediaClient().seek(seekbarPosition);
                Logger.navigation(TAG, "SeekBar.onStopTrackingTouch");
            }
        });
    }

    /**
     * Labels the item "freemium" if the validator accepts the user's classes or the item has
     * offers. Otherwise it is "free" when there are no products, and "paid" when there are.
     * Example: class check false, offers empty, products ["x"] gives "paid". Null lists count as
     * empty.
     */
    private MediaViewData itemViewData(Item currentItem) {
        NSApplication application = NSApplication.getApplication();
        ItemAvailabilityValidator availabilityValidator = application.getAvailabilityValidator();
        List<String> offers = currentItem.getOffers();
        List<String> products = currentItem.getProducts();
        String subscriptionStatus = "paid";

        if (availabilityValidator.checkClasses(currentItem, application.getUserPreference().getUserClasses()) || (offers != null && !offers.isEmpty())) {
            subscriptionStatus = "freemium";
        } else if (products == null || products.isEmpty()) {
            subscriptionStatus = "free";
        }

        MediaViewData mediaViewData = new MediaViewData();
        mediaViewData.setSubscriptionStatus(subscriptionStatus);
        return mediaViewData;
    }

//-------------------- Show Methods -------------------------//

    @Override
    public void showNextVideoError() {
        Logger.navigation(TAG, "showNextVideoError -> Error load next episode");
    }

    @Override
    public void reportError(String errorMessage) {
        Logger.debug(TAG, "reportError -> Error message: " + errorMessage);
    }

    @Override
    public void setNextItem(Item item) {
        // Appending leaves the current playback running; the episode simply waits in the
        // receiver's queue.
        MediaInfo mediaInfo = new MediaInfo.Builder(item.getVideoLink())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/x-mpegURL")
                .setMetadata(MediaInfoHelper.buildMediaMetadata(item))
                .build();
        MediaQueueItem queueItem = new MediaQueueItem.Builder(mediaInfo).build();
        getUIMediaController().getRemoteMediaClient().queueAppendItem(queueItem, null);
        // After 15000 ms (15 s), the presenter is asked for the episode after this one. Each
        // loaded episode therefore schedules the next lookup, filling the queue one item at a
        // time.
        nextEpisodeHandler.postDelayed(() -> presenter.loadNextVideo(item.getId(), language), 15000L);
        Logger.debug(TAG, "setNextItem -> itemId: " + item.getId());
    }

    @Override
    public void showError(Throwable error) {
        Logger.navigation(TAG, "showError");
    }

    @Override
    public void onRetryDialogCancelled() {
        Logger.navigation(TAG, "onRetryDialogCancelled");
    }

    @Override
    public void playVideo(Item item) {
        // Episode and VOD types launch as buffered streams, and the live-like types launch as live
        // streams. Any other type launches nothing but is still logged. Only episodes restart the
        // next-episode lookups.
        switch (item.getType()) {
            case "item_mov_episode":
            case "item_mov_vod":
                launchVideo(item, MediaInfo.STREAM_TYPE_BUFFERED);
                if(item.getType().equalsIgnoreCase("item_mov_episode")) {
                    presenter.loadNextVideo(item.getId(), language);
                }
                break;
            case "item_live":
            case "item_multiview":
            case "item_stream":
            case "item_live_virtual":
                launchVideo(item, MediaInfo.STREAM_TYPE_LIVE);
                break;
        }
        Logger.debug(TAG, "playVideo -> start playing video, itemId: " + item.getId());
    }

    private void launchVideo(Item item, int streamType) {

        // The previous item is compared before the new one is stored, so tracking of a different
        // item is stopped.
        if (this.currentItem != null && !this.currentItem.getId().equals(item.getId())){
            AnalyticsHelper.stopTrackingEvent(chromecastWrapper.calculatePlayDelta(), seekbarPosition, chromecastWrapper.isEnd(),
                    getPlaybackInfo());
        }
        // Stored only after the comparison above, so that the old item's tracking can be stopped
        // first.
        this.currentItem = item;

        playbackInfo.setVideoUrl(item.getVideoLink());
        // The stamps are reset so the listener records fresh first-buffering and first-playing
        // times for this item; getPlaybackInfo skips a metric while its stamp is 0.
        startingLoadingTime = startingPlaybackTime = 0;
        launchingPlayerTime = System.currentTimeMillis();

        Logger.debug(TAG, "launchVideo -> itemId: " + item.getId());
        MediaInfo mediaInfo;
        mediaInfo = new MediaInfo.Builder(item.getVideoLink())
                .setStreamType(streamType)
                .setContentType("application/x-mpegURL")
                .setMetadata(MediaInfoHelper.buildMediaMetadata(item))
                .build();

        RemoteMediaClient remoteMediaClient = getUIMediaController().getRemoteMediaClient();
        MediaQueueItem queueItem = new MediaQueueItem.Builder(mediaInfo).build();
        List<MediaQueueItem> items = remoteMediaClient.getMediaStatus().getQueueItems();

        Logger.debug(TAG, "launchVideo -> items size before clean: " + items.size());
        List<MediaQueueItem> tempItems = new ArrayList<>();
        // Collects every queue entry except the one now playing. Example: queue [5, 6, 7] with
        // current item 6 gives ids [5, 7].
        for (MediaQueueItem mediaQueueItem : items){
            if (mediaQueueItem.getItemId() != remoteMediaClient.getCurrentItem().getItemId()){
                tempItems.add(mediaQueueItem);
            }
        }

        int[] ids = new int[tempItems.size()];
        for (int i = 0; i < tempItems.size(); i++){
            ids[i] = tempItems.get(i).getItemId();
        }
        Logger.debug(TAG, "launchVideo -> items size after clean: " + items.size());
        try {
            // When there are other entries, removal is asynchronous, so the new item is placed in
            // the result callback once the queue has shrunk.
            if (ids.length > 0) {
                getUIMediaController().getRemoteMediaClient()
                        .queueRemoveItems(ids, null)
                        .setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                    @Override
                    public void onResult(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                        List<MediaQueueItem> queueItems = remoteMediaClient.getMediaStatus().getQueueItems();
                        Logger.debug(TAG, "launchVideo -> items size after result: " + queueItems.size());
                        if (queueItems.size() > 0) {
                            // After the removal, the last remaining entry is normally the item
                            // that was playing.
                            MediaQueueItem lastItem = queueItems.get(queueItems.size() - 1);
                            Logger.debug(TAG, "launchVideo -> items size after append: " + queueItems.size());
                            // The new item is inserted before the old entry and started at the old
                            // stream position, so playback resumes at the same point. The old
                            // entry is then removed.
                            remoteMediaClient.queueInsertAndPlayItem(queueItem, lastItem.getItemId(), remoteMediaClient.getApproximateStreamPosition(), null);
                            getUIMediaController().getRemoteMediaClient().queueRemoveItem(lastItem.getItemId(), null);
                        } else {
                            // If the queue came back empty, the item is appended and the receiver
                            // is told to advance to it.
                            remoteMediaClient.queueAppendItem(queueItem, null);
                            remoteMediaClient.queueNext(null);
                        }
                    }
                });
            } else {
                // Item id 0 is the Cast SDK's invalid item id, which places the new item at the
                // end of the queue; it plays from the current stream position.
                remoteMediaClient.queueInsertAndPlayItem(queueItem, 0, remoteMediaClient.getApproximateStreamPosition(), null);
            }
        } catch (IllegalArgumentException e) {
            Logger.debug(TAG, "IllegalArgumentException");
        }
    }

//----------------------- Override Activity Methods ----------------------//

    @Override
    public void showPlaybackError() {
        Logger.debug(TAG, "showPlaybackError");
    }

    @Override
    protected void onResume() {
        super.onResume();
        chromecastWrapper.onResume();
        Logger.navigation(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        chromecastWrapper.onPause();
        Logger.navigation(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dispose();
        // The listener is removed only when both it and the client were set up in onCreate.
        if (remoteMediaClient != null && statusListener != null) {
            remoteMediaClient.removeListener(statusListener);
        }
        chromecastWrapper.onDestroy();
        Logger.navigation(TAG, "onDestroy");
    }

    /**
     * Bound to the multi-audio button. On each media status update it rebuilds the button's click
     * handler from the metadata now playing on the receiver.
     */
    class CustomUIController extends UIController {

        private View view;
        /**
         * Set when the dialog selection moves to a different English or Thai row; the positive
         * button reloads only when it is true.
         */
        boolean startLoadVideo;

        CustomUIController(View view) {
            this.view = view;
        }

        @Override
        public void onMediaStatusUpdated() {
            Logger.debug(TAG, "CustomUIController.onMediaStatusUpdated");
            MediaMetadata metadata;
            try{
                // A null anywhere in this chain is caught and leaves metadata null, so the button
                // keeps its previous handler.
                metadata = getUIMediaController().getRemoteMediaClient().getMediaInfo().getMetadata();
            } catch (NullPointerException e){
                metadata = null;
                e.printStackTrace();
            }
            if (view != null) {
                if (metadata == null){
                    return;
                }
                setButtonEnabled();
                // The click handler uses the item rebuilt from receiver metadata, not the
                // currentItem field.
                Item item = MediaInfoHelper.buildItem(metadata);
                List<String> list = LanguageHelper.convertShortLanguagesToFull(item.getMultiAudio());
                view.setOnClickListener(view -> {
                    Logger.navigation(TAG, "CustomUIController.onMultiAudioButtonClicked");
                    // If the link contains none of the marker substrings, the ENG row is
                    // preselected; otherwise the THA row is. If no row matches, selectedItem and
                    // language keep their earlier values. Example: a link containing "_tha"
                    // preselects the THA row.
                    if (!(item.getVideoLink().contains(THAI_URI) || item.getVideoLink().contains(THA) || item.getVideoLink().contains(THAI_URI_2) || item.getVideoLink().contains(THAI_URI_3))) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).equalsIgnoreCase(LanguageHelper.getFullLanguageName(ENG))) {
                                selectedItem = i;
                                language = ENG;
                            }
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).equalsIgnoreCase(LanguageHelper.getFullLanguageName(THA))) {
                                selectedItem = i;
                                language = THA;
                            }
                        }
                    }
                    // With one language or none, a toast is shown instead of the dialog.
                    if (list.size() <= 1){
                        ToastManager.getInstance().displayToastMessage(getString(R.string.no_lang));
                    } else {
                        new AlertDialog.Builder(ExpandedControlsActivity.this)
                                .setSingleChoiceItems(list.toArray(new String[list.size()]), selectedItem,
                                        (dialog, which) -> {
                                            // Only the ENG and THA rows change the selection;
                                            // picking any other language row leaves state
                                            // untouched. The THA comparison trims the row text,
                                            // but the ENG comparison does not.
                                            if (list.get(which).equals(LanguageHelper.getFullLanguageName(ENG))) {
                                                if (selectedItem != which) {
                                                    startLoadVideo = true;
                                                }
                                                selectedItem = which;
                                                language = ENG;
                                                Logger.navigation(TAG, "CustomUIController.AlertDialog.onSelectAudioLanguage -> lang: " + language);
                                            }
                                            if (list.get(which).trim().equals(LanguageHelper.getFullLanguageName(THA))) {
                                                if (selectedItem != which) {
                                                    startLoadVideo = true;
                                                }
                                                selectedItem = which;
                                                language = THA;
                                                Logger.navigation(TAG, "CustomUIController.AlertDialog.onSelectAudioLanguage -> lang: " + language);
                                            }

                                        })
                                .setPositiveButton(R.string.txt_positive_btn_for_dialogs, (dialog, which) -> {
                                    Logger.navigation(TAG, "CustomUIController.AlertDialog.onClickPositiveButton");
                                    // Pending next-episode lookups and presenter state are cleared
                                    // before the same item is requested in the chosen language.
                                    if (startLoadVideo) {
                                        nextEpisodeHandler.removeCallbacksAndMessages(null);
                                        presenter.clear();
                                        presenter.loadVideo(item, language);
                                    }
                                })
                                .setNegativeButton(R.string.txt_negative_btn_for_dialogs, null)
                                .create().show();
                    }
                });
            }
        }

        @Override
        public void onSessionEnded() {
            // When the session ends, tracking stops with the current play delta and seek bar
            // position.
            AnalyticsHelper.stopTrackingEvent(chromecastWrapper.calculatePlayDelta(), seekbarPosition, chromecastWrapper.isEnd(),
                    getPlaybackInfo());
            Logger.debug(TAG, "onSessionEnded -> chromecast session successful ended");
        }

        @Override
        public void onSessionConnected(CastSession castSession) {
            setButtonEnabled();
            Logger.debug(TAG, "onSessionConnected -> connected new chromecast session");
        }

        @Override
        public void onSendingRemoteMediaRequest() {
            setButtonEnabled();
            Logger.debug(TAG, "onSendingRemoteMediaRequest");

        }

        void setButtonEnabled(){
            // The enabling is posted to the view's message queue instead of being done inline.
            view.post(() -> view.setEnabled(true));
            Logger.navigation(TAG, "setButtonEnabled -> Enable multi audio button");
        }
    }


    /**
     * Device and language are refreshed on every call. First-byte time is stored in seconds and
     * first-frame time in milliseconds. Example: launch at 1000, loading at 1500 and playing at
     * 2200 give 0.5 s and 1200 ms.
     */
    private PlaybackInfo getPlaybackInfo() {
        playbackInfo.setViewingDevice("chromecast");
        playbackInfo.setAudioLanguage(language);
        if (startingLoadingTime != 0 && launchingPlayerTime != 0) {
            playbackInfo.setFirstByteTime((startingLoadingTime - launchingPlayerTime) / 1000f);
        }
        if (startingPlaybackTime != 0 && launchingPlayerTime != 0) {
            playbackInfo.setFirstFrameTime(startingPlaybackTime - launchingPlayerTime);
        }

        return playbackInfo;
    }

    private SimpleListener getListener() {
        return new SimpleListener() {
            @Override
            public void onStatusUpdated() {
                super.onStatusUpdated();
                MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
                // Only transitions are handled. Example: BUFFERING at 10000 ms followed by PLAYING
                // at 12500 ms adds 2.5 s of buffering; a repeated PLAYING status returns here.
                if (mediaStatus.getPlayerState() != currentPlayerState) {
                    currentPlayerState = mediaStatus.getPlayerState();
                } else {
                    return;
                }

                switch (currentPlayerState) {
                    case MediaStatus.PLAYER_STATE_BUFFERING:
                        // Only the first buffering after a launch counts as the loading start.
                        // Every buffering restarts the buffering stamp.
                        if (startingLoadingTime == 0) {
                            startingLoadingTime = System.currentTimeMillis();
                        }
                        startingBufferingTime = System.currentTimeMillis();
                        break;
                    case MediaStatus.PLAYER_STATE_IDLE:
                        int reason = mediaStatus.getIdleReason();
                        // Tracking stops only when the item finishes; other idle reasons are
                        // ignored.
                        if (reason == MediaStatus.IDLE_REASON_FINISHED) {
                            AnalyticsHelper.stopTrackingEvent(chromecastWrapper.calculatePlayDelta(), seekbarPosition, chromecastWrapper.isEnd(),
                                    getPlaybackInfo());
                        }
                        break;
                    case MediaStatus.PLAYER_STATE_PLAYING:
                        if (startingPlaybackTime == 0) {
                            startingPlaybackTime = System.currentTimeMillis();
                        }
                        // buffering time is kept in seconds
                        if (startingBufferingTime != 0) {
                            playbackInfo.setBufferingTime(playbackInfo.getBufferingTime() + (System.currentTimeMillis() - startingBufferingTime) / 1000f);
                            startingBufferingTime = 0;
                        }
                        break;
                }
            }
        };
    }

    @Override
    public Activity getBaseActivity() {
        return this;
    }
}
