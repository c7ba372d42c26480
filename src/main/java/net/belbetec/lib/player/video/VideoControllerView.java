/*
 * Builds an overlay of playback controls that attaches to an anchor view group and slides in and
 * out over the player. The nested builder collects the context, player listener, titles, timeout
 * and seek step, and construction inflates and wires the layout at once. Button clicks either call
 * the player listener directly or pass the clicked view to an OnClickButtonsListener. A handler
 * that holds the view weakly runs the delayed hide and a progress refresh that reads position,
 * duration and buffer from the player listener. A media router callback and a relogin broadcast
 * receiver keep the cast button current, and destroy releases the receiver and drops queued
 * handler work.
 */
package net.belbetec.lib.player.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastButtonFactory;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

import net.belbetec.core.PlayApplication;
import net.belbetec.core.config.ConfigPreference;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.gui.common.fab.FloatingActionMenu;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.lib.player.PlayerControlListener;
import net.belbetec.lib.player.PlayerStateUpdateListener;
import net.belbetec.lib.util.DisplayUtil;
import net.belbetec.lib.util.UiUtils;
import net.belbetec.logger.Logger;

/**
 * The view itself is only a wrapper around the inflated controller layout: show adds this wrapper
 * to anchorView and hide removes it, while the inflated child stays the same for the life of the
 * instance.
 */
public final class VideoControllerView extends FrameLayout {
    /**
     * Set as this view's tag in initControllerView; show looks the tag up in the anchor to remove
     * a copy of this view that is still attached before adding it again.
     */
    public static final String CONTROLLER = "controller";
    /**
     * These ids are public so a caller's OnClickButtonsListener can tell which control it received
     * by comparing the view's id with them.
     */
    public static final int PREVIOUS_BUTTON = R.id.video_controller_previous;
    public static final int NEXT_BUTTON = R.id.video_controller_next;
    public static final int MENU_BUTTON = R.id.video_controller_menu_button;

    public static final int SUBTITLES_BUTTON = R.id.video_controller_subtitles;
    public static final int MULTI_AUDIO_BUTTON = R.id.video_controller_multiaudio;
    public static final int RESIZE_BUTTON = R.id.video_controller_resize;
    public static final int PLAYER_STATS_BUTTON = R.id.video_controller_player_stats_button;

    private static final String TAG = "VideoControllerView";
    /**
     * Length in milliseconds of each slide-in and slide-out animation of the toolbar and the
     * controls row.
     */
    private static final long ANIMATE_TIME = 300L;
    /**
     * Message codes read by ControllerViewHandler.handleMessage; toggleControllerView sends the
     * animate-out code with a 100 ms delay, and the progress code re-sends itself while playback
     * runs.
     */
    private static final int HANDLER_ANIMATE_OUT = 1;
    private static final int HANDLER_UPDATE_PROGRESS = 2;
    private static final int HANDLER_HIDE_TIMER = 3;

    /**
     * End margins in dp that onHorizontalPlayer and onVerticalPlayer put between the transport
     * buttons.
     */
    private static final int LANDSCAPE_PLAYER_MARGIN_DP = 20;
    private static final int VERTICAL_PLAYER_MARGIN_DP = 3;

    /**
     * Set to null by destroy; after that most methods and every handler message return early on
     * the null check.
     */
    private PlayerControlListener mediaPlayerControlListener;
    /**
     * Receiver for the relogin broadcast; it is null when none is registered, which onResume uses
     * to decide whether to register again.
     */
    private BroadcastReceiver reloginBroadcastReciever;
    private OnClickButtonsListener buttonsListener;
    private PlayerStateUpdateListener playerStateUpdateListener;
    protected AppCompatImageView chromecastGuestButton;
    protected RelativeLayout chromecastGuestButtonContainer;
    private FloatingActionMenu videoControllerMenuButton, btnBack, videoControllerPlayerStats;
    private ConstraintLayout titleContainer, playerToolbar;
    private AppCompatTextView titleText;
    private AppCompatTextView subTitleText;
    private AppCompatTextView fastRewindLabelBack;
    private AppCompatTextView fastRewindLabelForward;
    private ViewGroup anchorView;
    private View parentLayout;
    private View videoControlsLayout;

    private FrameLayout fastNextButton;
    private FrameLayout fastPreviousButton;

    private ImageView pauseButton;
    private ImageView nextButton;
    private ImageView previousButton;
    private ImageView volumeButton;
    /**
     * Login dialog opened from the guest cast button; either dialog button dismisses it and resets
     * this field to null.
     */
    private SimpleDialog loginDialog;
    private String videoTitle;
    private String videoSubtitle;

    private AppCompatTextView currentTime;

    private ImageView resizeButton;
    private ImageView multiaudioButton;
    private ImageView subtitlesButton;

    private Context context;
    /**
     * Buffer behind formatter; timeToString empties it before each use.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;

    private AppCompatTextView timeText;

    /**
     * Set to true when the show animation starts and back to false only when the hide animation
     * ends, so it stays true during the slide-out.
     */
    protected boolean isShowing;

    /**
     * True between the start and end of a seek bar touch; while it is set, setSeekProgress leaves
     * the bar and labels alone so the refresh does not move the thumb under the finger.
     */
    private boolean isDragging;

    private Handler handler;
    /**
     * A single Runnable kept in a field because removeCallbacks cancels a pending hide only when
     * it gets the same instance that postDelayed got.
     */
    private Runnable hideCallback = this::hide;
    private MediaRouter mediaRouter;

    private Group previewTimeGroup;
    private TextView previewTimeRemaining;

