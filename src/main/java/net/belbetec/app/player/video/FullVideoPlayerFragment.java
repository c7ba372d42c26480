/*
 * Shows a video controller over a player that the host activity drives through
 * PlayerControlListener; button presses go out to that listener, and player state, item changes
 * and availability come back through the listener interfaces this fragment implements. The item
 * arrives in the arguments and is replaced by its current translation, whose title and description
 * the controller shows. The controller is built in onViewCreated, and most callbacks then use it
 * without a null check, so they assume the view exists. On resume, the availability check may open
 * a subscribe or preview-time dialog. When casting starts, the video gives way to a greyscale
 * poster and the local player is released.
 */
package net.belbetec.app.player.video;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.gui.BaseFragment;
import net.belbetec.app.gui.browser.BrowserActivity;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.gui.purchase.PurchaseActivity;
import net.belbetec.app.gui.purchase.SubscribeDialog;
import net.belbetec.app.gui.settings.preferences.PreferencesWrapper;
import net.belbetec.app.player.NextEpisodeListener;
import net.belbetec.app.player.PlayerControlListener;
import net.belbetec.app.player.PlayerStateUpdateListener;
import net.belbetec.app.util.ItemUtils;
import net.belbetec.app.util.NetUtil;
import net.belbetec.app.util.TextAdapter;
import net.belbetec.app.util.playback.ItemPlayData;
import net.belbetec.logger.Logger;

