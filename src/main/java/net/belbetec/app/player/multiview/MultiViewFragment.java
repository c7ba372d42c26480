/*
 * Shows a two-by-two grid of sub-stream tiles over a player owned by the host activity, and drives
 * that player through PlayerControlListener: tapping a tile loads that stream's id, and the return
 * button reloads the parent multiview id. The parent id is kept in a private SharedPreferences
 * file under "mv_parent", so a later instance opened for a single stream can get back to the grid
 * and share it. A Handler hides the overlay controls after a timeout read from the player
 * preferences, and tapping the container toggles them with slide and fade animations. Cast start
 * and stop callbacks swap the video area for backdrop placeholders and pause and release the local
 * player.
 */
package net.belbetec.app.player.multiview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.cast.framework.CastButtonFactory;

import net.belbetec.api.response.Shareable;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.gui.BaseFragment;
import net.belbetec.app.gui.browser.BrowserActivity;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.gui.common.fab.FloatingActionMenu;
import net.belbetec.app.gui.settings.preferences.PreferencesWrapper;
import net.belbetec.app.player.PlayerControlListener;
import net.belbetec.app.player.PlayerStateUpdateListener;
import net.belbetec.app.player.video.ViewAnimator;
import net.belbetec.app.util.SharingHelper;
import net.belbetec.app.util.playback.ItemPlayData;
import net.belbetec.app.widget.TypefaceTextView;
import net.belbetec.logger.Logger;

/**
 * Many PlayerStateUpdateListener callbacks below are left empty; only cast, rights, play-data and
 * layout changes alter this screen.
 */
public class MultiViewFragment extends BaseFragment implements PlayerStateUpdateListener {

    public static final String TAG = MultiViewFragment.class.getSimpleName();
    /**
     * The two values of currentState. They decide which placeholder onStartChromecast shows: the
     * four tile backdrops for the main stream, or one grayscale backdrop for a single stream.
     */
    private static final int TYPE_MAIN_STREAM = 0;
    private static final int TYPE_ITEM_STREAM = 1;
    /**
     * Duration in milliseconds of every show and hide animation step.
     */
    private static final long ANIMATE_TIME = 300;

    @BindView(R.id.top_left_image)
    WebImageView topLeftImage;
    @BindView(R.id.top_right_image)
    WebImageView topRightImage;
    @BindView(R.id.bottom_left_image)
    WebImageView bottomLeftImage;
    @BindView(R.id.bottom_right_image)
    WebImageView bottomRightImage;

    @BindView(R.id.top_left_text)
    TypefaceTextView topLeftText;
    @BindView(R.id.top_right_text)
    TypefaceTextView topRightText;
    @BindView(R.id.bottom_left_text)
    TypefaceTextView bottomLeftText;
    @BindView(R.id.bottom_right_text)
    TypefaceTextView bottomRightText;
    @BindView(R.id.fragment_multiview_cast_text)
    TextView castText;

    @BindView(R.id.fragment_multiview_cast_placeholder)
    RelativeLayout castPlaceholder;
    @BindView(R.id.fragment_multiview_cast_placeholder_image)
    WebImageView castPlaceholderImage;
    @BindView(R.id.media_route_button)
    MediaRouteButton mediaRouteButton;
    @BindView(R.id.fragment_multiview_resize)
    ImageView resizeButton;
    @BindView(R.id.fragment_multiview_quality_button)
    ImageView qualityButton;
    @BindView(R.id.multiview_container)
    FrameLayout multiviewContainer;
    @BindView(R.id.fragment_stream_back)
    ImageView multiviewButton;

    @BindView(R.id.mulitview)
    LinearLayout multiview;

    /**
     * Opened in onCreate on the file "mv". It is shared by every instance of this fragment, which
     * is how the parent id outlives the fragment that stored it.
     */
    protected SharedPreferences preferences;

    @BindView(R.id.video_controller_back)
    FloatingActionMenu videoControllerBack;

    @BindView(R.id.preview_time_remaining_group)
    Group previewTimeRemainingGroup;

    @BindView(R.id.btn_container)
    LinearLayout btnContainer;

    private PlayerControlListener playerControlListener;
    private Item item;

