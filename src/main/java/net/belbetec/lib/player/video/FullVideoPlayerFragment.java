/*
 * Runs the fullscreen video controls for one item: it builds a VideoControllerView over the
 * container, sends taps (next, previous, quality, subtitles, audio, resize, stats) to the host
 * activity through PlayerControlListener, and takes player callbacks that enable, hide or refresh
 * those controls. The host must implement PlayerControlListener; onAttach stores it, onCreate
 * reads the item and controller timeout, onViewCreated registers the relogin receiver and builds
 * the controller, and onResume checks whether the item may play, opening the subscribe dialog when
 * it may not. State shared across callbacks is the current item, hasNext for auto-advance, the
 * resize mode and the open-dialog flag.
 */
package net.belbetec.lib.player.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.preference.UserPreference;
import net.belbetec.core.util.playback.playback.ItemPlayData;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.FragmentFullVideoPlayerBinding;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.gui.common.BaseAnalyticsFragment;
import net.belbetec.lib.gui.purchase.PurchaseActivity;
import net.belbetec.lib.gui.purchase.SubscribeDialog;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.lib.player.NextEpisodeListener;
import net.belbetec.lib.player.PlayerActivity;
import net.belbetec.lib.player.PlayerControlListener;
import net.belbetec.lib.player.PlayerStateUpdateListener;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.lib.util.NetUtil;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

