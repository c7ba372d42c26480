package net.belbetec.lib.player.multiview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.gms.cast.framework.CastButtonFactory;

import net.belbetec.api.response.common.Item;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.util.playback.playback.ItemPlayData;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.MultiviewFragmentBinding;
import net.belbetec.lib.gui.common.BaseAnalyticsFragment;
import net.belbetec.lib.player.PlayerControlListener;
import net.belbetec.lib.player.PlayerStateUpdateListener;
import net.belbetec.lib.player.video.ViewAnimator;
import net.belbetec.lib.util.SharingHelper;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;

/**
 * Four-tile multiview screen: tapping a tile plays that stream, and the back control returns to
 * the parent multiview item saved in preferences under "mv_parent".
 */
public class MultiViewFragment extends BaseAnalyticsFragment implements PlayerStateUpdateListener {
    public static final String TAG = "MultiViewFragment";

    public static MultiViewFragment newInstance(Item item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ITEM, item);
        // the screen's analytics data, as updateItem sets it for a later item
        bundle.putParcelable(ARG_ANALYTICS_DATA, new AnalyticsData.Builder().setScreenId(item.getId()).setScreenType("get_item").build());
        MultiViewFragment fragment = new MultiViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static final String ARG_ITEM = "arg_item";

    private static final long ANIMATE_TIME = 300;

    private static final int TYPE_MAIN_STREAM = 0;
    private static final int TYPE_ITEM_STREAM = 1;

    protected SharedPreferences preferences;

    private MultiviewFragmentBinding binding;

    private PlayerControlListener playerControlListener;

    private Item item;

    /**
     * Either TYPE_MAIN_STREAM (the multiview grid) or TYPE_ITEM_STREAM (a single tile's stream);
     * used to pick the cast placeholder.
     */
    private int currentState = TYPE_MAIN_STREAM;
    /**
     * Resize mode sent to changeResizeMode, cycling fit -> fill -> fixed height -> fixed width ->
     * fit.
     */
    private int currentType = AspectRatioFrameLayout.RESIZE_MODE_FIT;

    /**
     * Controls start shown, and the first hide is scheduled in onViewCreated.
     */
    private boolean isShow = true;
    private boolean isMainStream = true;
    /**
     * While true, activeQuality leaves the quality button as limitedRights set it.
     */
    private boolean isLimitedRights = false;

    private int controlsTimeout;
    private Handler handler;

