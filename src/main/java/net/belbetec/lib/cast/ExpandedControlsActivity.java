/*
 * Drives the expanded Cast controller screen for one item sent to a receiver. The item comes in as
 * a JSON extra; the screen seeds analytics with it and asks an ExpandedPresenter for the next
 * episode. The presenter's view callbacks (playVideo, setNextItem) rebuild or extend the
 * receiver's queue, and a pending next-episode load is kept on nextEpisodeHandler. A
 * RemoteMediaClient callback stamps loading, buffering and playback times into one shared
 * PlaybackInfo, and enables or disables the audio-track button. The controller bound to that
 * button is picked per item: a logging-only BackendUiController, or a CustomUIController whose
 * language dialog reloads the item through the presenter.
 */
package net.belbetec.lib.cast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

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

import net.belbetec.analytics.data.MediaViewData;
import net.belbetec.analytics.data.PlaybackInfo;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.MobileActivityFactory;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.logger.Logger;

public class ExpandedControlsActivity extends ExpandedControllerActivity
    implements ExpandedView {

  /**
   * Extra key for the start position; onCreate copies it into seekbarPosition before analytics are
   * initialised.
   */
  public static final String LAST_POSITION = "lastPosition";
  /**
   * Extra key holding the Item serialised by Gson in getStartIntent.
   */
  private static final String EXTRA_ITEM = "item";
  /**
   * Three-letter language codes; they are stored in language and turned into display names with
   * getFullLanguageName.
   */
  private static final String ENG = "eng";
  private static final String JPN = "jpn";
  private static final String ZHO = "zho";
  private static final String THA = "tha";
  /**
   * Substrings searched for in the chromecast link; any match makes the language dialog preselect
   * Thai.
   */
  private static final String THAI_URI = "th-feature";
  private static final String THAI_URI_2 = "_th_";
  private static final String THAI_URI_3 = "_tha";
  /**
   * When this extra is present it decides the orientation, and ARG_IS_VERTICAL_PLAYER is then
   * ignored.
   */
  public static final String ARG_IS_CALLED_FROM_LIVE = "ARG_IS_CALLED_FROM_LIVE";
  public static String TAG = "ExpandedControlsActivity";

  /**
   * Wall-clock millisecond stamps where zero means not yet recorded; launchVideo resets them and
   * the status callback fills them in.
   */
  private long startingPlaybackTime;
  private long launchingPlayerTime;

  /**
   * Stamp of the first buffering status since the last launch; used for the first-byte time.
   */
  private long startingLoadingTime;
  private ChromecastWrapper chromecastWrapper;
  private ExpandedPresenter presenter;
  /**
   * Index of the row checked when the language dialog opens; the preselection loops and the dialog
   * clicks overwrite it.
   */
  private int selectedItem = 0; //By default
  private Item currentItem;
  /**
   * Latest seek bar progress; it is sent to the receiver on release and reported to analytics.
   */
  private long seekbarPosition;
  /**
   * Stamp of the most recent buffering status; zero means no buffering period is open.
   */
  private long startingBufferingTime;

  /**
   * Audio language code, null until the item or the dialog sets one; passed to every presenter
   * load and reported in playback info.
   */
  private String language;
  /**
   * Controller bound to the audio button; assigned in onResume and read by the status callback.
   */
  private BackendUiController uiController;
  /**
   * Holds delayed next-episode loads so launchVideo and the dialog can cancel them all at once.
   */
  private Handler nextEpisodeHandler = new Handler();
  /**
   * The client the callback was registered on, kept so onDestroy unregisters from that same
   * client.
   */
  private RemoteMediaClient callbackClient;
  private RemoteMediaClient.Callback remoteMediaCallback;

  /**
   * One instance reused for every item played on this screen; getPlaybackInfo and the status
   * callback update it in place.
   */
  private PlaybackInfo playbackInfo =
      new PlaybackInfo(AnalyticsHelper.getUserClassification());
  private AnalyticsHelper analyticsHelper;

  /**
   * Serialises the item to JSON under EXTRA_ITEM and targets the class the activity factory
   * supplies.
   */
  public static Intent getStartIntent(Context context, Item item) {
    Intent intent = new Intent(context, getStartClass());
    intent.putExtra(EXTRA_ITEM, new Gson().toJson(item));
    return intent;
  }

  /**
   * Resolves the activity class through the application's factory; the cast throws
   * ClassCastException if that factory is not a MobileActivityFactory.
   */
  public static Class getStartClass() {
    return ((MobileActivityFactory) MobileApplication.getApplication()
        .getFactoryClub().getActivityFactory()).getExpandedControlsActivityClass();
  }

  /**
   * The analytics helper is looked up at construction, so the application's service locator must
   * already be available.
   */
  public ExpandedControlsActivity() {
    analyticsHelper = MobileApplication
        .getApplication().getServiceLocator().getAnalyticsHelper();
  }

  /**
   * Inflates the expanded menu and binds the Cast route button to media_route_menu_item; returning
   * true lets the menu show.
   */
  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.expanded_controller, menu);
    CastButtonFactory
        .setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
    Logger.navigation(TAG, "onCreateOptionsMenu");
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // The home arrow acts as back; other items go to the superclass.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    Logger.navigation(TAG, "onOptionsItemSelected");
    return super.onOptionsItemSelected(item);
  }

  /**
   * When no item came in the intent, falls back to an item rebuilt from the receiver's metadata,
   * which may itself be null. Binding registers the controller with the media controller so it
   * gets the status and session events for button_0.
   */
  private BackendUiController setMultiAudioButton() {
    Item item = currentItem;
    if (currentItem == null) {
      item = getItemFromMetadata();
    }
    final ImageButton audioTrackButton = findViewById(R.id.button_0);
    BackendUiController controller;
    if (useBackendUiController(item)) {
      controller = new BackendUiController();
    } else {
      controller = new CustomUIController(audioTrackButton);
    }
    getUIMediaController().bindViewToUIController(audioTrackButton, controller);
    return controller;
  }

  /**
   * True selects the logging-only controller. A null item gives true. A movie or episode gives
   * false only when its media supplier is "AIS", so that item gets the language dialog. Live,
   * multiview, stream, virtual live and any unknown type follow the isChromecastDrm config flag.
   */
  public static boolean useBackendUiController(Item item) {
    if (item == null) {
      return true;
    }
    switch (item.getType()) {
      case "item_mov_episode":
      case "item_mov_vod": {
        return !(item.getMediaSupplier() != null && item.getMediaSupplier().equals("AIS"));
      }
      case "item_live":
      case "item_multiview":
      case "item_stream":
      case "item_live_virtual":
      default: {
        return PlayApplication.getApplication().getConfig().getPlayer().isChromecastDrm();
      }
    }

  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // Orientation is requested before super.onCreate. For example, a phone opened from live goes
    // sensor landscape and one opened from elsewhere goes sensor portrait, while a tablet is
    // always sensor landscape. The vertical-player flag is checked only when the live extra is
    // absent: true locks portrait, false gives sensor landscape.
    if (getIntent() != null && getIntent().getExtras() != null) {
      if (getIntent().getExtras().containsKey(ARG_IS_CALLED_FROM_LIVE)) {
        boolean isCalledFromLive = getIntent().getExtras().getBoolean(ARG_IS_CALLED_FROM_LIVE);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        setRequestedOrientation(isCalledFromLive || isTablet ?
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE :
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
      } else if (getIntent().getExtras().containsKey("ARG_IS_VERTICAL_PLAYER")) {
        setRequestedOrientation(getIntent().getExtras().getBoolean("ARG_IS_VERTICAL_PLAYER") ?
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      }
    }

    super.onCreate(savedInstanceState);
    Logger.navigation(TAG, "onCreate");

    // Created before the item is parsed, because the episode branch below calls loadNextVideo on
    // it.
    presenter = new ExpandedPresenter(this);

    if (getIntent() != null && getIntent().getExtras() != null) {
      // Read before the item so initializePlayerState and startTrackingEvent receive the start
      // position; it stays 0 when the extra is absent.
      if (getIntent().getExtras().containsKey(LAST_POSITION)) {
        seekbarPosition = getIntent().getLongExtra(LAST_POSITION, 0);
      }
    }

    if (getIntent() != null && getIntent().getExtras() != null) {
      if (getIntent().getExtras().containsKey(EXTRA_ITEM)) {
        // The item arrives as JSON written by getStartIntent. If the extra is missing, currentItem
        // stays null.
        currentItem = new Gson().fromJson(getIntent()
            .getExtras()
            .getString(EXTRA_ITEM), Item.class);

        // The item is added to the user's recent list by both its numeric and string ids.
        MobileApplication.getApplication().getServiceLocator().getUserData()
            .addToRecent(currentItem.getIntId(), currentItem.getId());

        // The language is only taken from a non-empty selected language; otherwise it stays null.
        if (currentItem.getSelectedLanguage() != null
            && !currentItem.getSelectedLanguage().isEmpty()) {
          language = currentItem.getSelectedLanguage();
        }
        // Analytics are seeded with the start position, the subscription status from itemViewData
        // and the current playback info, then tracking starts from the same position.
        analyticsHelper.initializePlayerState(
            currentItem, seekbarPosition, 1, 0, itemViewData(currentItem), getPlaybackInfo());
        analyticsHelper.startTrackingEvent(seekbarPosition);
        // Episodes ask for their successor right away so setNextItem can queue it behind the
        // current one.
        if (currentItem.getType().equalsIgnoreCase("item_mov_episode")) {
          presenter.loadNextVideo(currentItem.getId(), language);
          Logger.debug(TAG, "onCreate -> start load episode, itemId: " + currentItem.getId());
        }
      }
    }
    // Created after parsing so the default listener receives the item, or null when there was
    // none.
    chromecastWrapper = new ChromecastWrapper(this);
    chromecastWrapper.setDefaultListener(currentItem);
    chromecastWrapper.addDefaultListener();

    // The callback is registered only if a remote client exists now; without one, this screen
    // records no timings and never toggles the button.
    if (getUIMediaController() != null && getUIMediaController().getRemoteMediaClient() != null) {
      callbackClient = getUIMediaController().getRemoteMediaClient();
      remoteMediaCallback = getCallBack();
      callbackClient.registerCallback(remoteMediaCallback);
    }

    ImageView backgroundImageView = findViewById(R.id.background_image_view);
    if (backgroundImageView != null) {
      backgroundImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    // Replaces the seek bar listener; onProgressChanged also fires for programmatic progress
    // changes, so seekbarPosition follows the receiver too.
    getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        seekbarPosition = progress;
      }

      @Override
      public void onStartTrackingTouch(final SeekBar seekBar) {
        // At the start of a drag, analytics get the play delta and the position from before the
        // drag, with the item id passed in all three id slots.
        if (currentItem != null) {
          analyticsHelper.updateTrackingEvent(chromecastWrapper.calculatePlayDelta(),
              seekbarPosition, currentItem.getId(), currentItem.getId(), currentItem.getId());
        }
        Logger.navigation(TAG, "SeekBar.onStartTrackingTouch");
      }

      @Override
      public void onStopTrackingTouch(final SeekBar seekBar) {
        // On release, the chosen position is stored in the shared ChromecastWrapper.lastTime and
        // the receiver is asked to seek there.
        getSeekBar().setProgress(seekBar.getProgress());
        ChromecastWrapper.lastTime = seekbarPosition;
        getUIMediaController().getRemoteMediaClient().seek(seekbarPosition);
        Logger.navigation(TAG, "SeekBar.onStopTrackingTouch");
      }
    });
  }


  /**
   * Status is decided in order. It is "freemium" if the item passes the availability class check
   * or has any offers, otherwise "paid" if it has products, otherwise "free". For example, an item
   * failing the class check with no offers and two products is "paid".
   */
  private MediaViewData itemViewData(Item item) {

    String subscriptionStatus = "free";
    MobileApplication application = MobileApplication.getApplication();
    List<String> offers = item.getOffers();
    List<String> products = item.getProducts();
    if (application.getServiceLocator().getItemAvailabilityValidator()
        .checkClasses(item, application.getBackendDataState().getClasses()) ||
        (offers != null && !offers.isEmpty())) {
      subscriptionStatus = "freemium";
    } else if (products != null && !products.isEmpty()) {
      subscriptionStatus = "paid";
    }

    MediaViewData mediaViewData = new MediaViewData();
    mediaViewData.setSubscriptionStatus(subscriptionStatus);

    return mediaViewData;
  }

  @Override
  public void showNextVideoError() {
    // Next-episode failures are only logged, so the chain of queued episodes simply stops.
    Logger.navigation(TAG, "showNextVideoError -> Error load next episode");
  }

  @Override
  public void reportError(final String message) {
    Logger.debug(TAG, "reportError -> Error message: " + message);
  }

  @Override
  public void setNextItem(final Item nextItem) {
    // Builds a buffered HLS entry for the next episode from its chromecast link and metadata.
    MediaInfo mediaInfo = new MediaInfo.Builder(nextItem.getChromecastLink())
        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
        .setContentType("application/x-mpegURL")
        .setMetadata(MediaInfoHelper.buildMediaMetadata(nextItem))
        .build();

    MediaQueueItem mediaQueueItem = new MediaQueueItem.Builder(mediaInfo).build();
    // With a client, the episode is appended to the end of the queue, and the next lookup is
    // scheduled 15000 ms later for this episode's id. Each appended episode thus leads to a load
    // of its successor. Without a client nothing is queued or scheduled.
    if (getUIMediaController().getRemoteMediaClient() != null) {
      getUIMediaController().getRemoteMediaClient().queueAppendItem(mediaQueueItem, null);
      nextEpisodeHandler.postDelayed(() -> presenter.loadNextVideo(nextItem.getId(), language), 15000);
      Logger.debug(TAG, "setNextItem -> itemId: " + nextItem.getId());
    }
  }

  @Override
  public void showError(final Throwable e) {
    Logger.navigation(TAG, "showError");
  }

  @Override
  public void onRetryDialogCancelled() {
    Logger.navigation(TAG, "onRetryDialogCancelled");
  }

  /**
   * Maps the item type to a stream type; types not listed match no case, so nothing is launched
   * and only the log line runs.
   */
  @Override
  public void playVideo(final Item nextItem) {
    switch (nextItem.getType()) {
      case "item_mov_episode":
      case "item_mov_vod":
        launchVideo(nextItem, MediaInfo.STREAM_TYPE_BUFFERED);
        break;
      case "item_live":
      case "item_multiview":
      case "item_stream":
      case "item_live_virtual":
        launchVideo(nextItem, MediaInfo.STREAM_TYPE_LIVE);
        break;
    }
    Logger.debug(TAG, "playVideo -> start playing video, itemId: " + nextItem.getId());
  }

  /**
   * Makes nextItem the current item and replaces the receiver's queue so it holds only that item.
   * Every queue call targets the client returned by getUIMediaController.
   */
  private void launchVideo(final Item nextItem, int streamType) {
    // The previous item is compared before the new one is stored, so tracking of a different
    // item is stopped.
    if (currentItem != null && !nextItem.getId().equals(currentItem.getId())) {
      analyticsHelper.stopTrackingEvent(
          chromecastWrapper.calculatePlayDelta(),
          seekbarPosition,
          chromecastWrapper.isEnd(),
          getPlaybackInfo(), currentItem.getId(), currentItem.getId(),
          currentItem.getId(), MobileApplication.getApplication()
              .getUserPreference() != null
              && MobileApplication.getApplication().getUserPreference()
              .getIsGuestUser()
      );
    }
    currentItem = nextItem;
    playbackInfo.setVideoUrl(nextItem.getChromecastLink());
    // Timings restart for the new item: launchingPlayerTime is stamped now and the other two wait
    // for the next buffering and playing statuses.
    startingPlaybackTime = 0;
    startingLoadingTime = 0;
    launchingPlayerTime = System.currentTimeMillis();
    Logger.debug(TAG, "launchVideo -> itemId: " + nextItem.getId());
    MediaInfo mediaInfo = new MediaInfo.Builder(nextItem.getChromecastLink())
        .setStreamType(streamType)
        .setContentType("application/x-mpegURL")
        .setMetadata(MediaInfoHelper.buildMediaMetadata(nextItem))
        .build();

    RemoteMediaClient remoteMediaClient = getUIMediaController().getRemoteMediaClient();
    MediaQueueItem mediaQueueItem = new MediaQueueItem.Builder(mediaInfo).build();

    // The queue is copied and every entry whose id differs from the receiver's current item is
    // chosen for removal.
    List<MediaQueueItem> items = new ArrayList<>(remoteMediaClient.getMediaStatus().getQueueItems());
    Logger.debug(TAG, "launchVideo -> items size before clean: " + items.size());
    // every queued item except the one now playing
    List<MediaQueueItem> itemsToRemove = new ArrayList<>();
    for (MediaQueueItem item : items) {
      if (item.getItemId() != remoteMediaClient.getCurrentItem().getItemId()) {
        itemsToRemove.add(item);
      }
    }
    // Cancels pending next-episode loads so none of them appends an episode of the item being
    // replaced.
    nextEpisodeHandler.removeCallbacksAndMessages(null);
    int[] itemIds = new int[itemsToRemove.size()];


    for (int i = 0; i < itemsToRemove.size(); i++) {
      itemIds[i] = itemsToRemove.get(i).getItemId();
    }
    Logger.debug(TAG, "launchVideo -> items size after clean: " + items.size());
    // With extra entries, they are removed first. The result callback then inserts the new item
    // before the last remaining entry, plays it and removes that entry. For example, a queue [A
    // playing, B, C] becomes [A], then [N, A], then [N]. If the queue came back empty, the item is
    // appended and the player skips to it.
    try {
      if (itemsToRemove.size() > 0) {
        getUIMediaController().getRemoteMediaClient().queueRemoveItems(itemIds, null).setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
          @Override
          public void onResult(RemoteMediaClient.MediaChannelResult mediaChannelResult) {
            List<MediaQueueItem> items = remoteMediaClient.getMediaStatus().getQueueItems();

            Logger.debug(TAG, "launchVideo -> items size after result: " + items.size());
            if (items.size() > 0) {
              MediaQueueItem lastItem = items.get(items.size() - 1);
              Logger.debug(TAG, "launchVideo -> items size after append: " + items.size());
              // The new item starts at the approximate position of the stream playing at that
              // moment.
              remoteMediaClient.queueInsertAndPlayItem(mediaQueueItem, lastItem.getItemId(), remoteMediaClient.getApproximateStreamPosition(), null);
              getUIMediaController().getRemoteMediaClient().queueRemoveItem(lastItem.getItemId(), null);
            } else {
              remoteMediaClient.queueAppendItem(mediaQueueItem, null);
              remoteMediaClient.queueNext(null);
            }
            // Episode successors are requested only after the queue has been rebuilt, so
            // setNextItem appends behind the new item.
            if (nextItem.getType().equalsIgnoreCase("item_mov_episode")) {
              presenter.loadNextVideo(nextItem.getId(), language);
              Logger.debug(TAG, "launchVideo -> start load episode, itemId: " + nextItem.getId());
            }
          }
        });
      } else {
        // With nothing else queued, the new item is inserted with 0 as the before-id and played
        // right away.
        remoteMediaClient.queueInsertAndPlayItem(mediaQueueItem, 0,
            remoteMediaClient.getApproximateStreamPosition(), null);
        if (nextItem.getType().equalsIgnoreCase("item_mov_episode")) {
          presenter.loadNextVideo(nextItem.getId(), language);
        }
      }
    } catch (IllegalArgumentException e) {
      Logger.debug(TAG, "IllegalArgumentException");
    }
  }

  @Override
  public void showPlaybackError() {
    Logger.debug(TAG, "showPlaybackError");
  }

  /**
   * A new controller is bound to the audio button on every resume, unless ItemUtils.isHooq reports
   * the current item. If the receiver is already playing the button is enabled at once, since the
   * status callback enables it only on a later playing status.
   */
  @Override
  protected void onResume() {
    super.onResume();
    Logger.navigation(TAG, "onResume");
    chromecastWrapper.onResume();
    if (!ItemUtils.isHooq(currentItem)) {
      uiController = setMultiAudioButton();
    }
    MediaStatus mediaStatus = getMediaStatus();
    if (mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
      if (uiController != null) {
        uiController.setButtonEnabled();
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    chromecastWrapper.onPause();
    Logger.navigation(TAG, "onPause");
  }

  /**
   * Releases the presenter and the wrapper, then unregisters the callback from the client it was
   * registered on.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.dispose();
    chromecastWrapper.onDestroy();
    if (callbackClient != null) {
      callbackClient.unregisterCallback(remoteMediaCallback);
    }
    Logger.navigation(TAG, "onDestroy");
  }

  //+++Start player analytics code+++
  private PlaybackInfo getPlaybackInfo() {
    playbackInfo.setAudioLanguage(language);
    if (startingLoadingTime != 0 && launchingPlayerTime != 0) {
      playbackInfo.setFirstByteTime(
          (startingLoadingTime - launchingPlayerTime) / 1000F);
    }
    if (startingPlaybackTime != 0 && launchingPlayerTime != 0) {
      playbackInfo.setFirstFrameTime(startingPlaybackTime - launchingPlayerTime);
    }
    return playbackInfo;
  }

  //+++End player analytics code+++
  private RemoteMediaClient.Callback getCallBack() {
    return new RemoteMediaClient.Callback() {
      @Override
      public void onStatusUpdated() {

        if (uiController != null) {
          uiController.setButtonDisabled();
        }
        super.onStatusUpdated();
        MediaStatus mediaStatus = getMediaStatus();
        if (mediaStatus == null) {
          return;
        }

        switch (mediaStatus.getPlayerState()) {
          case MediaStatus.PLAYER_STATE_IDLE:
            // Tracking stops only when playback ended by finishing; idle states with other reasons
            // leave it running.
            if (mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED && currentItem != null) {
              analyticsHelper.stopTrackingEvent(
                  chromecastWrapper.calculatePlayDelta(),
                  seekbarPosition,
                  chromecastWrapper.isEnd(),
                  getPlaybackInfo(),
                  currentItem.getId(), currentItem.getId(), currentItem.getId(),
                  MobileApplication.getApplication().getUserPreference() != null
                      && MobileApplication.getApplication().getUserPreference()
                      .getIsGuestUser()
              );
            }
            break;
          case MediaStatus.PLAYER_STATE_BUFFERING:
            // Only the first buffering after a launch marks the first-byte time.
            if (startingLoadingTime == 0) {
              startingLoadingTime = System.currentTimeMillis();
            }
            // Each buffering status restamps this, so several buffering statuses before playing
            // count only from the last one.
            startingBufferingTime = System.currentTimeMillis();
            break;
          case MediaStatus.PLAYER_STATE_PLAYING:
            if (startingPlaybackTime == 0) {
              startingPlaybackTime = System.currentTimeMillis();
            }
            // Adds the time since the last buffering start to the running total each time playback
            // resumes after buffering.
            if (startingBufferingTime != 0) {
              // For example, buffering stamped at 20000 with playing at 21500 adds 1500 ms to the
              // total.
              playbackInfo.setBufferingTime(playbackInfo.getBufferingTime()
                  + (System.currentTimeMillis() - startingBufferingTime));
              startingBufferingTime = 0;
            }
            if (uiController != null) {
              uiController.setButtonEnabled();
            }
            break;
          default:
            break;
        }
      }
    };
  }


  /**
   * Returns null when there is no remote client; getMediaStatus itself may also return null.
   */
  private MediaStatus getMediaStatus() {
    return getUIMediaController().getRemoteMediaClient() == null ? null :
        getUIMediaController().getRemoteMediaClient().getMediaStatus();
  }

  /**
   * A NullPointerException anywhere along the client, media info or metadata chain is caught, and
   * the method then returns null.
   */
  private Item getItemFromMetadata() {
    MediaMetadata metadata = null;
    try {
      metadata = getUIMediaController()
          .getRemoteMediaClient().getMediaInfo().getMetadata();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    return metadata == null ? null : MediaInfoHelper.buildItem(metadata);
  }

  @Override
  public Activity getBaseActivity() {
    return this;
  }

  /**
   * Adds the language dialog to the audio button. Click handling is rebuilt from the receiver's
   * metadata on each status update.
   */
  class CustomUIController extends BackendUiController {

    /**
     * Set when the user picks a row other than the one checked; the positive button reloads the
     * video only when it is set.
     */
    boolean startLoadVideo;
    private View view;

    CustomUIController(View view) {
      super();
      this.view = view;
    }

    /**
     * Each update replaces the click listener, so the dialog always describes the item whose
     * metadata the receiver reports now. If the view or metadata is missing, the previous listener
     * stays.
     */
    @Override
    public void onMediaStatusUpdated() {
      Logger.debug(TAG, "CustomUIController.onMediaStatusUpdated");
      MediaMetadata metadata = null;
      try {
        metadata = getUIMediaController()
            .getRemoteMediaClient().getMediaInfo().getMetadata();
      } catch (NullPointerException e) {
        e.printStackTrace();
      }

      if (view == null) {
        return;
      }
      if (metadata == null) {
        return;
      }
      final Item item = MediaInfoHelper.buildItem(metadata);
      final List<String> languageList =
          LanguageHelperKt.getFullLanguageNames(view.getContext(), item.getMultiAudio());
      view.setOnClickListener(v -> {
        Logger.navigation(TAG, "CustomUIController.onMultiAudioButtonClicked");

        // Preselects Thai when the link contains any of the four markers. Otherwise the last
        // English or Japanese match wins. For example, the list [English, Japanese] ends with row
        // 1 and jpn.
        if (item.getChromecastLink().contains(THAI_URI) || item.getChromecastLink().contains(THA)
            || item.getChromecastLink().contains(THAI_URI_2) || item.getChromecastLink().contains(THAI_URI_3)) {
          for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i)
                    .equalsIgnoreCase(LanguageHelperKt.getFullLanguageName(view.getContext(), THA))) {
              selectedItem = i;
              language = THA;
            }
          }
        } else {
          for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i)
                    .equalsIgnoreCase(LanguageHelperKt.getFullLanguageName(view.getContext(), ENG))) {
              selectedItem = i;
              language = ENG;
            } else if (languageList.get(i)
                    .equalsIgnoreCase(LanguageHelperKt.getFullLanguageName(view.getContext(), JPN))) {
              selectedItem = i;
              language = JPN;
            }
          }
        }

        // The dialog appears only for more than one language; with one or none a toast is shown
        // instead, unless the item is a Hooq item.
        if (languageList.size() > 1) {
          new AlertDialog.Builder(ExpandedControlsActivity.this)
              .setSingleChoiceItems(languageList.toArray(new String[languageList.size()]),
                  selectedItem, (dialog, which) -> {
                    // Each of the four codes is compared against the clicked row's full name. A
                    // row matching none leaves selectedItem and language unchanged and does not
                    // set startLoadVideo.
                    if (languageList.get(which).equals(LanguageHelperKt
                        .getFullLanguageName(view.getContext(), ENG))) {
                      if (selectedItem != which) {
                        startLoadVideo = true;
                      }
                      selectedItem = which;
                      language = ENG;
                      Logger.navigation(TAG, "CustomUIController.AlertDialog.onSelectAudioLanguage -> lang: " + language);
                    }
                    if (languageList.get(which).trim().equals(LanguageHelperKt
                        .getFullLanguageName(view.getContext(), THA))) {
                      if (selectedItem != which) {
                        startLoadVideo = true;
                      }
                      selectedItem = which;
                      language = THA;
                      Logger.navigation(TAG, "CustomUIController.AlertDialog" +
                          ".onSelectAudioLanguage -> lang: " + language);
                    }
                    if (languageList.get(which).trim().equals(LanguageHelperKt
                        .getFullLanguageName(view.getContext(), JPN))) {
                      if (selectedItem != which) {
                        startLoadVideo = true;
                      }
                      selectedItem = which;
                      language = JPN;
                      Logger.navigation(TAG, "CustomUIController.AlertDialog.onSelectAudioLanguage -> lang: " + language);
                    }
                    if (languageList.get(which).trim().equals(LanguageHelperKt
                            .getFullLanguageName(view.getContext(), ZHO))) {
                      if (selectedItem != which) {
                        startLoadVideo = true;
                      }
                      selectedItem = which;
                      language = ZHO;
                      Logger.navigation(TAG, "CustomUIController.AlertDialog" +
                          ".onSelectAudioLanguage -> lang: " + language);
                    }
                  })
              .setPositiveButton(R.string.txt_positive_btn_for_dialogs, (dialog, which) -> {
                Logger.navigation(TAG, "CustomUIController.AlertDialog.onClickPositiveButton");
                // The button stays disabled until the status callback sees a playing state again.
                // A reload first cancels pending next-episode loads and clears the presenter, then
                // loads the same item in the chosen language.
                setButtonDisabled();
                if (startLoadVideo) {
                  nextEpisodeHandler.removeCallbacksAndMessages(null);
                  presenter.clear();
                  presenter.loadVideo(item, language);
                }
              })
              .setNegativeButton(R.string.txt_negative_btn_for_dialogs, null)
              .create()
              .show();
        } else if (!ItemUtils.isHooq(currentItem)) {
          Toast.makeText(ExpandedControlsActivity.this, getString(R.string.no_lang),
              Toast.LENGTH_SHORT).show();
        }
      });
    }

    @Override
    public void onSessionEnded() {
      Logger.debug(TAG, "onSessionEnded -> chromecast session successful ended");
    }

    @Override
    public void onSessionConnected(final CastSession castSession) {
      Logger.debug(TAG, "onSessionConnected -> connected new chromecast session");
    }

    @Override
    public void onSendingRemoteMediaRequest() {
      Logger.debug(TAG, "onSendingRemoteMediaRequest");
    }

    /**
     * Both toggles post to the view's message queue, so callers on any thread have the change
     * applied on the UI thread.
     */
    @Override
    void setButtonEnabled() {
      view.post(() -> {
        view.setEnabled(true);
      });
      Logger.navigation(TAG, "setButtonEnabled -> Enable multi audio button");
    }

    @Override
    void setButtonDisabled() {
      view.post(() -> {
        view.setEnabled(false);
      });
      Logger.navigation(TAG, "setButtonDisabled -> Disable multi audio button");
    }
  }

  /**
   * Default controller: it forwards every event to UIController and only logs, and its button
   * toggles do nothing but log.
   */
  class BackendUiController extends UIController {

    @Override
    public void onMediaStatusUpdated() {
      super.onMediaStatusUpdated();
      Logger.debug(TAG, "CustomUIController.onMediaStatusUpdated");
    }

    @Override
    public void onSessionEnded() {
      super.onSessionEnded();
      Logger.debug(TAG, "onSessionEnded -> chromecast session successful ended");
    }

    @Override
    public void onSessionConnected(final CastSession castSession) {
      super.onSessionConnected(castSession);
      Logger.debug(TAG, "onSessionConnected -> connected new chromecast session");
    }

    @Override
    public void onSendingRemoteMediaRequest() {
      super.onSendingRemoteMediaRequest();
      Logger.debug(TAG, "onSendingRemoteMediaRequest");
    }

    void setButtonEnabled() {
      Logger.navigation(TAG, "setButtonEnabled -> Enable multi audio button");
    }

    void setButtonDisabled() {
      Logger.navigation(TAG, "setButtonDisabled -> Disable multi audio button");
    }
  }
}