public class FullVideoPlayerFragment extends BaseAnalyticsFragment implements VideoControllerView.OnClickButtonsListener,
        PlayerStateUpdateListener, NextEpisodeListener, PlayerActivity.LifecycleListener {

    public static final String TAG = "FullVideoPlayerFragment";

    /**
     * Stores the item as a Serializable argument under ARG_ITEM; onCreate reads it back and
     * resolves its current translation.
     */
    public static FullVideoPlayerFragment newInstance(Item item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ITEM, item);
        // the screen's analytics data, as updateItem sets it for a later item
        bundle.putParcelable(ARG_ANALYTICS_DATA, new AnalyticsData.Builder().setScreenId(item.getId()).setScreenType("get_item").build());
        FullVideoPlayerFragment fragment = new FullVideoPlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    public static final String ARG_ITEM = "arg_item";

    /**
     * Line limits used only when the activity was started with the vertical-player extra set to
     * true.
     */
    private static final int MAX_LINES_FOR_TITLE = 2;
    private static final int MAX_LINES_FOR_SUBTITLE = 4;

    /**
     * Built in setupControls during onViewCreated; most callbacks dereference it directly, so they
     * expect the view to exist.
     */
    private VideoControllerView controller;

    private FragmentFullVideoPlayerBinding binding;

    /**
     * Current AspectRatioFrameLayout resize mode, starting at fit and moved one step per resize
     * tap before being sent to the host.
     */
    private int currentType = AspectRatioFrameLayout.RESIZE_MODE_FIT;

    /**
     * True while a purchase dialog is open; set through setDialogOpen, which also pauses playback
     * when opening.
     */
    protected boolean isDialogOpen;

    private BroadcastReceiver reloginBroadcastReciever;
    /**
     * Latest value from onHasNext; onEnd uses it to choose between loading the next video and
     * exiting.
     */
    private boolean hasNext;

    protected Item item;
    /**
     * Controller auto-hide delay in milliseconds, derived in onCreate from a preference in
     * seconds.
     */
    private int controlsTimeout;

    /**
     * One-shot action run by the relogin broadcast and then cleared, so a second broadcast does
     * nothing.
     */
    protected Runnable reloginRunnable;
    protected PlayerControlListener playerControlListener;
    protected SimpleDialog subscribeDialog;
    /**
     * Last value passed to limitedRights; while true, seeking is off and preview time is shown.
     */
    private boolean isLimitedRights = false;

    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentFullVideoPlayerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without user preferences the activity is asked to resume the app and setup stops here,
        // leaving item null and controlsTimeout zero.
        if (MobileApplication.getApplication().getUserPreference() == null) {
            ((PlayerActivity) getActivity()).resumeApp();
            return;
        }
        item = ItemUtils.getCurrentTranslation((Item) getArguments().getSerializable(ARG_ITEM));
        // Seconds to milliseconds: a preference of 5 gives 5000.
        controlsTimeout = MobileApplication.getApplication().getUserPreference().getPlayerControllerTimeout() * 1_000;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receiver lives from here until onDestroyView, which unregisters it from the same
        // activity.
        reloginBroadcastReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (reloginRunnable != null) {
                    reloginRunnable.run();
                    reloginRunnable = null;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("ACTIVITY_REQUEST_RELOGIN_BROADCAST_MESSAGE");
        getActivity().registerReceiver(reloginBroadcastReciever, intentFilter);
        // Must run before the calls below, which all use the controller it creates.
        setupControls();
        binding.container.setOnClickListener((v) -> {
            if (controller != null) {
                controller.toggleControllerView();
            }
        });

        // Next and previous stay hidden and audio selection disabled until onHasNext,
        // onHasPrevious and activeMultiLanguage report otherwise.
        controller.hideNextControl();
        controller.hidePrevControl();
        controller.setMultiAudioButtonEnabled(false);
        onScreenReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onAttach normally sets the listener already, so here the controller is bound to it again
        // after onPause detached it; the else branch only covers a null listener.
        if (playerControlListener != null) {
            Logger.debug(TAG, "onResume");
            controller.setMediaPlayerControlListener(playerControlListener);
            controller.onResume();
        } else {
            if (!(getActivity() instanceof PlayerControlListener)) {
                throw new NullPointerException("Activity must implement PlayerControlListener");
            }
            playerControlListener = (PlayerControlListener) getActivity();
        }

        // Availability is checked again on every resume, so coming back to the screen can open the
        // subscribe dialog again.
        updateItemPlayData(MobileApplication.getApplication()
                .getServiceLocator()
                .getItemAvailabilityValidator()
                .canPlayItem(item));

    }

    @Override
    public void onMoveToBackground() {
        // The player is released, not just paused, when the activity reports moving to background
        // through the lifecycle listener set in onAttach.
        if (playerControlListener != null) {
            playerControlListener.releasePlayer();
        }
    }

    @Override
    public void onStop() {
        if (playerControlListener != null) {
            playerControlListener.pause(false);
        }
        super.onStop();
        controller.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated.
        getActivity().unregisterReceiver(reloginBroadcastReciever);
        controller.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A purchase dialog is dismissed when the screen pauses; the availability check in
        // onResume can show it again.
        if (subscribeDialog != null) {
            subscribeDialog.dismiss();
        }
        controller.onPause();
        // Detaches the controller from the player while paused; onResume and onReady attach it
        // again.
        controller.setMediaPlayerControlListener(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering as lifecycle listener lets a PlayerActivity host call onMoveToBackground.
        if (context instanceof PlayerActivity) {
            ((PlayerActivity) context).setLifecycleListener(this);
        }
        // A host that does not implement PlayerControlListener fails here at attach time rather
        // than on first use.
        if (!(context instanceof PlayerControlListener)) {
            throw new NullPointerException("Activity must implement PlayerControlListener");
        }
        playerControlListener = (PlayerControlListener) context;
    }

    @Override
    public void onClick(View view) {
        if (VideoControllerView.NEXT_BUTTON == view.getId()) {
            // Offline: onReady re-enables the buttons and binds the controller again, the failure
            // goes to analytics with the item id when there is one, and a retry toast is shown.
            if (!NetUtil.isConnected(getActivity())) {
                onReady();
                MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper().appError(TAG + " NEXT_BUTTON " + getActivity().getString(R.string.dialog_retry_message), item != null ? item.getId() : null);
                Toast.makeText(getActivity(), R.string.dialog_retry_message, Toast.LENGTH_SHORT).show();
            } else {
                // Next and previous stay disabled until updateControls enables them again when the
                // new item arrives through updateItem.
                controller.enableNextPrevControls(false);
                playerControlListener.loadNextVideo();
            }
        } else if (VideoControllerView.PREVIOUS_BUTTON == view.getId()) {
            if (!NetUtil.isConnected(getActivity())) {
                onReady();
                MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper().appError(TAG + " PREVIOUS_BUTTON " + getActivity().getString(R.string.dialog_retry_message), item != null ? item.getId() : null);
                Toast.makeText(getActivity(), R.string.dialog_retry_message, Toast.LENGTH_SHORT).show();
            } else {
                controller.enableNextPrevControls(false);
                playerControlListener.loadPrevVideo(item.getId());
            }
        } else if (VideoControllerView.MENU_BUTTON == view.getId()) {
            controller.toggleControllerView();
            playerControlListener.showQuality();
        } else if (VideoControllerView.SUBTITLES_BUTTON == view.getId()) {
            controller.toggleControllerView();
            playerControlListener.showSubtitles();
        } else if (VideoControllerView.MULTI_AUDIO_BUTTON == view.getId()) {
            // While a Chromecast session is alive but its remote media client is not ready, the
            // audio tap is ignored.
            if (getActivity() instanceof PlayerActivity && ((PlayerActivity) getActivity()).isChromecastAlive() && !((PlayerActivity) getActivity()).isRemoteMediaClientReady()) {
                return;
            }
            controller.toggleControllerView();
            playerControlListener.showMultiLanguage();
        } else if (VideoControllerView.RESIZE_BUTTON == view.getId()) {

            controller.recreateAutoHide();

            // Cycle to the next resize mode and show its icon
            switch (currentType) {
                // Order of modes is fit -> fill -> fixed height -> fixed width -> fit; the icon set
                // matches the new mode, which is passed to changeResizeMode.
                case AspectRatioFrameLayout.RESIZE_MODE_FIT:
                    controller.setResizeButtonIcon(R.drawable.ic_ar_fill);
                    currentType = AspectRatioFrameLayout.RESIZE_MODE_FILL;
                    break;
                case AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH:
                    controller.setResizeButtonIcon(R.drawable.ic_ar_crop);
                    currentType = AspectRatioFrameLayout.RESIZE_MODE_FIT;
                    break;
                case AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT:
                    controller.setResizeButtonIcon(R.drawable.ic_ar_height);
                    currentType = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
                    break;
                case AspectRatioFrameLayout.RESIZE_MODE_FILL:
                    controller.setResizeButtonIcon(R.drawable.ic_ar_width);
                    currentType = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                    break;
                default:
                    break;
            }
            // Sent after every tap, even when currentType held an unlisted mode and so stayed
            // unchanged.
            playerControlListener.changeResizeMode(currentType);
        } else if (VideoControllerView.PLAYER_STATS_BUTTON == view.getId()) {
            controller.toggleControllerView();
            playerControlListener.togglePlayerStats();
        }
    }

    private void setupControls() {
        UserPreference userPreference = MobileApplication.getApplication().getUserPreference();
        controller = new VideoControllerView.VideoControllerBuilder(getActivity(), playerControlListener)
                .withVideoTitle(item.getTitle())
                .withVideoSubTitle(item.getDescription())
                .withButtonsListener(this)
                .withPlayerStateUpdateListener(this)
                .withControllerTimeout(controlsTimeout)
                .setRewindStep(userPreference.getRewindInterval())
                .build(binding.container);
    }

    private void updateControls() {
        // The vertical layout is detected from a boolean intent extra on a PlayerActivity; a
        // missing or false extra keeps the default line counts.
        if (getActivity() != null && getActivity() instanceof PlayerActivity &&
                getActivity().getIntent().getExtras() != null &&
                getActivity().getIntent().getExtras().containsKey("ARG_IS_VERTICAL_PLAYER") &&
                getActivity().getIntent().getExtras().getBoolean("ARG_IS_VERTICAL_PLAYER")) {
            controller.configureTitleAndSubtitle(MAX_LINES_FOR_TITLE, MAX_LINES_FOR_SUBTITLE);
        }

        // Refreshes texts from the current item and enables seek, next/previous and all controls
        // again, while audio selection stays off until activeMultiLanguage turns it on.
        controller.setTitle(item.getTitle());
        controller.setSubTitle(item.getDescription());
        controller.updateControls();
        controller.enableSeekControls(true);
        controller.enableNextPrevControls(true);
        enableControls(true);
        controller.setMultiAudioButtonEnabled(false);
    }

    @Override
    public void onEnd() {
        // hasNext comes from the last onHasNext call; before any call it is false, so the end of
        // playback exits.
        if (hasNext) {
            playerControlListener.loadNextVideo();
        } else {
            playerControlListener.exit();
        }
    }

    @Override
    public void onReady() {
        // Binds the controller to the host again because onPause cleared it, and asks the host to
        // hide its error.
        setEnabledButtonsControls(true);
        controller.setMediaPlayerControlListener(playerControlListener);
        controller.recreateAutoHide();
        playerControlListener.hideError();
    }

    @Override
    public void onIdle() {

    }

    /**
     * Null before setupControls has built the controller.
     */
    public MediaRouteButton getMediaRouteButton() {
        if (controller != null) {
            return controller.getMediaRouteButton();
        }
        return null;
    }

    @Override
    public void onBuffering() {
        // The quality menu stays off during buffering until activeQuality enables it again.
        controller.setEnabledButtonMenu(false);
    }

    @Override
    public void onStartChromecast(String deviceName) {
        // Without an item there is no poster or title to show, so the cast screen is not set up
        // and local playback is left alone.
        if (item == null) {
            return;
        }

        binding.fragmentFullCastPlaceholder.setVisibility(View.VISIBLE);

        // Saturation 0 turns the poster image grayscale.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorNormalFilter = new ColorMatrixColorFilter(colorMatrix);
        binding.fragmentFullVideoCastPlaceholderImage.setColorFilter(colorNormalFilter);

        binding.fragmentFullVideoCastPlaceholderImage.setImage(item.getPoster());
        binding.fragmentFullVideoCastText.setText(String.format(getString(R.string.cast_casting_to_device), deviceName));

        // Local playback is paused and released, and the controls stay disabled until
        // onStopChromecast enables them again.
        playerControlListener.pause(false);
        playerControlListener.releasePlayer();

        enableControls(false);
    }

    @Override
    public void onStopChromecast() {
        binding.fragmentFullCastPlaceholder.setVisibility(View.GONE);
        enableControls(true);
    }

    @Override
    public void controlsSetVisibilityGone() {
        controller.setVisibility(View.GONE);
    }

    @Override
    public void controlsSetVisibilityVisible() {
        controller.setVisibility(View.VISIBLE);
    }

    public void enableControls(boolean enable) {
        // Does nothing while the controller is not yet built.
        if (controller != null) {
            controller.enableControls(enable);
        }
    }

    @Override
    public void activeSubtitles(boolean active) {
        controller.setSubtitlesButtonEnabled(active);
    }

    @Override
    public void activeQuality(boolean active) {
        // While casting, the quality menu button is left as it is.
        if (!playerControlListener.isChromecastAlive()) {
            controller.setEnabledButtonMenu(active);
        }
        Logger.debug(TAG, "quality ready");
    }

    @Override
    public void activeMultiLanguage(boolean active) {
        if (controller != null) {
            controller.setMultiAudioButtonEnabled(active);
        }
    }

    @Override
    public boolean isPlaybackAllowed() {
        // Always allows playback in this class.
        return true;
    }

    public void setEnabledButtonsControls(boolean enable) {
        controller.setEnabledButtonsControls(enable);
    }

    @Override
    public void updateItem(Item item) {
        if (item == null) {
            return;
        }
        // The stored item is the current translation, while the type checks below read the item as
        // passed in.
        this.item = ItemUtils.getCurrentTranslation(item);
        updateControls();
        controller.show();
        // A movie hides both step controls; an episode keeps whatever onHasNext and onHasPrevious
        // set.
        if (item.getType().equals("item_mov_vod")) {
            controller.hidePrevControl();
            controller.hideNextControl();
        } else if (!item.getType().equals("item_mov_episode")) {
            controller.hideNextControl();
            controller.showNextControl();
        }
        // Keeps analytics on the new item, in the same shape newInstance builds, so a purchase
        // redirect reports its id.
        applyAnalyticsData(new AnalyticsData.Builder().setScreenId(item.getId()).setScreenType("get_item").build());
    }

    @Override
    public void onDialogClosed() {
        controller.show();
    }

    @Override
    public boolean isDialogOpen() {
        return isDialogOpen;
    }

    @Override
    public void onVerticalPlayer() {
        controller.onVerticalPlayer();
    }

    @Override
    public void onHorizontalPlayer() {
        controller.onHorizontalPlayer();
    }

    public void setDialogOpen(boolean dialogOpen) {
        // Opening a dialog pauses playback; closing only clears the flag and does not resume.
        if (dialogOpen) {
            if (playerControlListener != null) {
                playerControlListener.pause(false);
            }
        }
        isDialogOpen = dialogOpen;
    }

    @Override
    public void limitedRights(boolean limited) {
        isLimitedRights = limited;
        Logger.debug(TAG, "limitedRights -> isLimitedRights: " + limited);
        // Limited rights turn seeking off and show preview time instead; unlimited does the
        // reverse.
        controller.enableSeekControls(!isLimitedRights);
        controller.enablePreviewTime(isLimitedRights);
    }

    @Override
    public void viewEnabled(boolean enabled) {
        setViewEnable(controller, enabled);
    }

    @Override
    public void setPreviewProgress(long value) {
        controller.setPreviewProgress(value);
    }

    @Override
    public void updateItemPlayData(ItemPlayData playData) {
        // A null error reason means the item can play and nothing is shown; unlisted reasons are
        // ignored as well.
        if (playData.getErrorReason() != null) {
            switch (playData.getErrorReason()) {

                case BECOME_AIS:
                case TIME_LEFT:
                    // Both time-related reasons go through showTimeDeficiencyDialog, which in this
                    // class opens the same subscribe dialog.
                    showTimeDeficiencyDialog(playerControlListener.isVertical());
                    break;
                case SUBSCRIBE:
                    purchaseVideo(item);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void playItem(Item item) {
        playerControlListener.loadVideo(item);
    }

    @Override
    public void onHasNext(boolean hasNext) {
        // Besides switching the control, the flag decides auto-advance in onEnd.
        if (hasNext) {
            controller.showNextControl();
            this.hasNext = true;
        } else {
            controller.hideNextControl();
            this.hasNext = false;
        }
        // Both availability callbacks also make the whole controller visible.
        controller.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHasPrevious(boolean hasPrevious) {
        if (hasPrevious) {
            controller.showPrevControl();
        } else {
            controller.hidePrevControl();
        }
        controller.setVisibility(View.VISIBLE);
    }

    protected void purchaseVideo(Item item) {
        // Success clears the dialog flag and opens the purchase screen; cancel clears it,
        // dismisses the dialog and leaves the player by a back press while still attached.
        subscribeDialog = new SubscribeDialog(new SubscribeDialog.Callback() {

            @Override
            public void onSuccess(Item item) {
                setDialogOpen(false);
                redirectToSubscribePage(item);
            }

            @Override
            public void onCancelled(Item item) {
                setDialogOpen(false);
                if (subscribeDialog != null) {
                    subscribeDialog.dismiss();
                }
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        })
                .build(getContext(), item);

        // Set before showing, so playback is paused while the dialog is up.
        setDialogOpen(true);
        LanguageHelperKt.updateLanguage(getContext());
        subscribeDialog.show();
    }

    protected void redirectToSubscribePage(Item item) {
        // Request code 1; the screen id and type come from the analytics data, which updateItem
        // keeps on the current item.
        startActivityForResult(PurchaseActivity.getStartIntent(getActivity(), item, getAnalyticsData().getScreenId(), getAnalyticsData().getScreenType()), 1);
    }

    protected void showTimeDeficiencyDialog(Boolean isVertical) {
        // Opens the same subscribe dialog as SUBSCRIBE; being protected, it can be overridden.
        purchaseVideo(item);
    }

    private void onScreenReady() {
        // Reports the screen once its view is set up, with the analytics data from the arguments
        // and the open-screen time held by AnalyticsDataHelper.
        PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper().screenReady(getAnalyticsData(), getAnalyticsData().getScreenType(), false, AnalyticsDataHelper.getInstance().getOpenScreenTime());
    }
}