    /**
     * Creates the root view of the fragment.
     *
     * @param inflater  The layout inflater used to inflate the view.
     * @param container The parent view group that will contain the fragment's UI.
     * @return The root view of the fragment.
     */
    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, ViewGroup container) {
        binding = MultiviewFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * The method that will be called when the fragment is created.
     *
     * @param savedInstanceState The saved state of the fragment, if it is being re-constructed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences kept under "mv" hold the parent multiview id across fragments.
        preferences = getActivity().getSharedPreferences("mv", Context.MODE_PRIVATE);
    }

    /**
     * Called when the fragment is attached to an activity.
     *
     * @param context The context of the activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity is required; attaching to any other context fails at once.
        if (context instanceof PlayerControlListener) {
            playerControlListener = (PlayerControlListener) context;
        } else {
            throw new NullPointerException(
                    "Activity must implement PlayerControlListener");
        }
    }

    /**
     * This is called immediately after the view has been created, when the fragment's
     * view hierarchy has been set up. It's a good place to setup the fragment's
     * views and initialize any data or state.
     *
     * @param view               The view that was created.
     * @param savedInstanceState If non-null, contains any previous state of the fragment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        handler = new Handler();

        // The preference is in seconds; the Handler takes milliseconds, so 5 becomes 5000.
        controlsTimeout = MobileApplication.getApplication()
                .getUserPreference()
                .getPlayerControllerTimeout() * 1000;

        // item is assumed non-null from here on, since the type check below calls item.getType()
        // unguarded.
        item = (Item) getArguments().getSerializable(ARG_ITEM);

        if (item != null && item.getStreams() != null) {
            isMainStream = true;

            if (item.getStreams().getTopLeft() != null) {
                binding.topLeftText.setText(item.getStreams().getTopLeft().getTitle());
            }
            if (item.getStreams().getTopRight() != null) {
                binding.topRightText.setText(item.getStreams().getTopRight().getTitle());
            }
            if (item.getStreams().getBottomLeft() != null) {
                binding.bottomLeftText.setText(item.getStreams().getBottomLeft().getTitle());
            }
            if (item.getStreams().getBottomRight() != null) {
                binding.bottomRightText.setText(item.getStreams().getBottomRight().getTitle());
            }
        }

        binding.previewTimeRemainingGroup.setVisibility(View.GONE);
        // Controls auto-hide after the timeout unless a tap reschedules them.
        handler.postDelayed(hideCallback, controlsTimeout);

        binding.fragmentStreamBack.setOnClickListener(v -> showMultiview());
        binding.multiviewContainer.setOnClickListener(v -> showControls());

        // The cast button is wired only when the config enables Chromecast.
        if (PlayApplication.getApplication().getConfig().getPlayer().getChromecast()) {
            CastButtonFactory.setUpMediaRouteButton(getActivity(), binding.mediaRouteButton);
            binding.mediaRouteButton.setOnClickListener(v -> {
                binding.mediaRouteButton.setTag(getResources().getString(R.string.cast_button_is_clicked));
            });
        }

        binding.videoControllerBack.setOnMenuButtonClickListener(v -> {
            playerControlListener.onBackPressedByControl();
            getActivity().finish();
        });

        binding.topLeft.setOnClickListener(v -> {
            clickTopLeft();
        });
        binding.topRight.setOnClickListener(v -> {
            clickTopRight();
        });
        binding.bottomLeft.setOnClickListener(v -> {
            clickBottomLeft();
        });
        binding.bottomRight.setOnClickListener(v -> {
            clickBottomRight();
        });
        binding.fragmentMultiviewResize.setOnClickListener(v -> {
            clickResizeButton();
        });
        binding.fragmentMultiviewQualityButton.setOnClickListener(v -> {
            clickQuality();
        });
        binding.videoControllerShare.setOnClickListener(v -> {
            clickShare();
        });

        // Only a real multiview item records itself as the parent; any other item drops a parent an
        // earlier session stored and opens directly in single-stream mode with the grid hidden.
        if ("item_multiview".equals(item.getType())) {
            // commit() writes synchronously, so clickShare and showMultiview read the new id at
            // once.
            preferences.edit().putString("mv_parent", item.getId()).commit();
        } else {
            preferences.edit().remove("mv_parent").commit();
            hideMultiview();
        }

        onScreenReady();
    }

    /**
     * Called when the fragment is no longer resumed.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Dropping every pending callback stops hideCallback from running against a paused
        // fragment.
        handler.removeCallbacksAndMessages(null);
        playerControlListener = null;
    }

    /**
     * Called when the fragment is no longer visible to the user.
     */
    @Override
    public void onStop() {
        super.onStop();

        playerControlListener = null;
    }

    /**
     * Called when the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

        // onPause and onStop clear the listener, so it is taken again from the activity on resume.
        if (playerControlListener == null) {
            if (getActivity() instanceof PlayerControlListener) {
                playerControlListener = (PlayerControlListener) getActivity();
            } else {
                throw new NullPointerException(
                        "Activity must implement PlayerControlListener");
            }
        }

        // Resuming while a cast session is live restores the cast placeholder; otherwise it is
        // hidden.
        if (playerControlListener.isChromecastAlive()) {
            onStartChromecast(playerControlListener.getChromecastName());
        } else {
            binding.fragmentMultiviewCastPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Click on the top left corner of the screen
     */
    public void clickTopLeft() {
        if (item.getStreams() != null
                && item.getStreams().getTopLeft() != null) {
            startLoadStreamVideo(item.getStreams().getTopLeft().getId());
        }
    }

    /**
     * Click on the top right corner of the screen
     */
    public void clickTopRight() {
        if (item.getStreams() != null
                && item.getStreams().getTopRight() != null) {
            startLoadStreamVideo(item.getStreams().getTopRight().getId());
        }
    }

    /**
     * Click on the bottom left corner of the screen
     */
    public void clickBottomLeft() {
        if (item.getStreams() != null
                && item.getStreams().getBottomLeft() != null) {
            startLoadStreamVideo(item.getStreams().getBottomLeft().getId());
        }
    }

    /**
     * Click on the bottom right corner of the screen
     */
    public void clickBottomRight() {
        if (item.getStreams() != null
                && item.getStreams().getBottomRight() != null) {
            startLoadStreamVideo(item.getStreams().getBottomRight().getId());
        }
    }

    /**
     * Click on the resize button
     */
    public void clickResizeButton() {
        // Each tap moves to the next mode and shows the icon for the mode after it.
        switch (currentType) {
            case AspectRatioFrameLayout.RESIZE_MODE_FIT:
                setResizeButtonIcon(R.drawable.ic_ar_fill);
                currentType = AspectRatioFrameLayout.RESIZE_MODE_FILL;
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FILL");
                break;
            case AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH:
                setResizeButtonIcon(R.drawable.ic_ar_crop);
                currentType = AspectRatioFrameLayout.RESIZE_MODE_FIT;
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FIT");
                break;
            case AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT:
                setResizeButtonIcon(R.drawable.ic_ar_width);
                currentType = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FIXED_WIDTH");
                break;
            case AspectRatioFrameLayout.RESIZE_MODE_FILL:
                setResizeButtonIcon(R.drawable.ic_ar_height);
                currentType = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FIXED_HEIGHT");
                break;
        }
        // Called even when currentType matched no case, resending the unchanged mode.
        playerControlListener.changeResizeMode(currentType);
    }

    /**
     * Click on the quality button
     */
    public void clickQuality() {
        playerControlListener.showQuality();
    }

    /**
     * Click on the share button
     */
    public void clickShare() {
        if (item != null) {
            // Shares the parent multiview, not the tile now playing: the id comes from
            // "mv_parent", falling back to this item's id.
            Item shareItem = new Item() {
                @Override
                public String getTitle() {
                    return item.getTitle();
                }

                @Override
                public String getId() {
                    return preferences.getString("mv_parent", item.getId());
                }

                @Override
                public String getScreenType() {
                    return null;
                }

                @Override
                public String getType() {
                    return "item_multiview";
                }
            };

            SharingHelper.share(getActivity(), shareItem);
        }
    }

    private Runnable hideCallback = () -> {
        hideControls();
    };

    private void startLoadStreamVideo(String streamId) {
        // Shows the single-stream cast placeholder before loading when a cast session is live.
        if (playerControlListener != null && playerControlListener.isChromecastAlive()) {
            showStreamCasting(playerControlListener.getChromecastName());
        }

        // -1 resets the quality choice for the newly loaded stream.
        playerControlListener.setQualityType(-1);
        playerControlListener.loadVideo(streamId);
        hideMultiview();
    }

    /**
     * Switches to single-stream mode: the fragment back button replaces the activity back control.
     */
    private void hideMultiview() {
        binding.videoControllerBack.setVisibility(View.GONE);
        binding.videoControllerBack.setEnabled(false);
        binding.fragmentStreamBack.setVisibility(View.VISIBLE);
        binding.mulitview.setVisibility(View.GONE);

        currentState = TYPE_ITEM_STREAM;
        isMainStream = false;
    }

    public MediaRouteButton getMediaRouteButton() {
        return binding.mediaRouteButton;
    }

    private void showMultiview() {
        playerControlListener.setQualityType(-1);

        // Schedules an auto-hide; showControls below may schedule another.
        handler.postDelayed(hideCallback, controlsTimeout);

        currentState = TYPE_MAIN_STREAM;
        binding.videoControllerBack.setVisibility(View.VISIBLE);
        binding.videoControllerBack.setEnabled(true);
        binding.fragmentStreamBack.setVisibility(View.GONE);
        binding.mulitview.setVisibility(View.VISIBLE);

        currentState = TYPE_MAIN_STREAM;
        isMainStream = true;

        if (isShow) {
            binding.mulitview.setAlpha(1f);
        } else {
            showControls();
        }

        if (playerControlListener != null && playerControlListener
                .isChromecastAlive()) {
            showMultiViewCasting();
        }

        // Reloads the parent multiview stream, falling back to this item's id when none was saved.
        playerControlListener.loadVideo(preferences.getString("mv_parent", item.getId()));
    }

    /**
     * The method that will be called when the fragment starts casting.
     *
     * @param chromecastName The name of the chromecast device.
     */
    @Override
    public void onStartChromecast(String chromecastName) {
        // Ignored between onPause and onResume, when the listener is null.
        if (playerControlListener == null) {
            return;
        }

        binding.fragmentMultiviewResize.setVisibility(View.GONE);
        binding.fragmentMultiviewQualityButton.setVisibility(View.GONE);
        binding.fragmentMultiviewCastText.setVisibility(View.VISIBLE);
        binding.fragmentMultiviewCastText.setText(String.format(getString(R.string.cast_from), chromecastName));

        if (currentState == TYPE_MAIN_STREAM) {
            showMultiViewCasting();
        } else if (currentState == TYPE_ITEM_STREAM) {
            showStreamCasting(chromecastName);
        }

        // Local playback is paused and released because the video now plays on the cast device.
        playerControlListener.pause(false);
        playerControlListener.releasePlayer();
    }

    private void showMultiViewCasting() {
        binding.fragmentMultiviewCastPlaceholder.setVisibility(View.VISIBLE);
        binding.fragmentMultiviewCastPlaceholderImage.setVisibility(View.GONE);
        binding.topLeftImage.setVisibility(View.VISIBLE);

        // Tile images are shown even for empty slots; only their backdrops are skipped.
        if (item.getStreams() != null) {
            if (item.getStreams().getTopLeft() != null) {
                binding.topLeftImage.setImage(item.getStreams().getTopLeft().getBackdrop());
            }

            binding.topRightImage.setVisibility(View.VISIBLE);
            if (item.getStreams().getTopRight() != null) {
                binding.topRightImage.setImage(item.getStreams().getTopRight().getBackdrop());
            }

            binding.bottomLeftImage.setVisibility(View.VISIBLE);
            if (item.getStreams().getBottomLeft() != null) {
                binding.bottomLeftImage.setImage(item.getStreams().getBottomLeft().getBackdrop());
            }

            binding.bottomRightImage.setVisibility(View.VISIBLE);
            if (item.getStreams().getBottomRight() != null) {
                binding.bottomRightImage.setImage(item.getStreams().getBottomRight().getBackdrop());
            }
        }
    }

    private void showStreamCasting(String chromecastName) {
        // Saturation 0 shows the backdrop in greyscale behind the cast placeholder.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        binding.fragmentMultiviewCastPlaceholderImage.setColorFilter(filter);
        binding.fragmentMultiviewCastPlaceholderImage.setImage(item.getBackdrop());

        binding.fragmentMultiviewCastPlaceholder.setVisibility(View.VISIBLE);
        binding.fragmentMultiviewCastPlaceholderImage.setVisibility(View.VISIBLE);
    }

    /**
     * The method that will be called when the fragment stops casting.
     */
    @Override
    public void onStopChromecast() {
        if (playerControlListener == null) {
            return;
        }

        // Undoes onStartChromecast and showMultiViewCasting, though the cast text stays visible.
        binding.fragmentMultiviewCastPlaceholder.setVisibility(View.GONE);
        binding.topLeftImage.setVisibility(View.GONE);
        binding.topRightImage.setVisibility(View.GONE);
        binding.bottomLeftImage.setVisibility(View.GONE);
        binding.bottomRightImage.setVisibility(View.GONE);
        binding.fragmentMultiviewResize.setVisibility(View.VISIBLE);
        binding.fragmentMultiviewQualityButton.setVisibility(View.VISIBLE);
    }

    /**
     * The method that will be called when the player controls should be hidden.
     */
    @Override
    public void controlsSetVisibilityGone() {

    }

    /**
     * The method that will be called when the player controls should be shown.
     */
    @Override
    public void controlsSetVisibilityVisible() {

    }

    /**
     * The method that will be called when the fragment's dialogs are closed.
     */
    @Override
    public void onDialogClosed() {

    }

    /**
     * The method that will be called when the state of the quality button changes.
     *
     * @param state the new state of the quality button
     */
    @Override
    public void activeQuality(boolean state) {
        // Ignored under limited rights, so the disabled state set by limitedRights holds.
        if (!isLimitedRights && binding.fragmentMultiviewQualityButton != null) {
            binding.fragmentMultiviewQualityButton.setEnabled(state);
            // Disabled shows at half opacity.
            binding.fragmentMultiviewQualityButton.setAlpha(state ? 1f : 0.5f);
        }
    }

    /**
     * The method that will be called when the state of the multi-language bar changes.
     *
     * @param state the new state of the multi-language bar
     */
    @Override
    public void activeMultiLanguage(boolean state) {

    }

    /**
     * The method that will be called when the state of the subtitles bar changes.
     *
     * @param state the new state of the subtitles bar
     */
    @Override
    public void activeSubtitles(boolean state) {

    }

    /**
     * This method will be called when the player is in limited rights mode.
     * It will toggle the media route button, resize button, and quality button.
     *
     * @param state The state of the player
     */
    @Override
    public void limitedRights(boolean state) {
        // Limited rights disables the media route, resize and quality buttons; clearing it enables
        // them again.
        if (state) {
            activeMultiLanguage(false);
        }

        isLimitedRights = state;

        setViewEnable(binding.mediaRouteButton, !state);
        setViewEnable(binding.fragmentMultiviewResize, !state);
        setViewEnable(binding.fragmentMultiviewQualityButton, !state);
    }

    /**
     * Enables or disables the controls by applying limited rights with the inverted state.
     *
     * @param state true if the controls should be enabled, false otherwise
     */
    @Override
    public void viewEnabled(boolean state) {
        // Inverted: viewEnabled(true) means limitedRights(false).
        limitedRights(!state);
    }

    /**
     * This method will be called when the player is ready to play the video.
     */
    @Override
    public void onReady() {

    }

    /**
     * The method that will be called when the player is vertical.
     */
    @Override
    public void onVerticalPlayer() {

    }

    /**
     * The method that will be called when the player is horizontal.
     */
    @Override
    public void onHorizontalPlayer() {

    }

    /**
     * The method that will be called when the fragment is idle.
     */
    @Override
    public void onIdle() {

    }

    /**
     * The method that will be called when the fragment is buffering.
     */
    @Override
    public void onBuffering() {

    }

    /**
     * The method that will be called when the fragment is ended.
     */
    @Override
    public void onEnd() {

    }

    /**
     * The method that will be called when the dialog is open.
     *
     * @return true if the dialog is open, false otherwise
     */
    @Override
    public boolean isDialogOpen() {
        return false;
    }

    /**
     * Whether playback is allowed.
     *
     * @return always true
     */
    @Override
    public boolean isPlaybackAllowed() {
        return true;
    }

    /**
     * The method that will be called when the item is updated.
     *
     * @param nextItem The item that will be updated to.
     */
    @Override
    public void updateItem(Item nextItem) {

    }

    /**
     * The method that will be called when the item play data is updated.
     *
     * @param itemPlayData The item play data that will be updated to.
     */
    @Override
    public void updateItemPlayData(ItemPlayData itemPlayData) {

    }

    /**
     * The method that will be called when the preview progress is updated.
     *
     * @param progress The preview progress.
     */
    @Override
    public void setPreviewProgress(long progress) {

    }

    /**
     * The method that will be called when the item is played.
     *
     * @param item The item that will be played.
     */
    @Override
    public void playItem(Item item) {
        playerControlListener.loadVideo(item);
    }

    private void setResizeButtonIcon(int icon) {
        binding.fragmentMultiviewResize.setImageResource(icon);
    }

    /**
     * Acts as a toggle: when the controls are already shown, a tap hides them.
     */
    private void showControls() {
        if (isShow) {
            hideControls();
            return;
        }
        isShow = true;
        ViewAnimator.AnimatorExecutor executor = ViewAnimator
                .putOn(binding.fragmentMultiviewResize)
                .animate()
                .translationY(binding.fragmentMultiviewResize.getHeight(), 0)
                .duration(ANIMATE_TIME)
                .andAnimate(binding.fragmentMultiviewQualityButton)
                .translationY(binding.fragmentMultiviewQualityButton.getHeight(), 0)
                .duration(ANIMATE_TIME);

        // The grid fades back in only in main-stream mode; in single-stream mode it stays hidden.
        if (isMainStream) {
            executor.andAnimate(binding.mulitview).alpha(0f, 1f).duration(ANIMATE_TIME);
        }

        executor.andAnimate(binding.fragmentStreamBack).translationY(0).duration(ANIMATE_TIME);
        executor.andAnimate(binding.btnContainer).translationY(0).duration(ANIMATE_TIME);
        executor.andAnimate(binding.videoControllerBack).translationY(0).duration(ANIMATE_TIME);

        executor.start(() -> {
            if (isMainStream) {
                binding.mulitview.setVisibility(View.VISIBLE);
            }
            // The auto-hide is scheduled only after the show animation ends.
            handler.postDelayed(hideCallback, controlsTimeout);
        });
    }

    private void hideControls() {
        // Guards the delayed callback against a detached fragment or a released view.
        if (!this.isAdded() || binding.mulitview == null) {
            return;
        }
        // Cancels any pending auto-hide so it cannot fire again after this hide.
        handler.removeCallbacks(hideCallback);

        if (isShow) {
            isShow = false;
            ViewAnimator.AnimatorExecutor executor = ViewAnimator
                    .putOn(binding.fragmentMultiviewResize)
                    .animate()
                    .translationY(binding.fragmentMultiviewResize.getHeight())
                    .duration(ANIMATE_TIME)
                    .andAnimate(binding.fragmentMultiviewQualityButton)
                    .translationY(binding.fragmentMultiviewQualityButton.getHeight())
                    .duration(ANIMATE_TIME)
                    .andAnimate(binding.mulitview)
                    .alpha(1f, 0f).duration(ANIMATE_TIME);
            executor.andAnimate(binding.fragmentStreamBack)
                    .translationY(-binding.fragmentStreamBack.getHeight())
                    .duration(ANIMATE_TIME);
            executor.andAnimate(binding.btnContainer)
                    .translationY(-binding.btnContainer.getHeight())
                    .duration(ANIMATE_TIME);
            // Top controls slide up by their own height, bottom ones slide down, both over
            // ANIMATE_TIME.
            executor.andAnimate(binding.videoControllerBack).translationY(-binding.videoControllerBack.getHeight())
                    .duration(ANIMATE_TIME);
            executor.end(() -> {
                if (binding.mulitview != null) {
                    binding.mulitview.setVisibility(View.GONE);
                }
            });
        } else {
            // Calling hide while already hidden shows the controls instead.
            showControls();
        }
    }

    private void onScreenReady() {
        PlayApplication.getApplication()
                .getServiceLocator()
                .getAnalyticsHelper()
                .screenReady(getAnalyticsData(),
                        getAnalyticsData().getScreenType(),
                        false,
                        AnalyticsDataHelper.getInstance().getOpenScreenTime());
    }
}