public class FullVideoPlayerFragment extends BaseFragment implements VideoControllerView.OnClickButtonsListener,
        PlayerStateUpdateListener, NextEpisodeListener {

    public static final String TAG = "FullVideoPlayerFragment";

    /**
     * Argument key under which newInstance stores the serialized item that onCreate reads back.
     */
    static final String ARG_ITEM = "arg_item";
    static final String ARG_IS_TRAILER = "arg_is_trailer";

    @BindView(R.id.fragment_full_video_container) FrameLayout container;
    @BindView(R.id.fragment_full_cast_placeholder) RelativeLayout castPlaceholder;
    @BindView(R.id.fragment_full_video_cast_placeholder_image) WebImageView castPlaceholderImage;
    @BindView(R.id.fragment_full_video_cast_text) TextView castText;

    private VideoControllerView controller;
    /**
     * Auto-hide delay for the controller builder, set in onCreate as the stored preference times
     * 1000, so a preference of 5 gives 5000.
     */
    private int controlsTimeout;
    private Item item;
    private PlayerControlListener playerControlListener;
    /**
     * Resize mode index from 0 to 3 that is passed to changeResizeMode; onClick steps it in a
     * fixed cycle.
     */
    private int currentType = 0;
    /**
     * Last value reported by onHasNext; onEnd uses it to choose between loading the next video and
     * exiting.
     */
    private boolean hasNext;
    /**
     * Kept so that onPause can dismiss the subscribe or purchase dialog opened by purchaseVideo.
     */
    private SimpleDialog subscribeDialog;

    /**
     * onCreate reads the item back under ARG_ITEM, so fragments created any other way have no item
     * to play.
     */
    public static FullVideoPlayerFragment newInstance(Item item) {
        Bundle bundle = new Bundle();
        FullVideoPlayerFragment fragment = new FullVideoPlayerFragment();
        bundle.putSerializable(ARG_ITEM, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_full_video_player;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching fails with a
        // NullPointerException instead of leaving the field null.
        if (context instanceof PlayerControlListener) {
            playerControlListener = (PlayerControlListener) context;
        } else {
            throw new NullPointerException("Activity must implement PlayerControlListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Item baseItem = (Item) getArguments().getSerializable(ARG_ITEM);
        // The fragment plays and displays the item's current translation, not the passed item
        // itself.
        item = ItemUtils.getCurrentTranslation(baseItem);
        controlsTimeout = new PreferencesWrapper(getContext()).getPlayerControllerTimeout() * 1000;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller must exist before the control calls below, which use it without a null
        // check.
        setupControls();
        // Tapping the video area shows or hides the controller.
        container.setOnClickListener(v -> {
            if (controller != null) {
                controller.toggleControllerView();
            }
        });
        // The fragment starts with next, previous, subtitle and audio controls off; onHasNext,
        // onHasPrevious, activeSubtitles and activeMultiLanguage turn them on once the player
        // reports them.
        controller.hideNextControl();
        controller.hidePrevControl();
        controller.setSubtitlesButtonEnabled(false);
        controller.setMultiAudioButtonEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a listener already set in onAttach is wired to the controller here; if the field
        // was null but the activity implements the interface, the field is set without wiring the
        // controller in this pass.
        if (playerControlListener != null) {
            Logger.debug(TAG, "onResume");
            controller.setMediaPlayerControlListener(playerControlListener);
            controller.onResume();
        } else if (getActivity() instanceof PlayerControlListener) {
                playerControlListener = (PlayerControlListener) getActivity();
        } else {
            throw new NullPointerException("Activity must implement PlayerControlListener");
        }
        // The availability check runs on every resume, so a missing subscription or used-up
        // preview time can open its dialog again each time the fragment returns.
        updateItemPlayData(NSApplication.getApplication().getAvailabilityValidator().canPlayItem(item));
    }

    @Override
    public void onStop() {
        // The player is paused and released when the fragment stops, before the controller is
        // destroyed.
        if (playerControlListener != null) {
            playerControlListener.pause();
            playerControlListener.releasePlayer();
        }
        super.onStop();
        controller.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        controller.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (subscribeDialog != null) {
            subscribeDialog.dismiss();
        }
        controller.onPause();
        // Detaches the listener so the controller does not drive the player while paused; onResume
        // and onReady attach it again.
        controller.setMediaPlayerControlListener(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_controller_resize:
                // Restarts the auto-hide timer so the controls stay up while the user cycles
                // through modes.
                controller.recreateAutoHide();
                // The cycle runs 0 to 3, 3 to 2, 2 to 1 and 1 back to 0. For example, the first
                // press from the initial 0 sets the fill icon and mode 3, and a second press sets
                // the width icon and mode 2.
                switch (currentType) {
                    case 0:
                        controller.setResizeButtonIcon(R.drawable.ic_ar_fill);
                        currentType = 3;
                        break;
                    case 1:
                        controller.setResizeButtonIcon(R.drawable.ic_ar_crop);
                        currentType = 0;
                        break;
                    case 2:
                        controller.setResizeButtonIcon(R.drawable.ic_ar_height);
                        currentType = 1;
                        break;
                    case 3:
                        controller.setResizeButtonIcon(R.drawable.ic_ar_width);
                        currentType = 2;
                        break;
                    default:
                        break;
                }
                playerControlListener.changeResizeMode(currentType);
                break;
            case R.id.video_controller_subtitles:
                controller.toggleControllerView();
                playerControlListener.showSubtitles();
                break;
            case R.id.video_controller_menu_button:
                controller.toggleControllerView();
                playerControlListener.showQuality();
                break;
            case R.id.video_controller_multiaudio:
                controller.toggleControllerView();
                playerControlListener.showMultiLanguage();
                break;
            case R.id.video_controller_next:
                // Without a connection, onReady re-enables the controls and a retry toast is shown
                // instead of loading.
                if (!NetUtil.isConnected(getActivity())) {
                    onReady();
                    Toast.makeText(getActivity(), R.string.dialog_retry_message, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Next and previous stay disabled until updateControls re-enables them when the
                // new item arrives, which blocks repeated presses while loading.
                controller.enableNextPrevControls(false);
                playerControlListener.loadNextVideo();
                break;
            case R.id.video_controller_previous:
                if (!NetUtil.isConnected(getActivity())) {
                    onReady();
                    Toast.makeText(getActivity(), R.string.dialog_retry_message, Toast.LENGTH_SHORT).show();
                    return;
                }
                controller.enableNextPrevControls(false);
                // Unlike the next request, the previous request carries the current item's id.
                playerControlListener.loadPrevVideo(item.getId());
                break;
            case R.id.video_controller_player_stats_button:
                controller.toggleControllerView();
                playerControlListener.togglePlayerStats();
                break;
            default:
                break;
        }
    }

    private void setupControls() {
        controller = new VideoControllerView.VideoControllerBuilder(getActivity(), playerControlListener)
                .withVideoTitle(item.getTitle())
                .withVideoSubTitle(item.getDescription())
                .withButtonsListener(this)
                .withPlayerStateUpdateListener(this)
                .withControllerTimeout(controlsTimeout)
                .setRewindStep(new PreferencesWrapper(getContext()).getSeekInterval())
                .build(container);
        TextAdapter.setDefaultTypeface(controller);
    }

    /**
     * Refreshes title and description from the current item and re-enables seek, next, previous
     * and all other controls; updateItem calls it whenever the item changes.
     */
    private void updateControls() {
        controller.setTitle(item.getTitle());
        controller.setSubTitle(item.getDescription());
        controller.updateControls();
        controller.enableSeekControls(true);
        controller.enableNextPrevControls(true);
        enableControls(true);
    }

    @Override
    public void onEnd() {
        // When playback ends, it moves on only if the last onHasNext reported a next item;
        // otherwise it asks the host to exit.
        if (hasNext) {
            playerControlListener.loadNextVideo();
        } else {
            playerControlListener.exit();
        }
    }

    @Override
    public void onIdle() { }

    @Override
    public void onReady() {
        // Re-enables the buttons, reattaches the listener detached in onPause, restarts auto-hide
        // and clears any error shown; the next and previous handlers also call it after a press
        // that failed for lack of a connection.
        setEnabledButtonsControls(true);
        controller.setMediaPlayerControlListener(playerControlListener);
        controller.recreateAutoHide();
        playerControlListener.hideError();
    }

    @Override
    public void onBuffering() {
        // The menu button stays disabled during buffering until activeQuality enables it again.
        controller.setEnabledButtonMenu(false);
    }

    @Override
    public void onStartChromecast(String deviceName) {
        // Without an item there is no poster to show, so the cast placeholder stays hidden and the
        // local player keeps its state.
        if (item == null) {
            return;
        }
        castPlaceholder.setVisibility(View.VISIBLE);
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 turns the poster greyscale.
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        castPlaceholderImage.setColorFilter(filter);
        castPlaceholderImage.setImage(item.getPoster());
        castText.setText(String.format(getString(R.string.cast_casting_to_device), deviceName));
        // Local playback stops and the player is released while the device plays; the controls
        // stay disabled until onStopChromecast.
        playerControlListener.pause();
        playerControlListener.releasePlayer();
        enableControls(false);
    }

    @Override
    public void onStopChromecast() {
        castPlaceholder.setVisibility(View.GONE);
        enableControls(true);
    }

    public void enableControls(boolean enable) {
        if (controller != null) {
            controller.enableControls(enable);
        }
    }

    @Override
    public void activeSubtitles(boolean enable) {
        controller.setSubtitlesButtonEnabled(enable);
    }

    @Override
    public void activeQuality(boolean enable) {
        // While casting, the menu button is left as it is, whatever value enable has.
        if (!playerControlListener.isChromecastAlive()) {
            controller.setEnabledButtonMenu(enable);
        }
        Logger.debug(TAG, "quality ready");
    }

    @Override
    public void activeMultiLanguage(boolean enable) {
        if (controller != null) {
            controller.setMultiAudioButtonEnabled(enable);
        }
    }

    public void setEnabledButtonsControls(boolean enable) {
        controller.setEnabledButtonsControls(enable);
    }

    @Override
    public void updateItem(Item item) {
        // A null item leaves the current item and the controls unchanged.
        if (item == null) {
            return;
        }
        this.item = ItemUtils.getCurrentTranslation(item);
        updateControls();
        controller.show();
        // Type item_mov_vod hides both next and previous. Any other type ends with next shown,
        // since the hide is immediately followed by a show, and previous left as it was.
        switch (item.getType()) {
            case "item_mov_vod":
                controller.hidePrevControl();
                controller.hideNextControl();
                break;
            default:
                controller.hideNextControl();
                controller.showNextControl();
                break;
        }
    }

    @Override
    public void onDialogClosed() {
        controller.show();
    }

    @Override
    public void limitedRights(boolean enable) {
        // With limited rights, seeking is turned off and the preview time is shown; without them,
        // the reverse applies.
        controller.enableSeekControls(!enable);
        controller.enablePreviewTime(enable);
    }

    @Override
    public void viewEnabled(boolean enable) {
        setViewEnable(controller, enable);
    }

    @Override
    public void setPreviewProgress(long progress) {
        controller.setPreviewProgress(progress);
    }

    @Override
    public void updateItemPlayData(ItemPlayData itemPlayData) {
        // Only an error reason opens a dialog; a null reason means the item can play, and nothing
        // happens.
        if (itemPlayData.getErrorReason() != null) {
            switch (itemPlayData.getErrorReason()) {
                case SUBSCRIBE:
                    purchaseVideo(item);
                    break;
                case TIME_LEFT:
                    showTimeDeficiencyDialog(R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_ais_user,
                            R.string.non_ais_preview_remaining_dialog_title);
                    break;
                // BECOME_AIS shows the same message and title as TIME_LEFT.
                case BECOME_AIS:
                    showTimeDeficiencyDialog(R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_ais_user,
                            R.string.non_ais_preview_remaining_dialog_title);
                default:
                    break;
            }
        }
    }

    @Override
    public void onHasNext(boolean hasNext) {
        if (hasNext) {
            controller.showNextControl();
            this.hasNext = true;
        } else {
            controller.hideNextControl();
            this.hasNext = false;
        }
        // The controller is made visible whenever the availability of next or previous is
        // reported.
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

    public void purchaseVideo(Item item) {
        // When isAISCustomer is true and isFBB is false, a subscribe dialog leads to the purchase
        // screen; in every other case a message-only dialog is shown.
        if (NSGlobals.getInstance().isAISCustomer() && !NSGlobals.getInstance().isFBB()) {
            subscribeDialog = new SubscribeDialog(new SubscribeDialog.Callback() {
                @Override
                public void onSuccess(Item item) {
                    redirectToSubscribePage(item);
                }

                @Override
                public void onCancelled(Item item) {
                    // Cancelling closes the dialog and backs out of the player through the
                    // activity; getActivity can be null once the fragment is detached.
                    if (subscribeDialog != null) {
                        subscribeDialog.dismiss();
                    }
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            }).build(getContext(), item);
        } else {
            subscribeDialog = buildSecondScreenPurchaseDialog();
        }
        subscribeDialog.show();

    }

    private void redirectToSubscribePage(Item item) {
        startActivityForResult(PurchaseActivity.getStartIntent(getActivity(), item), 10);
    }

    public SimpleDialog buildSecondScreenPurchaseDialog() {
        // With a null title, only the message text appears.
        return new SimpleDialog.DialogBuilder(getContext())
                .setTitle(null)
                .setMessage(getString(R.string.second_screen_purchase_dialog_text))
                .build();
    }

    private void showTimeDeficiencyDialog(@StringRes int message, @StringRes int dialogTitle) {
        new SimpleDialog.DialogBuilder(getContext())
                .setTitle(getContext().getString(dialogTitle))
                .setMessage(getContext().getString(message))
                .setPositiveClickListener(dialog -> {
                    playerControlListener.hideProgress();
                    enableControls(false);
                })
                .setNeutralButtonText(R.string.non_ais_preview_remaining_dialog_info_button_text)
                .setNeutralClickListener(dialog -> {
                    // The info button routes by customer flags. isAISCustomer with isFBB gets the
                    // message-only purchase dialog, isAISCustomer alone gets the purchase screen
                    // for the current item, and everyone else gets a browser page whose URL is
                    // built from a string resource and the access token.
                    NSGlobals instance = NSGlobals.getInstance();
                    if (instance.isAISCustomer()) {
                        if (instance.isFBB()) {
                            buildSecondScreenPurchaseDialog().show();
                            enableControls(false);
                        } else {
                            redirectToSubscribePage(item);
                        }
                    } else {
                        String vdoAccessToken = NSGlobals.getInstance().getAccessToken();
                        String vdoUrl = getResources().getString(R.string.vdo_store_url_access_token, vdoAccessToken);
                        startActivity(BrowserActivity.getStartIntent(getContext(), vdoUrl));
                        enableControls(false);

                    }
                })
                .build()
                .show();
    }
}