    private SeekBar seekBar;
    /**
     * Delay in milliseconds before the controls hide; it stays 0 unless the builder's
     * withControllerTimeout sets it.
     */
    private int controlsTimeout;
    /**
     * Seek step in seconds; multiplied by 1000 for seeking and shown as text in the two fast
     * rewind labels.
     */
    private int rewindStep;

    private MediaRouteButton mediaRouteButton;

    /**
     * Registered in onAttachedToWindow only when a selector can be built. An added route makes the
     * guest cast button fully opaque for guest users; a removed route recomputes the opacity from
     * the routes that remain, since another matching route may still be present.
     */
    private MediaRouter.Callback mediaRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            // A missing user preference counts as not a guest.
            boolean isGuest = MobileApplication.getApplication().getUserPreference() != null
                    && MobileApplication.getApplication().getUserPreference().getIsGuestUser();
            if (isGuest) {
                chromecastGuestButton.setAlpha(1f);
            }
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            updateChromecastGuestButton();
        }
    };

    /**
     * Copies the builder values before setAnchorView, because that call inflates the layout and
     * initControllerView reads rewindStep, the listeners and mediaRouter.
     * mediaPlayerControlListener must be non-null here, since initControllerView calls
     * isChromecastAlive on it.
     */
    public VideoControllerView(VideoControllerBuilder builder) {
        super(builder.context);
        context = builder.context;
        // Must be set before setAnchorView: for a guest user setupChromecast reaches
        // updateChromecastGuestButton, which reads the routes.
        mediaRouter = MediaRouter.getInstance(context);
        mediaPlayerControlListener = builder.mediaPlayerControlListener;
        videoTitle = builder.videoTitle;
        videoSubtitle = builder.videoSubtitle;
        buttonsListener = builder.buttonsListener;
        rewindStep = builder.rewindStep;
        controlsTimeout = builder.controlsTimeout;
        playerStateUpdateListener = builder.playerStateUpdateListener;
        setAnchorView(builder.anchorView);
        // Created last; a Handler built with no arguments runs on the looper of the constructing
        // thread, so messages and posted hides run there.
        handler = new ControllerViewHandler(this);
    }

    /**
     * Inflated with a null root, so the wrapper supplies its own layout params when adding it. The
     * touch listener toggles the overlay and returns false, which leaves the event unconsumed by
     * this listener.
     */
    private View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        parentLayout = inflate.inflate(R.layout.full_video_media_controller, null);
        initControllerView();
        parentLayout.setOnTouchListener((v, event) -> {
            toggleControllerView();
            return false;
        });

        return parentLayout;
    }

    /**
     * Route discovery is requested only while the view is attached; onDetachedFromWindow removes
     * the same callback.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediaRouteSelector mediaRouteSelector = getChromecastSelector();

        if (mediaRouteSelector != null) {
            mediaRouter.addCallback(mediaRouteSelector, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mediaRouter.removeCallback(mediaRouterCallback);
    }

    /**
     * Scans the router's routes and stops at the first that matches the cast selector; the guest
     * button is drawn at alpha 1 when one matches and at 0.4 when none do. It does nothing when no
     * selector can be built, which leaves the previous alpha. show runs it every time, so the
     * guest button view must already be inflated.
     */
    private void updateChromecastGuestButton() {
        MediaRouteSelector mediaRouteSelector = getChromecastSelector();
        if (mediaRouteSelector == null) {
            return;
        }

        boolean isChromeCastAvailable = false;
        for (MediaRouter.RouteInfo routeInfo : mediaRouter.getRoutes()) {
            if (routeInfo.matchesSelector(mediaRouteSelector)) {
                isChromeCastAvailable = true;
                break;
            }
        }
        chromecastGuestButton.setAlpha(isChromeCastAvailable ? 1f : 0.4f);
    }

    /**
     * Builds a new selector on each call from the cast id in the loaded configuration; it returns
     * null when the config preference is absent, and both callers skip their route work in that
     * case.
     */
    @Nullable
    private MediaRouteSelector getChromecastSelector() {
        ConfigPreference configPreference = MobileApplication.getApplication().getConfigPreference();

        if (configPreference != null) {
            return new MediaRouteSelector.Builder()
                    .addControlCategory(CastMediaControlIntent.categoryForCast(configPreference.getLoadConfiguration()
                            .getCommon()
                            .getChromecastId()))
                    .build();
        }
        return null;
    }

    /**
     * Returns with no change when cast is turned off in the player config, leaving the cast views
     * as the layout declares them. For a guest it keeps the real route button INVISIBLE, so it
     * still takes up space, and shows the guest button, whose click offers a login; otherwise it
     * shows the real route button and connects it through CastButtonFactory. It runs at init and
     * again on each relogin broadcast, so a guest can be switched to the real button later.
     */
    private void setupChromecast() {
        boolean isChromecastEnabled = PlayApplication.getApplication().getConfig().getPlayer().getChromecast();
        if (!isChromecastEnabled) {
            return;
        }

        boolean isGuest = MobileApplication.getApplication().getUserPreference() != null
                && MobileApplication.getApplication().getUserPreference().getIsGuestUser();
        if (isGuest) {
            updateChromecastGuestButton();
            mediaRouteButton.setVisibility(View.INVISIBLE);
            chromecastGuestButtonContainer.setVisibility(View.VISIBLE);

            chromecastGuestButton.setOnClickListener(view -> {
                // Runs before the dialog builder looks up its strings.
                LanguageHelperKt.updateLanguage(context);
                loginDialog = new SimpleDialog.DialogBuilder(context)
                        .setTitle(context.getString(R.string.login_required_do_you_want_to_login))
                        .setPositiveButtonText(R.string.yes)
                        .setPositiveClickListener((dialog) -> {
                            // Yes asks the player listener to log in again and to soft release the
                            // player, then dismisses the dialog.
                            mediaPlayerControlListener.reloginWithRealUser();
                            mediaPlayerControlListener.softReleasePlayer();
                            if (loginDialog != null) {
                                loginDialog.dismiss();
                                loginDialog = null;
                            }

                        }, "ok")
                        .setNegativeButtonText(R.string.no)
                        .setNegativeClickListener((dialog) -> {
                            if (loginDialog != null) {
                                loginDialog.dismiss();
                                loginDialog = null;
                            }
                        }, "cancel")
                        .build();

                loginDialog.show();
            });
        } else {
            mediaRouteButton.setVisibility(View.VISIBLE);
            chromecastGuestButtonContainer.setVisibility(View.GONE);
            CastButtonFactory.setUpMediaRouteButton(context, mediaRouteButton);
        }

        // Attached to the real route button in both cases; each click stores a marker string in
        // its tag, and getMediaRouteButton exposes the button so the tag can be read from outside.
        mediaRouteButton.setOnClickListener(v -> mediaRouteButton.setTag(getResources().getString(R.string.cast_button_is_clicked)));
    }

    /**
     * Unregisters any earlier receiver first, so one controller never holds two registrations. A
     * broadcast with this action runs setupChromecast again. It is called from initControllerView
     * and from onResume after destroy has cleared the field.
     */
    private void registerReloginReceiver() {
        if (reloginBroadcastReciever != null) {
            context.unregisterReceiver(reloginBroadcastReciever);
        }
        reloginBroadcastReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setupChromecast();
            }
        };
        IntentFilter filter = new IntentFilter("ACTIVITY_REQUEST_RELOGIN_BROADCAST_MESSAGE");
        // Registered on the context from the builder; destroy is the only place here that
        // unregisters it.
        context.registerReceiver(reloginBroadcastReciever, filter);
    }

    /**
     * Finds and wires every control in the inflated layout. Views behind a null check may be left
     * out of the layout. btnBack, the rewind labels, the seek bar, the cast views and the title
     * views are used without a check and must exist.
     */
    private void initControllerView() {
        // The tag is on this wrapper, not on the inflated child, so show finds the wrapper itself
        // in the anchor.
        setTag(CONTROLLER);

        videoControllerMenuButton = parentLayout.findViewById(MENU_BUTTON);
        if (videoControllerMenuButton != null) {
            videoControllerMenuButton.setIconAnimated(false);
            // Focus is requested on each button in turn, so only the last one that can take focus
            // keeps it.
            videoControllerMenuButton.requestFocus();
            videoControllerMenuButton.setOnMenuButtonClickListener(menuListener);
        }

        titleContainer = parentLayout.findViewById(R.id.title_container);
        btnBack = parentLayout.findViewById(R.id.video_controller_back);
        btnBack.setOnMenuButtonClickListener(onBackPressedListener);

        titleText = parentLayout.findViewById(R.id.video_controller_title_text_view);
        subTitleText = parentLayout.findViewById(R.id.video_controller_subtitle);

        fastRewindLabelBack = parentLayout.findViewById(R.id.fast_rewind_label_back);
        fastRewindLabelForward = parentLayout.findViewById(R.id.fast_rewind_label_forward);
        // With the default step of 15, both the minus and plus format strings receive the text
        // "15".
        fastRewindLabelBack.setText(String.format(context.getString(R.string.minus), String.valueOf(rewindStep)));
        fastRewindLabelForward.setText(String.format(context.getString(R.string.plus), String.valueOf(rewindStep)));

        videoControlsLayout = parentLayout.findViewById(R.id.video_controller_controls_layout);
        pauseButton = parentLayout.findViewById(R.id.video_controller_pause);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseListener);
        }

        nextButton = parentLayout.findViewById(NEXT_BUTTON);
        if (nextButton != null) {
            nextButton.requestFocus();
            nextButton.setOnClickListener(nextListener);
        }

        previousButton = parentLayout.findViewById(R.id.video_controller_previous);
        if (previousButton != null) {
            previousButton.requestFocus();
            previousButton.setOnClickListener(previousListener);
        }

        volumeButton = parentLayout.findViewById(R.id.video_controller_volume);
        if (volumeButton != null) {
            volumeButton.requestFocus();
            volumeButton.setOnClickListener(volumeListener);
        }

        fastNextButton = parentLayout.findViewById(R.id.video_controller_fast_next);
        if (fastNextButton != null) {
            fastNextButton.requestFocus();
            fastNextButton.setOnClickListener(rightListener);
        }

        fastPreviousButton = parentLayout.findViewById(R.id.video_controller_fast_previous);
        if (fastPreviousButton != null) {
            fastPreviousButton.requestFocus();
            fastPreviousButton.setOnClickListener(leftListener);
        }

        subtitlesButton = parentLayout.findViewById(SUBTITLES_BUTTON);
        if (subtitlesButton != null) {
            subtitlesButton.requestFocus();
            subtitlesButton.setOnClickListener(subtitlesButtonListener);
        }

        multiaudioButton = parentLayout.findViewById(MULTI_AUDIO_BUTTON);
        if (multiaudioButton != null) {
            multiaudioButton.requestFocus();
            multiaudioButton.setOnClickListener(multiAudioButtonListener);
        }

        resizeButton = parentLayout.findViewById(RESIZE_BUTTON);
        if (resizeButton != null) {
            resizeButton.requestFocus();
            resizeButton.setOnClickListener(resizeButtonClickListener);
        }

        seekBar = parentLayout.findViewById(R.id.video_controller_seekbar);
        seekBar.getThumb().setColorFilter(getResources()
                .getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(mSeekListener);
            // The bar counts in thousandths of the duration: 30 000 ms played of 120 000 ms is
            // progress 250.
            seekBar.setMax(1000);
        }

        registerReloginReceiver();

        mediaRouteButton = parentLayout.findViewById(R.id.video_controller_route_button);
        chromecastGuestButton = parentLayout.findViewById(R.id.chromecast_guest_button);
        chromecastGuestButtonContainer = parentLayout.findViewById(R.id.chromecast_guest_button_container);
        // Called after the three cast views are found, because setupChromecast uses them without
        // checks.
        setupChromecast();

        timeText = parentLayout.findViewById(R.id.video_controller_time);
        currentTime = parentLayout.findViewById(R.id.video_controller_time_current);
        formatBuilder = new StringBuilder();
        // The formatter writes into formatBuilder using the default locale; timeToString relies on
        // that link.
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // If a cast session is already live when the view is built, the state listener is told the
        // cast device name and the local controls are disabled. Without a state listener this
        // block is skipped and the controls stay enabled.
        if (mediaPlayerControlListener.isChromecastAlive() && playerStateUpdateListener != null) {
            playerStateUpdateListener.onStartChromecast(mediaPlayerControlListener.getChromecastName());
            enableControls(false);
        }

        // Landscape preview views at first; onVerticalPlayer may point these fields at the
        // vertical variants.
        previewTimeRemaining = parentLayout.findViewById(R.id.text_view_preview_time);
        previewTimeGroup = parentLayout.findViewById(R.id.preview_time_remaining_group);
        playerToolbar = parentLayout.findViewById(R.id.player_toolbar);
    }

    /**
     * Formats a millisecond count with timeToString into whichever preview text view is current.
     */
    public void setPreviewProgress(long progress) {
        previewTimeRemaining.setText(timeToString(progress));
    }

    public void enablePreviewTime(boolean visibility) {
        previewTimeGroup.setVisibility(visibility ? VISIBLE : GONE);
    }

    public MediaRouteButton getMediaRouteButton() {
        return mediaRouteButton;
    }

    /**
     * Restarts the hide countdown and asks for an immediate progress refresh; it does not show the
     * overlay.
     */
    public void recreateAutoHide() {
        handler.removeCallbacks(hideCallback);
        handler.postDelayed(hideCallback, controlsTimeout);
        handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
    }

    /**
     * Refreshes the cast button and cancels any pending hide. If the overlay is not showing and
     * there is an anchor, it adds this view to the anchor and slides the toolbar down from above
     * and the controls up from below. It then refreshes progress and the pause icon and arms the
     * hide again in every case, so calling it while visible only extends the timeout.
     */
    public void show() {
        updateChromecastGuestButton();
        handler.removeCallbacks(hideCallback);
        if (!isShowing && anchorView != null) {
            FrameLayout.LayoutParams frameParams =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            // During a slide-out this view is still attached while isShowing is already false;
            // removing it first keeps addView from failing on a view that already has a parent.
            if (anchorView.findViewWithTag(CONTROLLER) != null) {
                anchorView.removeView(this);
            }
            anchorView.addView(this, frameParams);

            // waitForSize delays the animation until the views are measured, so their heights give
            // real start offsets: the toolbar starts one height above its place, the controls one
            // height below.
            ViewAnimator.putOn(playerToolbar)
                    .waitForSize(view -> view.animate()
                            .translationY(-playerToolbar.getHeight(), 0)
                            .duration(ANIMATE_TIME)
                            .andAnimate(videoControlsLayout)
                            .translationY(videoControlsLayout.getHeight(), 0)
                            .duration(ANIMATE_TIME)
                            .end(new ViewAnimator.Listeners.End() {
                                @Override
                                public void onEnd() {
                                    handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
                                }
                            })
                            .start(new ViewAnimator.Listeners.Start() {
                                @Override
                                public void onStart() {
                                    // isShowing turns true at the start rather than the end, so
                                    // the refresh sent here keeps running.
                                    isShowing = true;
                                    handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
                                }
                            }));
        }

        setSeekProgress();
        if (pauseButton != null) {
            pauseButton.requestFocus();
        }
        togglePausePlay();
        // Sent whether or not the overlay was already showing; the handler sends the next one only
        // while playing.
        handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
        handler.postDelayed(hideCallback, controlsTimeout);
    }

    /**
     * When showing, hides after a 100 ms delay. removeMessages clears an earlier queued hide, so
     * quick repeated taps leave one. The message is obtained before that call, and since it is not
     * yet queued the removal does not touch it.
     */
    public void toggleControllerView() {
        if (!isShowing()) {
            show();
        } else {
            Message message = handler.obtainMessage(HANDLER_ANIMATE_OUT);
            handler.removeMessages(HANDLER_ANIMATE_OUT);
            handler.sendMessageDelayed(message, 100);
        }
    }

    public void hidePrevControl() {
        previousButton.setVisibility(INVISIBLE);
    }

    public void hideNextControl() {
        nextButton.setVisibility(INVISIBLE);
    }

    public void showPrevControl() {
        previousButton.setVisibility(VISIBLE);
    }

    public void showNextControl() {
        nextButton.setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setResizeButtonIcon(int resizeButtonIcon) {
        resizeButton.setImageResource(resizeButtonIcon);
    }

    /**
     * Does nothing without an anchor. Slides the toolbar up and the controls down by their own
     * heights, and on the animation's end removes this view, stops the progress refresh and clears
     * isShowing. It does not cancel a queued hide; show does that.
     */
    private void hide() {
        if (anchorView == null) {
            return;
        }

        ViewAnimator.putOn(playerToolbar).animate()
                .translationY(-playerToolbar.getHeight())
                .duration(ANIMATE_TIME)
                .andAnimate(videoControlsLayout)
                .translationY(videoControlsLayout.getHeight())
                .duration(ANIMATE_TIME)
                .end(() -> {
                    anchorView.removeView(this);
                    handler.removeMessages(HANDLER_UPDATE_PROGRESS);
                    isShowing = false;
                });
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and shows the hour field only when it
     * is above zero: 3 725 000 ms is 3725 s, shown as 1:02:05, and 65 000 ms is shown as 01:05.
     */
    private String timeToString(long timeMs) {
        long totalSeconds = timeMs / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = totalSeconds / 60L % 60L;
        long hours = totalSeconds / 3600L;

        // Formatter appends to its builder, so without this reset each result would hold every
        // earlier string as well.
        formatBuilder.setLength(0);
        return hours > 0 ?
                formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Puts 3 dp end margins on the five transport controls; the casts require each of them to sit
     * in a LinearLayout. On phones it moves the preview time to the vertical views, copying the
     * old visibility over and hiding the old ones, so one set shows and later setPreviewProgress
     * and enablePreviewTime calls reach the new views.
     */
    public void onVerticalPlayer() {
        LinearLayout.LayoutParams previewParams = (LinearLayout.LayoutParams) previousButton.getLayoutParams();
        previewParams.setMarginEnd(UiUtils.convertDpToPx(getContext(), VERTICAL_PLAYER_MARGIN_DP));
        previousButton.setLayoutParams(previewParams);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fastPreviousButton.getLayoutParams();
        params.setMarginEnd(UiUtils.convertDpToPx(getContext(), VERTICAL_PLAYER_MARGIN_DP));
        fastPreviousButton.setLayoutParams(params);

        LinearLayout.LayoutParams controlParams = (LinearLayout.LayoutParams) pauseButton.getLayoutParams();
        controlParams.setMarginEnd(UiUtils.convertDpToPx(getContext(), VERTICAL_PLAYER_MARGIN_DP));
        pauseButton.setLayoutParams(controlParams);

        LinearLayout.LayoutParams nextParams = (LinearLayout.LayoutParams) fastNextButton.getLayoutParams();
        nextParams.setMarginEnd(UiUtils.convertDpToPx(getContext(), VERTICAL_PLAYER_MARGIN_DP));
        fastNextButton.setLayoutParams(nextParams);

        LinearLayout.LayoutParams nextControlParams = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
        nextControlParams.setMarginEnd(UiUtils.convertDpToPx(getContext(), VERTICAL_PLAYER_MARGIN_DP));
        nextButton.setLayoutParams(nextControlParams);

        if (!DisplayUtil.isTablet()) {
            int previewVisibility = previewTimeGroup.getVisibility();
            previewTimeGroup.setVisibility(GONE);
            previewTimeGroup = parentLayout.findViewById(R.id.preview_time_remaining_group_vertical);
            previewTimeGroup.setVisibility(previewVisibility);

            int visibility = previewTimeRemaining.getVisibility();
            previewTimeRemaining.setVisibility(GONE);
            previewTimeRemaining = parentLayout.findViewById(R.id.text_view_preview_time_vertical);
            previewTimeRemaining.setVisibility(visibility);
        }
    }

    /**
     * The landscape version of onVerticalPlayer: 20 dp margins, and on phones the preview fields
     * point back at the landscape views with their visibility carried over.
     */
    public void onHorizontalPlayer() {
        LinearLayout.LayoutParams previewParams = (LinearLayout.LayoutParams) previousButton.getLayoutParams();
        previewParams.setMarginEnd(UiUtils.convertDpToPx(getContext(), LANDSCAPE_PLAYER_MARGIN_DP));
        previousButton.setLayoutParams(previewParams);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fastPreviousButton.getLayoutParams();
        params.setMarginEnd(UiUtils.convertDpToPx(getContext(), LANDSCAPE_PLAYER_MARGIN_DP));
        fastPreviousButton.setLayoutParams(params);

        LinearLayout.LayoutParams controlParams = (LinearLayout.LayoutParams) pauseButton.getLayoutParams();
        controlParams.setMarginEnd(UiUtils.convertDpToPx(getContext(), LANDSCAPE_PLAYER_MARGIN_DP));
        pauseButton.setLayoutParams(controlParams);

        LinearLayout.LayoutParams nextParams = (LinearLayout.LayoutParams) fastNextButton.getLayoutParams();
        nextParams.setMarginEnd(UiUtils.convertDpToPx(getContext(), LANDSCAPE_PLAYER_MARGIN_DP));
        fastNextButton.setLayoutParams(nextParams);

        LinearLayout.LayoutParams nextControlParams = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
        nextControlParams.setMarginEnd(UiUtils.convertDpToPx(getContext(), LANDSCAPE_PLAYER_MARGIN_DP));
        nextButton.setLayoutParams(nextControlParams);

        if (!DisplayUtil.isTablet()) {
            int previewVisibility = previewTimeGroup.getVisibility();
            previewTimeGroup.setVisibility(GONE);
            previewTimeGroup = parentLayout.findViewById(R.id.preview_time_remaining_group);
            previewTimeGroup.setVisibility(previewVisibility);

            int visibility = previewTimeRemaining.getVisibility();
            previewTimeRemaining.setVisibility(GONE);
            previewTimeRemaining = parentLayout.findViewById(R.id.text_view_preview_time);
            previewTimeRemaining.setVisibility(visibility);
        }
    }

    public void setSeekBarEnable(boolean isEnabled) {
        seekBar.setEnabled(isEnabled);
    }

    /**
     * Returns 0 and changes nothing when there is no player listener or a drag is in progress.
     * Otherwise it moves the bar, the buffer mark, the labels and the titles, and returns the
     * position it read, which the handler uses to time its next tick.
     */
    long setSeekProgress() {
        if (mediaPlayerControlListener == null || isDragging) {
            return 0;
        }
        long position = mediaPlayerControlListener.getCurrentPosition();
        long duration = mediaPlayerControlListener.getDuration();
        if (seekBar != null) {
            if (duration > 0 && position >= 0) {
                // Multiplying before dividing keeps precision: 45 000 ms of 180 000 ms gives 45
                // 000 000 / 180 000 = 250. A zero duration or a negative position leaves the bar
                // where it was.
                long pos = 1000L * position / duration;

                seekBar.setProgress((int) pos);
            }
            int percent = (int) mediaPlayerControlListener.getBufferPercentage();
            // The buffer percentage of 0 to 100 becomes 0 to 1000 to match the bar's maximum; 40
            // percent sets the mark at 400.
            seekBar.setSecondaryProgress(percent * 10);
        }
        if (timeText != null) {
            timeText.setText(timeToString(duration));
        }
        if (currentTime != null) {
            Logger.debug(TAG, "position:" + position + " -> duration:" + duration);
            currentTime.setText(timeToString(position));
            // Limits the shown time to the range from 0 to the duration: with 181 000 ms played of
            // 180 000 ms it shows 03:00, and a negative position shows 00:00.
            if (position >= duration) {
                currentTime.setText(timeToString(duration));
            }

            if (position <= 0) {
                currentTime.setText(timeToString(0));
            }
        }

        // The titles are written again on every refresh, so values stored by setTitle and
        // setSubTitle appear at the next one.
        titleText.setText(videoTitle);
        subTitleText.setText(videoSubtitle);

        return position;
    }

    /**
     * Writes the stored titles and brings the pause icon in line with the player.
     */
    public void updateControls() {
        titleText.setText(videoTitle);
        subTitleText.setText(videoSubtitle);

        togglePausePlay();
    }

    public void configureTitleAndSubtitle(int maxTitleLines, int maxSubTitleLines) {
        titleText.setMaxLines(maxTitleLines);
        subTitleText.setMaxLines(maxSubTitleLines);
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise. It does nothing before
     * inflation or after destroy has dropped the player listener.
     */
    private void togglePausePlay() {
        if (parentLayout == null || pauseButton == null || mediaPlayerControlListener == null) {
            return;
        }
        if (mediaPlayerControlListener.isPlaying()) {
            pauseButton.setImageResource(R.drawable.ic_pause);
        } else {
            pauseButton.setImageResource(R.drawable.ic_play2);
        }
    }

    /**
     * Flips playback through the player listener, then reads isPlaying again to pick the icon.
     */
    private void doPauseResume() {
        if (mediaPlayerControlListener == null) {
            return;
        }
        if (mediaPlayerControlListener.isPlaying()) {
            mediaPlayerControlListener.pause(true);
        } else {
            mediaPlayerControlListener.start(true);
        }
        togglePausePlay();
    }

    /**
     * Disables the fast seek buttons and the seek bar, drops every queued handler message and
     * posted hide, unregisters the relogin receiver and drops the player listener. It does not
     * remove the view from the anchor; the media router callback is removed on detach.
     */
    public void destroy() {
        fastNextButton.setEnabled(false);
        fastPreviousButton.setEnabled(false);

        handler.removeCallbacks(hideCallback);
        // A null token removes every callback and message, the hide included, so the line above
        // adds nothing to it.
        handler.removeCallbacksAndMessages(null);

        seekBar.setOnSeekBarChangeListener(null);
        setSeekBarEnable(false);

        if (reloginBroadcastReciever != null) {
            context.unregisterReceiver(reloginBroadcastReciever);
            reloginBroadcastReciever = null;
        }

        mediaPlayerControlListener = null;
    }

    /**
     * Turns the pause, resize, seek, multi audio and menu controls on or off together, dimming
     * them to half alpha when off; next and previous are left as they are.
     */
    public void enableControls(boolean isEnabled) {
        setViewEnable(pauseButton, isEnabled);
        setViewEnable(resizeButton, isEnabled);
        enableSeekControls(isEnabled);
        setMultiAudioButtonEnabled(isEnabled);
        setEnabledButtonMenu(isEnabled);
    }

    public void enableSeekControls(boolean isEnabled) {
        setViewEnable(fastNextButton, isEnabled);
        setViewEnable(fastPreviousButton, isEnabled);
        setViewEnable(seekBar, isEnabled);
        // Switching the seek controls off also ends any drag, so setSeekProgress works again;
        // switching them on leaves the drag state alone.
        if (!isEnabled) {
            isDragging = isEnabled;
        }
    }

    public void enableNextPrevControls(boolean isEnabled) {
        setViewEnable(nextButton, isEnabled);
        setViewEnable(previousButton, isEnabled);
    }

    /**
     * Also sets alpha, 1.0 when enabled and 0.5 when not, so disabled controls look dimmed. The
     * view must be non-null.
     */
    private void setViewEnable(View view, boolean isEnabled) {
        view.setEnabled(isEnabled);
        view.setAlpha(isEnabled ? 1.0f : 0.5f);
    }

    /**
     * Only the pause button and the seek bar follow the wrapper's enabled state, and their alpha
     * is not changed.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(isEnabled);
        }
        if (seekBar != null) {
            seekBar.setEnabled(isEnabled);
        }
        super.setEnabled(isEnabled);
    }

    public void setMediaPlayerControlListener(PlayerControlListener mediaPlayerControlListener) {
        this.mediaPlayerControlListener = mediaPlayerControlListener;
    }

    /**
     * A disabled subtitles button is removed from layout with GONE, not just dimmed.
     */
    public void setSubtitlesButtonEnabled(boolean isEnabled) {
        subtitlesButton.setVisibility(isEnabled ? VISIBLE : GONE);
        setViewEnable(subtitlesButton, isEnabled);
    }

    public void setMultiAudioButtonEnabled(boolean isEnabled) {
        setViewEnable(multiaudioButton, isEnabled);
    }

    /**
     * Called from the constructor: it stores the anchor and replaces the wrapper's children with a
     * newly inflated layout.
     */
    private void setAnchorView(ViewGroup view) {
        anchorView = view;
        FrameLayout.LayoutParams frameParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

        removeAllViews();
        addView(makeControllerView(), frameParams);
    }

    /**
     * Moves back by rewindStep seconds: at 10 000 ms with a 15 s step the result is -5000, so it
     * seeks to 0. Zero or any value below -1 seeks to 0; other values are passed on as computed.
     * It then refreshes progress and shows the overlay, which restarts the hide countdown.
     */
    private void seekBackWard() {
        if (mediaPlayerControlListener == null) {
            return;
        }
        int newPosition = (int) mediaPlayerControlListener.getCurrentPosition() - rewindStep * 1000;
        if (newPosition == 0 || newPosition < -1) {
            mediaPlayerControlListener.seekTo(0);
        } else {
            mediaPlayerControlListener.seekTo(newPosition);
        }
        setSeekProgress();
        show();
    }

    /**
     * Brings the icon in line with the player and restarts the hide countdown and progress
     * refresh.
     */
    public void onResume() {
        togglePausePlay();
        recreateAutoHide();
        // destroy (also run at the screen's stop) unregisters it; a relogin broadcast missed
        // meanwhile is caught up by setting up the cast button again.
        if (reloginBroadcastReciever == null) {
            registerReloginReceiver();
            setupChromecast();
        }

        // destroy detaches the seek listener, so it is attached again here.
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(mSeekListener);
        }
    }

    /**
     * Only refreshes the pause icon, and skips it when destroy has already run.
     */
    public void onPause() {
        if (mediaPlayerControlListener == null) {
            return;
        }

        togglePausePlay();
    }

    /**
     * The value is set as raw bar progress on the 0 to 1000 scale, not in milliseconds.
     */
    public void setPosition(long position) {
        seekBar.setProgress((int) position);
    }

    /**
     * Stores the title and shows it at once, unlike setTitle, which only stores it until the next
     * refresh.
     */
    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        titleText.setText(videoTitle);
    }

    public void setTitle(String title) {
        videoTitle = title;
    }

    public void setSubTitle(String subTitle) {
        videoSubtitle = subTitle;
    }

    public void setVideoSubTitle(String videoSubTitle) {
        this.videoSubtitle = videoSubTitle;
        subTitleText.setText(videoSubTitle);
    }

    /**
     * Moves forward by rewindStep seconds: at 170 000 ms with a 15 s step it seeks to 185 000.
     * This method sets no upper limit, so the player listener gets the raw sum.
     */
    private void seekForWard() {
        if (mediaPlayerControlListener == null) {
            return;
        }
        int newPosition = (int) mediaPlayerControlListener.getCurrentPosition() + rewindStep * 1000;
        mediaPlayerControlListener.seekTo(newPosition);
        setSeekProgress();
        show();
    }

    public boolean isDragging() {
        return isDragging;
    }

    /**
     * Enabling also re-attaches the menu listener, which forwards a click only while the button is
     * enabled.
     */
    public void setEnabledButtonMenu(boolean isEnabled) {
        setViewEnable(videoControllerMenuButton, isEnabled);
        if (isEnabled) {
            videoControllerMenuButton.setOnMenuButtonClickListener(menuListener);
        }
    }

    /**
     * Disabling swaps next and previous for a listener that only shows the overlay, so taps extend
     * visibility but do not switch items. nextListener and previousListener disable both before
     * forwarding, so one click blocks more until the caller enables them again.
     */
    public void setEnabledButtonsControls(boolean isEnabled) {
        if (isEnabled) {
            nextButton.setOnClickListener(nextListener);
            previousButton.setOnClickListener(previousListener);
        } else {
            nextButton.setOnClickListener(emptyListener);
            previousButton.setOnClickListener(emptyListener);
        }
        togglePausePlay();
    }

    /**
     * Tells the player listener the back control was pressed, then asks it to finish the player
     * activity; it does nothing once destroy has run.
     */
    private OnClickListener onBackPressedListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mediaPlayerControlListener != null) {
                mediaPlayerControlListener.onBackPressedByControl();
                mediaPlayerControlListener.finishPlayerActivity();
            }
        }
    };
    /**
     * Forwards the menu button field, not the clicked view v, and only while the menu is enabled.
     */
    private OnClickListener menuListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (buttonsListener != null && videoControllerMenuButton.isEnabled()) {
                buttonsListener.onClick(videoControllerMenuButton);
            }
        }
    };
    private OnClickListener subtitlesButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (buttonsListener != null) {
                buttonsListener.onClick(v);
            }
        }
    };

    /**
     * Forwards only while the multi audio button is enabled, since enableControls can disable it
     * while it stays visible.
     */
    private OnClickListener multiAudioButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (buttonsListener != null && multiaudioButton.isEnabled()) {
                buttonsListener.onClick(v);
            }
        }
    };

    private OnClickListener resizeButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (buttonsListener != null) {
                buttonsListener.onClick(v);
            }
        }
    };

    /**
     * Flips play and pause, then show refreshes the icon and extends the hide countdown.
     */
    private OnClickListener pauseListener = view -> {
        doPauseResume();
        show();
    };

    private OnClickListener emptyListener = view -> show();

    /**
     * With no buttons listener nothing happens and both buttons stay enabled.
     */
    private OnClickListener nextListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (buttonsListener != null) {
                setEnabledButtonsControls(false);
                buttonsListener.onClick(v);
            }
        }
    };

    private OnClickListener previousListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (buttonsListener != null) {
                setEnabledButtonsControls(false);
                buttonsListener.onClick(v);
            }
        }
    };

    /**
     * Shows a short toast and nothing else.
     */
    private OnClickListener volumeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(context, "VOLUME", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Forwards the player stats view, and does nothing while that field is null.
     */
    private OnClickListener playerStatsListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (buttonsListener != null && videoControllerPlayerStats != null) {
                buttonsListener.onClick(videoControllerPlayerStats);
            }
        }
    };

    private OnClickListener leftListener = view -> seekBackWard();

    private OnClickListener rightListener = view -> seekForWard();

    /**
     * Drag flow: the overlay shows and refresh stops on touch, only the time label follows the
     * thumb, and the player seeks once on release.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // show queues a progress message, and removeMessages then clears it, so no refresh
            // runs during the drag.
            show();
            isDragging = true;
            handler.removeMessages(HANDLER_UPDATE_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (mediaPlayerControlListener == null) {
                return;
            }
            if (!fromuser) {
                return;
            }
            // Only user moves update the label; programmatic setProgress calls are ignored. With a
            // 200 000 ms duration, progress 500 shows 100 000 ms as 01:40.
            long newPosition = (mediaPlayerControlListener.getDuration() * progress) / 1000L;
            if (currentTime != null) {
                currentTime.setText(timeToString((int) newPosition));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (mediaPlayerControlListener != null) {
                // Converts the final progress back to milliseconds and seeks once. The drag flag
                // is cleared before setSeekProgress, which returns 0 while it is set.
                long newPosition = (mediaPlayerControlListener.getDuration() * bar.getProgress()) / 1000L;
                mediaPlayerControlListener.seekTo((int) newPosition);
            }
            isDragging = false;
            setSeekProgress();
            togglePausePlay();
            show();
            // Restarts the refresh loop that onStartTrackingTouch stopped.
            handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
        }
    };

    /**
     * Gets the clicked control view; callers can tell the controls apart by comparing its id with
     * the public id constants.
     */
    public interface OnClickButtonsListener {
        void onClick(View control);
    }

    /**
     * Defaults: empty titles, a 15 second seek step, a hide delay of 0 and no buttons or state
     * listener. build creates the view and inflates its layout right away.
     */
    public static class VideoControllerBuilder {
        private Context context;
        private PlayerControlListener mediaPlayerControlListener;
        private int controlsTimeout;
        private String videoTitle = "";
        private String videoSubtitle = "";
        private OnClickButtonsListener buttonsListener;
        private int rewindStep = 15; // in seconds
        private PlayerStateUpdateListener playerStateUpdateListener;

        private ViewGroup anchorView;

        public VideoControllerBuilder(Context context, PlayerControlListener mediaPlayerControlListener) {
            this.context = context;
            this.mediaPlayerControlListener = mediaPlayerControlListener;
        }

        /**
         * Replaces the context given to the constructor; the activity becomes the one used for
         * inflation, resources and receiver registration.
         */
        public VideoControllerBuilder with(Activity activity) {
            context = activity;
            return this;
        }

        public VideoControllerBuilder withControllerTimeout(int controllerTimeout) {
            this.controlsTimeout = controllerTimeout;
            return this;
        }

        public VideoControllerBuilder setRewindStep(int rewindStep) {
            this.rewindStep = rewindStep;
            return this;
        }

        public VideoControllerBuilder withButtonsListener(OnClickButtonsListener buttonsListener) {
            this.buttonsListener = buttonsListener;
            return this;
        }

        public VideoControllerBuilder withVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
            return this;
        }

        public VideoControllerBuilder withVideoSubTitle(String videoSubTitle) {
            this.videoSubtitle = videoSubTitle;
            return this;
        }

        public VideoControllerBuilder withPlayerStateUpdateListener(PlayerStateUpdateListener playerStateUpdateListener) {
            this.playerStateUpdateListener = playerStateUpdateListener;
            return this;
        }

        /**
         * The anchor may be null; show then skips attaching the view and hide does nothing.
         */
        public VideoControllerView build(ViewGroup anchorView) {
            this.anchorView = anchorView;
            return new VideoControllerView(this);
        }
    }

    /**
     * Holds the view weakly, so queued messages do not keep it reachable; every message is ignored
     * once the view is gone or its player listener is null.
     */
    private static class ControllerViewHandler extends Handler {
        private WeakReference<VideoControllerView> view;

        ControllerViewHandler(VideoControllerView view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControllerView view = this.view.get();
            if (view == null || view.mediaPlayerControlListener == null) {
                return;
            }

            long position;
            switch (msg.what) {
                case HANDLER_ANIMATE_OUT:
                    // Runs the slide-out that toggleControllerView schedules.
                    view.hide();
                    break;
                case HANDLER_UPDATE_PROGRESS:
                    position = view.setSeekProgress();
                    if (!view.isDragging && view.isShowing && view.mediaPlayerControlListener.isPlaying()) {
                        msg = obtainMessage(HANDLER_UPDATE_PROGRESS);
                        // Times the next tick to the next whole second of playback: at 12 340 ms
                        // the delay is 1000 - 340 = 660 ms. It goes on only while not dragging,
                        // showing and playing; otherwise the loop stops until some call sends the
                        // message again.
                        sendMessageDelayed(msg, 1000 - (position % 1000));
                    }
                    break;
                case HANDLER_HIDE_TIMER:
                    // Posts a hide after controlsTimeout, but only when the overlay is not
                    // showing.
                    if (!view.isShowing) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.hide();
                            }
                        }, view.controlsTimeout);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