    private int currentState = TYPE_MAIN_STREAM;
    /**
     * Resize mode passed to changeResizeMode, always one of 0 to 3. The log tags name 0 as fit, 1
     * as fixed width, 2 as fixed height and 3 as fill.
     */
    private int currentType = 0;

    private Handler handler;

    /**
     * Auto-hide delay in milliseconds, set in onViewCreated.
     */
    private int controlsTimeout;
    /**
     * Posted by onViewCreated, showMultiview and the end of showControls, and removed by
     * hideControls and onPause. At most one pending run matters, because hideControls clears the
     * others.
     */
    private Runnable hideCallback = () -> hideControls();
    /**
     * True while the overlay controls are shown or animating in; showControls and hideControls
     * flip it and read it to act as a toggle.
     */
    private boolean isShow = true;
    /**
     * When false the grid stays out of the show animation, so only the buttons come back in
     * single-stream mode.
     */
    private boolean isMainStream = true;

    /**
     * The item is stored as a Serializable under "arg_item" and read back in onViewCreated, so it
     * survives the fragment being recreated from its arguments.
     */
    public static MultiViewFragment newInstance(Item item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_item", item);
        MultiViewFragment fragment = new MultiViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.multiview_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getActivity().getSharedPreferences("mv", Context.MODE_PRIVATE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be the player controller; every tile, resize and quality action goes
        // through it.
        if (context instanceof PlayerControlListener) {
            playerControlListener = (PlayerControlListener) context;
        } else {
            throw new NullPointerException("Activity must implement PlayerControlListener");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new Handler();
        // The preference is in seconds and the Handler needs milliseconds, e.g. a timeout of 5
        // becomes a delay of 5000.
        controlsTimeout = new PreferencesWrapper(getContext()).getPlayerControllerTimeout() * 1000;
        item = (Item) getArguments().getSerializable("arg_item");
        // Only slots that are present get a title; an empty slot keeps whatever text the layout
        // gives it.
        if (item != null && item.getStreams() != null) {
            isMainStream = true;
            if (item.getStreams().getTopLeft() != null) {
                topLeftText.setText(item.getStreams().getTopLeft().getTitle());
            }
            if (item.getStreams().getTopRight() != null) {
                topRightText.setText(item.getStreams().getTopRight().getTitle());
            }
            if (item.getStreams().getBottomLeft() != null) {
                bottomLeftText.setText(item.getStreams().getBottomLeft().getTitle());
            }
            if (item.getStreams().getBottomRight() != null) {
                bottomRightText.setText(item.getStreams().getBottomRight().getTitle());
            }
        }
        previewTimeRemainingGroup.setVisibility(View.GONE);
        // Controls start visible (isShow is true), so the hide timer starts at once.
        handler.postDelayed(hideCallback, controlsTimeout);

        multiviewButton.setOnClickListener(v -> showMultiview());

        multiviewContainer.setOnClickListener(v -> showControls());
        CastButtonFactory.setUpMediaRouteButton(getActivity(), mediaRouteButton);
        videoControllerBack.setOnMenuButtonClickListener(v -> getActivity().onBackPressed());
        // Only a multiview item records itself as the parent. Any other item drops a parent an
        // earlier session stored and opens straight into single-stream mode with the grid hidden.
        if ("item_multiview".equals(item.getType())) {
            // commit writes synchronously, so the id is stored before any tile or share action can
            // read it.
            preferences.edit().putString("mv_parent", item.getId()).commit();
        } else {
            preferences.edit().remove("mv_parent").commit();
            hideMultiview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the pending hide and any other posted work so nothing animates while paused. The
        // listener is dropped here and in onStop, and onResume takes it again from the activity.
        handler.removeCallbacksAndMessages(null);
        playerControlListener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        playerControlListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerControlListener == null) {
            if (getActivity() instanceof PlayerControlListener) {
                playerControlListener = (PlayerControlListener) getActivity();
            } else {
                throw new NullPointerException("Activity must implement PlayerControlListener");
            }
        }
        // A cast session may have started or ended while paused, so the cast UI is brought in line
        // with it on every resume.
        if (playerControlListener.isChromecastAlive()) {
            onStartChromecast(playerControlListener.getChromecastName());
        } else {
            castPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Quality is set to -1 before each load so the new stream does not inherit the previous
     * stream's choice. While casting, the grayscale placeholder is shown first.
     */
    private void startLoadStreamVideo(String id) {
        if (playerControlListener != null && playerControlListener.isChromecastAlive()) {
            showStreamCasting(playerControlListener.getChromecastName());
        }
        playerControlListener.setQualityType(-1);
        playerControlListener.loadVideo(id);
    }

    /**
     * Each tile handler loads only when the stream set and its own slot are present; a tap on an
     * empty slot is ignored.
     */
    @OnClick(R.id.top_left_view)
    public void clickTopLeft() {
        if (item.getStreams() != null && item.getStreams().getTopLeft() != null) {
            startLoadStreamVideo(item.getStreams().getTopLeft().getId());
        }
    }

    @OnClick(R.id.top_right_view)
    public void clickTopRight() {
        if (item.getStreams() != null && item.getStreams().getTopRight() != null) {
            startLoadStreamVideo(item.getStreams().getTopRight().getId());
        }
    }

    @OnClick(R.id.bottom_left_view)
    public void clickBottomLeft() {
        if (item.getStreams() != null && item.getStreams().getBottomLeft() != null) {
            startLoadStreamVideo(item.getStreams().getBottomLeft().getId());
        }
    }

    @OnClick(R.id.bottom_right_view)
    public void clickBottomRight() {
        if (item.getStreams() != null && item.getStreams().getBottomRight() != null) {
            startLoadStreamVideo(item.getStreams().getBottomRight().getId());
        }
    }

    /**
     * Switches to single-stream mode: the grid and the back menu are hidden, the back menu is
     * disabled, and the return button is shown. Later show animations leave the grid out because
     * isMainStream is false.
     */
    private void hideMultiview() {
        videoControllerBack.setVisibility(View.GONE);
        videoControllerBack.setEnabled(false);
        multiviewButton.setVisibility(View.VISIBLE);
        multiview.setVisibility(View.GONE);
        currentState = TYPE_ITEM_STREAM;
        isMainStream = false;
    }

    /**
     * Undoes hideMultiview and reloads the parent. It restarts the hide timer and resets quality
     * as a tile load does.
     */
    private void showMultiview() {
        playerControlListener.setQualityType(-1);
        handler.postDelayed(hideCallback, controlsTimeout);
        currentState = TYPE_MAIN_STREAM;
        videoControllerBack.setVisibility(View.VISIBLE);
        videoControllerBack.setEnabled(true);
        multiviewButton.setVisibility(View.GONE);
        // The button is only reachable while the controls are shown; showControls would toggle
        // them (and the grid) off.
        if (isShow) {
            multiview.setAlpha(1f);
        } else {
            showControls();
        }
        if (playerControlListener != null && playerControlListener.isChromecastAlive()) {
            showMultiViewCasting();
        }
        // Falls back to the current item's own id when no parent is stored.
        playerControlListener.loadVideo(preferences.getString("mv_parent", item.getId()));
    }

    @Override
    public void onStartChromecast(String deviceName) {
        if (playerControlListener == null) return;
        resizeButton.setVisibility(View.GONE);
        qualityButton.setVisibility(View.GONE);
        this.castText.setVisibility(View.VISIBLE);
        this.castText.setText(String.format(getString(R.string.cast_from), deviceName));
        if (currentState == TYPE_MAIN_STREAM) {
            showMultiViewCasting();
        } else if (currentState == TYPE_ITEM_STREAM) {
            showStreamCasting(deviceName);
        }
        playerControlListener.pause();
        playerControlListener.releasePlayer();
    }

    /**
     * Replaces the single backdrop with the four tile backdrops. The top-left image is made
     * visible even with no streams, the other three only when streams exist, and each gets an
     * image only if its slot is present.
     */
    private void showMultiViewCasting() {
        castPlaceholder.setVisibility(View.VISIBLE);
        castPlaceholderImage.setVisibility(View.GONE);
        topLeftImage.setVisibility(View.VISIBLE);
        if (item.getStreams() != null) {
            if (item.getStreams().getTopLeft() != null) {
                topLeftImage.setImage(item.getStreams().getTopLeft().getBackdrop());
            }
            topRightImage.setVisibility(View.VISIBLE);
            if (item.getStreams().getTopRight() != null) {
                topRightImage.setImage(item.getStreams().getTopRight().getBackdrop());
            }
            bottomLeftImage.setVisibility(View.VISIBLE);
            if (item.getStreams().getBottomLeft() != null) {
                bottomLeftImage.setImage(item.getStreams().getBottomLeft().getBackdrop());
            }
            bottomRightImage.setVisibility(View.VISIBLE);
            if (item.getStreams().getBottomRight() != null) {
                bottomRightImage.setImage(item.getStreams().getBottomRight().getBackdrop());
            }
        }
    }

    /**
     * A saturation of 0 turns the filter into grayscale, so the item's backdrop shows as a dimmed
     * still while the stream plays on the cast device.
     */
    private void showStreamCasting(String deviceName) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        castPlaceholderImage.setColorFilter(filter);
        castPlaceholderImage.setImage(item.getBackdrop());
        castPlaceholder.setVisibility(View.VISIBLE);
        castPlaceholderImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopChromecast() {
        if (playerControlListener == null) return;
        castPlaceholder.setVisibility(View.GONE);
        topLeftImage.setVisibility(View.GONE);
        topRightImage.setVisibility(View.GONE);
        bottomLeftImage.setVisibility(View.GONE);
        bottomRightImage.setVisibility(View.GONE);
        resizeButton.setVisibility(View.VISIBLE);
        qualityButton.setVisibility(View.VISIBLE);
    }

    /**
     * The player's subtitle, language and quality availability is not shown on this screen, so
     * these three callbacks do nothing.
     */
    @Override
    public void activeSubtitles(boolean active) {

    }

    @Override
    public void activeMultiLanguage(boolean active) {

    }

    @Override
    public void activeQuality(boolean active) {

    }

    /**
     * The fragment keeps the item from its arguments; an updated item is ignored.
     */
    @Override
    public void updateItem(Item item) {

    }

    @Override
    public void updateItemPlayData(ItemPlayData itemPlayData) {
        // The passed play data is not read; any call shows the preview-limit dialog. Confirming
        // hides progress and exits the player, and the neutral button opens an in-app browser page
        // and pauses playback.
        new SimpleDialog.DialogBuilder(getActivity())
                .setTitle(getContext().getString(R.string.non_ais_preview_remaining_dialog_title))
                .setMessage(getContext().getString(R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_ais_user))
                .setPositiveClickListener(dialog -> {
                    playerControlListener.hideProgress();
                    playerControlListener.exit();
                }).setNeutralButtonText(R.string.non_ais_preview_remaining_dialog_info_button_text)
                .setNeutralClickListener(dialog -> {
                    getContext().startActivity(BrowserActivity.getStartIntent(getContext(), "http://www.operator.example/switch-operator/"));
                    playerControlListener.pause();
                })
                .build().show();
    }

    @Override
    public void limitedRights(boolean isLimited) {
        // One flag controls the cast, resize and quality buttons together; limited rights turn all
        // three off.
        setViewEnable(mediaRouteButton, !isLimited);
        setViewEnable(resizeButton, !isLimited);
        setViewEnable(qualityButton, !isLimited);
    }

    @Override
    public void viewEnabled(boolean enabled) {
        // Same switch with the opposite sense: enabled means not limited.
        limitedRights(!enabled);
    }

    @OnClick(R.id.fragment_multiview_resize)
    public void clickResizeButton() {
        // Cycles resize modes: 0 -> 3 -> 2 -> 1 -> 0
        switch (currentType) {
            case 0:
                currentType = 3;
                setResizeButtonIcon(R.drawable.ic_ar_fill);
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FILL");
                break;
            case 1:
                currentType = 0;
                setResizeButtonIcon(R.drawable.ic_ar_crop);
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FIT");
                break;
            case 2:
                currentType = 1;
                setResizeButtonIcon(R.drawable.ic_ar_width);
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FIXED_WIDTH");
                break;
            case 3:
                currentType = 2;
                setResizeButtonIcon(R.drawable.ic_ar_height);
                Logger.debug(TAG, "clickResizeButton: RESIZE_MODE_FIXED_HEIGHT");
                break;
            default:
                break;
        }
        // The mode is forwarded even if the switch hit default, so the player always gets
        // currentType, e.g. 0 becomes 3 and the fill icon is shown.
        playerControlListener.changeResizeMode(currentType);
    }

    @OnClick(R.id.fragment_multiview_quality_button)
    public void clickQuality() {
        playerControlListener.showQuality();
    }

    @OnClick(R.id.titlebar_btn_share)
    public void clickShare() {
        // Sharing always describes the multiview: the id is the stored parent when there is one,
        // and the type is fixed to "item_multiview", so sharing from a sub-stream points at the
        // whole grid.
        if (item != null) {
            Shareable shareable = new Shareable() {
                @Override
                public String getTitle() {
                    return item.getTitle();
                }

                @Override
                public String getId() {
                    return preferences.getString("mv_parent", item.getId());
                }

                @Override
                public String getType() {
                    return "item_multiview";
                }
            };
            SharingHelper.share(getActivity(), shareable);
        }
    }

    private void setResizeButtonIcon(@DrawableRes int drawable) {
        // The vector resource is wrapped with DrawableCompat so the button can apply tint to it on
        // older platform versions.
        Drawable wrapDrawable = DrawableCompat.wrap(VectorDrawableCompat.create(getResources(), drawable, null));
        resizeButton.setImageDrawable(wrapDrawable);
    }

    /**
     * Tapping the container calls this as a toggle; if the controls are shown it hides them
     * instead. Bottom buttons slide up from their own height to 0, top views slide back to 0, and
     * the grid fades in only in main-stream mode.
     */
    private void showControls() {
        if (isShow) {
            hideControls();
        } else {
            isShow = true;
            ViewAnimator.AnimatorExecutor startAnimator = ViewAnimator.putOn(resizeButton).animate().translationY(resizeButton.getHeight(), 0).duration(ANIMATE_TIME)
                    .andAnimate(qualityButton).translationY(qualityButton.getHeight(), 0).duration(ANIMATE_TIME);
            if (isMainStream) {
                startAnimator.andAnimate(multiview).alpha(0, 1).duration(ANIMATE_TIME);
            }
            startAnimator.andAnimate(multiviewButton).translationY(0).duration(ANIMATE_TIME);
            startAnimator.andAnimate(btnContainer).translationY(0).duration(ANIMATE_TIME);
            startAnimator.andAnimate(videoControllerBack).translationY(0).duration(ANIMATE_TIME);
            // The grid becomes visible and the hide timer is re-armed only after the animation
            // ends, so the countdown runs from the moment the controls are fully shown.
            startAnimator.start(() -> {
                if (isMainStream) {
                    multiview.setVisibility(View.VISIBLE);
                }
                handler.postDelayed(hideCallback, controlsTimeout);
            });
        }
    }

    private void hideControls() {
        // The delayed hideCallback can fire after the fragment has left its activity or its views
        // are unbound; it then does nothing.
        if (!isAdded() || multiview == null) {
            return;
        }

        // Removing the pending hide first stops a tap-triggered hide from being followed by a
        // second, timer-driven toggle.
        handler.removeCallbacks(hideCallback);
        if (isShow) {
            isShow = false;
            // Bottom buttons slide down by their own height, and the top buttons and back menu
            // slide up by theirs. The grid fades out and is set to GONE when the animation ends,
            // so hidden tiles no longer take taps.
            ViewAnimator.AnimatorExecutor animator = ViewAnimator.putOn(resizeButton).animate().translationY(resizeButton.getHeight()).duration(ANIMATE_TIME)
                    .andAnimate(qualityButton).translationY(qualityButton.getHeight()).duration(ANIMATE_TIME)
                    .andAnimate(multiview).alpha(1, 0).duration(ANIMATE_TIME);
            animator.andAnimate(multiviewButton).translationY(-multiviewButton.getHeight()).duration(ANIMATE_TIME);
            animator.andAnimate(btnContainer).translationY(-btnContainer.getHeight()).duration(ANIMATE_TIME);
            animator.andAnimate(videoControllerBack).translationY(-videoControllerBack.getHeight()).duration(ANIMATE_TIME);
            animator.end(() -> {
                if (multiview != null) {
                    multiview.setVisibility(View.GONE);
                }
            });
        } else {
            // Already hidden, so the call turns into a show, keeping both methods symmetric
            // toggles.
            showControls();
        }
    }

    /**
     * Preview countdown, playback end, dialog close and the player state changes below do not
     * change this screen.
     */
    @Override
    public void setPreviewProgress(long millisUntilFinished) {
    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onDialogClosed() {

    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onBuffering() {

    }
}
