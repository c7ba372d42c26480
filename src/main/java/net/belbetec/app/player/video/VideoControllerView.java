/*
 * Builds and drives a playback overlay that is inflated once into this FrameLayout, then attached
 * to or detached from the anchor ViewGroup on show and hide. Button, touch and seek-bar listeners
 * forward actions either to PlayerControlListener (play, pause, seek, exit) or to
 * OnClickButtonsListener (menu, next, previous, subtitles, audio, resize). A weakly referenced
 * Handler reruns setSeekProgress about once a second while the overlay shows and media plays, and
 * it runs the delayed animate-out. hideCallback is reposted on each show, so the overlay
 * auto-hides controlsTimeout ms after the last interaction. The 0..1000 seek-bar scale, the
 * isShowing and isDragging flags and the shared formatter are read by these methods in turn, and
 * destroy() nulls the control listener so later messages do nothing.
 */
package net.belbetec.app.player.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.MediaRouteButton;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.cast.framework.CastButtonFactory;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.fab.FloatingActionMenu;
import net.belbetec.app.player.PlayerControlListener;
import net.belbetec.app.player.PlayerStateUpdateListener;
import net.belbetec.app.widget.TypefaceTextView;
import net.belbetec.logger.Logger;

/**
 * Playback controls overlay shown above the video anchor view.
 */

@SuppressWarnings("WeakerAccess")
public final class VideoControllerView extends FrameLayout {

    private static final String TAG = "VideoControllerView";

    /**
     * Message codes for ControllerViewHandler: 1 runs hide(), 2 refreshes progress and may
     * reschedule itself, and 3 posts a delayed hide when the overlay is not showing.
     */
    private static final int HANDLER_ANIMATE_OUT = 1;
    private static final int HANDLER_UPDATE_PROGRESS = 2;
    private static final int HANDLER_HIDE_TIMER = 3;
    /**
     * Duration in milliseconds of each slide-in and slide-out translation in show() and hide().
     */
    private static final long ANIMATE_TIME = 300;

    /**
     * Tag set on this view in initControllerView; show() looks it up inside the anchor to remove
     * an existing attachment before adding the view again.
     */
    public static final String CONTROLLER = "controller";
    /**
     * Public view ids that let an OnClickButtonsListener tell which control the passed view is;
     * the menu listener passes its FloatingActionMenu, and the other listeners pass the clicked
     * view.
     */
    public static final int PLAYER_STATS_BUTTON = R.id.video_controller_player_stats_button;
    public static final int MENU_BUTTON = R.id.video_controller_menu_button;
    public static final int PREVIOUS_BUTTON = R.id.video_controller_previous;
    public static final int NEXT_BUTTON = R.id.video_controller_next;
    public static final int SUBTITLES_BUTTON = R.id.video_controller_subtitles;
    public static final int MULTI_AUDIO_BUTTON = R.id.video_controller_multiaudio;
    public static final int RESIZE_BUTTON = R.id.video_controller_resize;

    /**
     * Parent the whole controller is added to and removed from; it is set once, from the builder.
     */
    private ViewGroup anchorView;

    /**
     * Root of the inflated layout; every widget field is looked up from it, and togglePausePlay
     * does nothing while it is null.
     */
    private View parentLayout;

    private ImageView pauseButton;
    private ImageView nextButton;
    private ImageView previousButton;
    private ImageView volumeButton;

    private FrameLayout fastNextButton;
    private FrameLayout fastPreviousButton;
    private ImageView subtitlesButton;
    private ImageView multiaudioButton;
    private ImageView resizeButton;

    private FloatingActionMenu videoControllerMenuButton;
    private FloatingActionMenu videoControllerPlayerStats;
    private SeekBar seekBar;
    private TypefaceTextView timeText;
    private TypefaceTextView currentTime;
    private TypefaceTextView titleText;
    private TypefaceTextView subTitleText;
    private TypefaceTextView fastRewindLabelBack;
    private TypefaceTextView fastRewindLabelForward;
    private String videoTitle;
    private String videoSubtitle;
    private StringBuilder formatBuilder;
    private Formatter formatter;

    private View videoControlsLayout;

    /**
     * rewindStep is in seconds and is multiplied by 1000 for seeking; controlsTimeout is the
     * auto-hide delay in milliseconds passed to postDelayed.
     */
    private int rewindStep;
    private int controlsTimeout;

    private MediaRouteButton mediaRouteButton;

    private Context context;

    /**
     * isShowing becomes true when the show animation starts and false only after the hide
     * animation ends; isDragging is true from the user's touch-down on the seek bar until release,
     * and it stops progress updates from moving the thumb.
     */
    protected boolean isShowing;
    private boolean isDragging;

    private FloatingActionMenu btnBack;

    private PlayerControlListener mediaPlayerControlListener;

    private OnClickButtonsListener buttonsListener;

    private PlayerStateUpdateListener playerStateUpdateListener;
    /**
     * Created only after setAnchorView in the constructor, so nothing reached from
     * makeControllerView may use it.
     */
    Handler handler;
    /**
     * Maps the 0..1000 bar to playback time; queued progress ticks are stopped during a drag so
     * the thumb follows the finger, and the actual seek happens only on release.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(@NonNull SeekBar bar) {
            show();
            isDragging = true;
            // Drops any queued tick; with isDragging set, setSeekProgress would also return early.
            handler.removeMessages(HANDLER_UPDATE_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (mediaPlayerControlListener == null) {
                return;
            }

            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            long duration = mediaPlayerControlListener.getDuration();
            // Example: progress 250 of a 120000 ms duration gives 30000 ms, shown as 00:30 while
            // dragging, without seeking yet.
            long newPosition = (duration * progress) / 1000L;
            if (null != currentTime) {
                currentTime.setText(timeToString((int) newPosition));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (mediaPlayerControlListener != null) {
                long duration = mediaPlayerControlListener.getDuration();
                // Same mapping as during the drag; the seek is sent once, here.
                long newPosition = (duration * bar.getProgress()) / 1000L;
                mediaPlayerControlListener.seekTo((int) newPosition);
            }
            isDragging = false;
            // Runs after isDragging is cleared, so setSeekProgress does not return early and the
            // thumb and times reflect the new position.
            setSeekProgress();
            togglePausePlay();
            show();

            // Ensure that progress is properly updated in the future,
            // the call to show() does not guarantee this because it is a
            // no-op if we are already showing.
            handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
        }
    };

    private View.OnClickListener onBackPressedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mediaPlayerControlListener != null) {
                mediaPlayerControlListener.exit();
            }
        }
    };

    private View.OnClickListener menuListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A disabled menu button (see setEnabledButtonMenu) ignores the click here even while
            // menuListener stays attached.
            if (null != buttonsListener
                    && videoControllerMenuButton.isEnabled()) {
                buttonsListener.onClick(videoControllerMenuButton);
            }
        }
    };

    private View.OnClickListener subtitlesButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != buttonsListener) {
                buttonsListener.onClick(view);
            }
        }
    };

    private View.OnClickListener multiAudioButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != buttonsListener && multiaudioButton.isEnabled()) {
                buttonsListener.onClick(view);
            }
        }
    };

    private View.OnClickListener resizeButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != buttonsListener) {
                buttonsListener.onClick(view);
            }
        }
    };

    /**
     * The same Runnable instance is always used, so removeCallbacks in show, recreateAutoHide and
     * destroy can cancel the pending auto-hide.
     */
    private Runnable hideCallback = () -> hide();

    /**
     * Calling show() after toggling restarts the auto-hide timer and refreshes the icon and
     * progress.
     */
    private View.OnClickListener pauseListener = view -> {
        doPauseResume();
        show();
    };

    /**
     * Installed on next and previous while they are locked; a tap then only keeps the overlay
     * visible.
     */
    private View.OnClickListener emptyListener = view -> show();

    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != buttonsListener) {
                // Locks next and previous by swapping in emptyListener before notifying, so
                // further taps never reach buttonsListener until setEnabledButtonsControls(true)
                // is called.
                setEnabledButtonsControls(false);
                buttonsListener.onClick(view);
            }
        }
    };

    private View.OnClickListener previousListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != buttonsListener) {
                setEnabledButtonsControls(false);
                buttonsListener.onClick(view);
            }
        }
    };

    private View.OnClickListener volumeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Toast.makeText(context, "VOLUME", Toast.LENGTH_SHORT).show();
        }
    };

    private View.OnClickListener playerStatsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != buttonsListener && null != videoControllerPlayerStats) {
                buttonsListener.onClick(videoControllerPlayerStats);
            }
        }
    };

    /**
     * Fast-back and fast-forward taps seek by rewindStep seconds.
     */
    private View.OnClickListener leftListener = view -> seekBackWard();

    private View.OnClickListener rightListener = view -> seekForWard();

    private ConstraintLayout playerToolbar;

    public VideoControllerView(@NonNull VideoControllerBuilder videoControllerBuilder) {
        // Builder state is copied before setAnchorView, because inflating already reads rewindStep
        // and both listeners.
        super(videoControllerBuilder.context);
        context = videoControllerBuilder.context;
        mediaPlayerControlListener = videoControllerBuilder.mediaPlayerControlListener;
        videoTitle = videoControllerBuilder.videoTitle;
        videoSubtitle = videoControllerBuilder.videoSubtitle;
        buttonsListener = videoControllerBuilder.buttonsListener;
        rewindStep = videoControllerBuilder.rewindStep;
        controlsTimeout = videoControllerBuilder.controlsTimeout;
        playerStateUpdateListener = videoControllerBuilder.playerStateUpdateListener;
        setAnchorView(videoControllerBuilder.anchorView);

        handler = new ControllerViewHandler(this);
    }

    /**
     * Create the view that holds the widgets that control playback.
     *
     * @return The controller view.
     */
    private View makeControllerView() {
        // Inflated without a parent, so the root gets its layout params from setAnchorView when it
        // is added.
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        parentLayout = inflate.inflate(R.layout.full_video_media_controller, null);
        initControllerView();
        // Any touch on the overlay layout toggles it; returning false leaves the layout's own
        // touch handling to run as well.
        parentLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                toggleControllerView();
                return false;
            }
        });
        return parentLayout;
    }

    private void initControllerView() {
        // Tags this FrameLayout, not the inflated layout, so show() can find it inside anchorView.
        setTag(CONTROLLER);

        videoControllerMenuButton = parentLayout.findViewById(MENU_BUTTON);
        if (videoControllerMenuButton != null) {
            videoControllerMenuButton.setIconAnimated(false);
            videoControllerMenuButton.requestFocus();
            videoControllerMenuButton.setOnMenuButtonClickListener(menuListener);
        }

        // Unlike most buttons here, the back button, title, subtitle, rewind labels, route button
        // and preview views are used without a null check, so the layout must contain them.
        btnBack = parentLayout.findViewById(R.id.video_controller_back);
        btnBack.setOnMenuButtonClickListener(onBackPressedListener);

        titleText = parentLayout.findViewById(R.id.video_controller_title_text_view);
        subTitleText = parentLayout.findViewById(R.id.video_controller_subtitle);

        fastRewindLabelBack = parentLayout.findViewById(R.id.fast_rewind_label_back);
        fastRewindLabelForward = parentLayout.findViewById(R.id.fast_rewind_label_forward);
        // The labels show the step through the minus and plus format strings; a step of 15 is
        // passed as the text "15".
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

        previousButton = parentLayout.findViewById(PREVIOUS_BUTTON);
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
        // Tints only the thumb, with the accent color.
        seekBar.getThumb().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(mSeekListener);
            // Fixed 0..1000 scale, so the bar stores thousandths of the duration rather than
            // milliseconds.
            seekBar.setMax(1000);
        }

        mediaRouteButton = parentLayout.findViewById(R.id.video_controller_route_button);
        // Wires the route button to the Cast framework.
        CastButtonFactory.setUpMediaRouteButton(context, mediaRouteButton);

        timeText = parentLayout.findViewById(R.id.video_controller_time);
        currentTime = parentLayout.findViewById(R.id.video_controller_time_current);
        formatBuilder = new StringBuilder();
        // A single Formatter writes into formatBuilder; timeToString clears the builder before
        // each use so results do not accumulate.
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // If a cast session is already running when the overlay is built, the state listener
        // receives the device name and local controls are disabled; without a state listener
        // neither happens. The control listener must be non-null here.
        if (mediaPlayerControlListener.isChromecastAlive()) {
            if (playerStateUpdateListener != null) {
                playerStateUpdateListener.onStartChromecast(mediaPlayerControlListener.getChromecastName());
                enableControls(false);
            }
        }
        previewTimeRemaining = parentLayout.findViewById(R.id.text_view_preview_time);
        previewTimeGroup = parentLayout.findViewById(R.id.preview_time_remaining_group);

        playerToolbar = parentLayout.findViewById(R.id.player_toolbar);

        TextView previewProgressView = parentLayout.findViewById(R.id.preview_title);
        // Appends ": " to the layout's label text, once per inflation.
        previewProgressView.setText(previewProgressView.getText() + ": ");
    }

    private TextView previewTimeRemaining;
    private Group previewTimeGroup;

    /**
     * Takes milliseconds and shows them in the same mm:ss or h:mm:ss form as the playback times.
     */
    public void setPreviewProgress(long progress) {
        previewTimeRemaining.setText(timeToString(progress));
    }

    public void enablePreviewTime(boolean enable) {
        previewTimeGroup.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Restarts the auto-hide countdown and kicks a progress tick without re-attaching or
     * animating; onResume uses it.
     */
    public void recreateAutoHide() {
        handler.removeCallbacks(hideCallback);
        handler.postDelayed(hideCallback, controlsTimeout);

        handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
    }

    /**
     * Cancels any pending auto-hide first, so the timer restarts from this call.
     */
    public void show() {
        handler.removeCallbacks(hideCallback);
        // Attaches only when not already shown; repeated calls just refresh progress, icon and
        // timer below.
        if (!isShowing && anchorView != null) {

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );

            // Detaches an existing attachment first, so addView does not throw on a view that
            // already has a parent.
            if (anchorView.findViewWithTag(CONTROLLER) != null) {
                anchorView.removeView(this);
            }
            anchorView.addView(this, layoutParams);

            // Slides the toolbar down from its own height above and the controls up from their
            // height below to rest at 0, each over ANIMATE_TIME ms; the heights are read inside
            // the waitForSize callback.
            ViewAnimator.putOn(playerToolbar).waitForSize(v -> v.animate()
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
                            // isShowing flips at animation start, so the tick sent here already
                            // sees the overlay as showing and can reschedule itself.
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

        // cause the progress bar to be updated even if isShowing
        // was already true.  This happens, for example, if we're
        // paused with the progress bar showing the user hits play.
        handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
        // Every call ends by scheduling hideCallback, so the overlay hides controlsTimeout ms
        // after the last call.
        handler.postDelayed(hideCallback, controlsTimeout);
    }

    public void toggleControllerView() {
        if (!isShowing()) {
            show();
        } else {
            // Hiding goes through the handler after 100 ms; removing earlier HANDLER_ANIMATE_OUT
            // messages first collapses rapid toggles into a single hide.
            Message msg = handler.obtainMessage(HANDLER_ANIMATE_OUT);
            handler.removeMessages(HANDLER_ANIMATE_OUT);
            handler.sendMessageDelayed(msg, 100);
        }
    }

    public void hidePrevControl() {
        // INVISIBLE keeps the button's space, so the surrounding layout does not shift.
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

    public void setResizeButtonIcon(@DrawableRes int drawableRes) {
        // Loads drawableRes as a vector drawable and wraps it with DrawableCompat before setting
        // it on the resize button.
        Drawable image = VectorDrawableCompat.create(getResources(), drawableRes, null);
        Drawable wrapped = DrawableCompat.wrap(image);
        resizeButton.setImageDrawable(wrapped);
    }

    /**
     * Slides both bars out; the view stays attached and isShowing stays true until the animation
     * ends, when the view is removed and progress ticks are cancelled.
     */
    private void hide() {

        if (anchorView == null) {
            return;
        }

        ViewAnimator.putOn(playerToolbar)
                .animate()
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
     * Takes milliseconds and truncates to whole seconds; for example 3725000 gives 3725 s, shown
     * as 1:02:05, 65000 gives 01:05 and 999 gives 00:00. Hours are not zero-padded.
     */
    private String timeToString(long time) {
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        // Clears the previous call's output, since the Formatter appends to the shared builder.
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public void setSeekBarEnable(boolean isEnable) {
        seekBar.setEnabled(isEnable);
    }

    /**
     * Returns the playback position in ms, which the handler uses to align its next tick; while
     * dragging or without a listener it returns 0 and updates nothing.
     */
    long setSeekProgress() {
        if (mediaPlayerControlListener == null || isDragging) {
            return 0;
        }
        long position = mediaPlayerControlListener.getCurrentPosition();
        long duration = mediaPlayerControlListener.getDuration();
        if (seekBar != null) {
            if (duration > 0 && position >= 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = (int) mediaPlayerControlListener.getBufferPercentage();
            // Scales a 0..100 buffer percentage to the 0..1000 bar, so 40 becomes 400.
            seekBar.setSecondaryProgress(percent * 10);
        }

        if (null != timeText) {
            timeText.setText(timeToString(duration));
        }

        if (null != currentTime) {
            Logger.debug(TAG, "position:" + position + " -> duration:" + duration);
            currentTime.setText(timeToString(position));

            // Keeps the shown current time within 0..duration: a position reported past the end
            // shows the duration, and zero or below shows 00:00.
            if (position >= duration) {
                currentTime.setText(timeToString(duration));
            }

            if (position <= 0) {
                currentTime.setText(timeToString(0));
            }
        }

        // The title and subtitle are rewritten from videoTitle/videoSubtitle on every progress
        // tick; setVideoTitle() and setVideoSubTitle() set those fields too.
        titleText.setText(videoTitle);
        subTitleText.setText(videoSubtitle);
        return position;
    }

    public void updateControls() {
        titleText.setText(videoTitle);
        subTitleText.setText(videoSubtitle);
        togglePausePlay();
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise; it does nothing before
     * inflation or once the listener is gone.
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
     * Chooses pause or start from isPlaying, then refreshes the icon at once instead of waiting
     * for a tick.
     */
    private void doPauseResume() {
        if (mediaPlayerControlListener == null) {
            return;
        }
        if (mediaPlayerControlListener.isPlaying()) {
            mediaPlayerControlListener.pause();
        } else {
            mediaPlayerControlListener.start();
        }
        togglePausePlay();
    }

    /**
     * Stops seek input and drops the control listener, after which every handler message and
     * listener-guarded action returns early. removeCallbacksAndMessages(null) clears every queued
     * message and Runnable of this handler. The view is not removed from anchorView here.
     */
    public void destroy() {
        fastNextButton.setEnabled(false);
        fastPreviousButton.setEnabled(false);
        handler.removeCallbacks(hideCallback);
        handler.removeCallbacksAndMessages(null);
        seekBar.setOnSeekBarChangeListener(null);
        setSeekBarEnable(false);
        mediaPlayerControlListener = null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }

    public void setMediaPlayerControlListener(PlayerControlListener mediaPlayerControlListener) {
        this.mediaPlayerControlListener = mediaPlayerControlListener;
    }

    /**
     * Disabled views are dimmed to half opacity, and enabled views are made fully opaque.
     */
    private void setViewEnable(View view, boolean isEnable) {
        view.setEnabled(isEnable);
        view.setAlpha(isEnable ? 1.0f : 0.5f);
    }


    public void setSubtitlesButtonEnabled(boolean isEnable) {
    }

    public void setMultiAudioButtonEnabled(boolean isEnable) {
        setViewEnable(multiaudioButton, isEnable);
    }

    /**
     * Replaces any existing child with a freshly inflated layout, so every widget field and
     * listener is bound to the new views.
     */
    private void setAnchorView(@NonNull ViewGroup anchorView) {
        this.anchorView = anchorView;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );

        removeAllViews();
        View videoControllerView = makeControllerView();
        addView(videoControllerView, frameParams);
    }

    public void enableSeekControls(boolean enableTimeControls) {
        setViewEnable(fastNextButton, enableTimeControls);
        setViewEnable(fastPreviousButton, enableTimeControls);
        setViewEnable(seekBar, enableTimeControls);
        // Disabling also clears isDragging, so a drag cut short by the disable does not leave
        // progress updates suppressed.
        if (!enableTimeControls) {
            isDragging = enableTimeControls;
        }
    }

    public void enableNextPrevControls(boolean enableControls) {
        setViewEnable(nextButton, enableControls);
        setViewEnable(previousButton, enableControls);
    }

    public void setEnabledButtonMenu(boolean enableControls) {
        setViewEnable(videoControllerMenuButton, enableControls);
        // Only re-enabling reattaches the listener; while disabled, menuListener's isEnabled check
        // drops the click.
        if (enableControls) {
            videoControllerMenuButton.setOnMenuButtonClickListener(menuListener);
        }
    }

    /**
     * true restores the real next and previous listeners; false makes their taps only call show().
     * The pause icon is refreshed either way.
     */
    public void setEnabledButtonsControls(boolean enableControls) {
        if (enableControls) {
            nextButton.setOnClickListener(nextListener);
            previousButton.setOnClickListener(previousListener);
        } else {
            nextButton.setOnClickListener(emptyListener);
            previousButton.setOnClickListener(emptyListener);
        }
        togglePausePlay();
    }

    /**
     * Next and previous are not included here; enableNextPrevControls handles those.
     */
    public void enableControls(boolean enableControls) {
        setViewEnable(pauseButton, enableControls);
        setViewEnable(resizeButton, enableControls);
        enableSeekControls(enableControls);
        setMultiAudioButtonEnabled(enableControls);
        setEnabledButtonMenu(enableControls);
    }

    private void seekBackWard() {
        if (mediaPlayerControlListener == null) {
            return;
        }
        // The step is in seconds; for example, a position of 10000 ms with a step of 15 gives
        // -5000, which seeks to 0, and a result of exactly 0 also seeks to 0.
        int newPosition = (int) mediaPlayerControlListener.getCurrentPosition() - rewindStep * 1000;
        if (newPosition == 0 || newPosition < -1) {
            mediaPlayerControlListener.seekTo(0);
        } else {
            mediaPlayerControlListener.seekTo(newPosition);
        }

        // Reads the thumb and times back from the listener at once, then show() restarts the
        // auto-hide.
        setSeekProgress();
        show();
    }

    private void seekForWard() {
        if (mediaPlayerControlListener == null) {
            return;
        }
        // The target is not limited to the duration here; setSeekProgress limits only the
        // displayed time.
        int newPosition = (int) mediaPlayerControlListener.getCurrentPosition() + rewindStep * 1000;
        mediaPlayerControlListener.seekTo(newPosition);
        setSeekProgress();
        show();
    }

    /**
     * Reattaches the seek listener that destroy() removes, then restarts the auto-hide timer and
     * progress ticks.
     */
    public void onResume() {
        togglePausePlay();
        recreateAutoHide();
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(mSeekListener);
        }
    }

    public void onPause() {
        if (mediaPlayerControlListener == null) {
            return;
        }
        togglePausePlay();
    }

    /**
     * position must be on the bar's 0..1000 scale, not in milliseconds; SeekBar clamps values
     * outside that range.
     */
    public void setPosition(long position) {
        seekBar.setProgress((int) position);
    }

    /**
     * Stores the title and shows it at once; setTitle only stores it for the next tick or for
     * updateControls.
     */
    public void setVideoTitle(String title) {
        videoTitle = title;
        titleText.setText(title);
    }

    public void setTitle(String title) {
        videoTitle = title;
    }

    public void setSubTitle(String subTitle) {
        videoSubtitle = subTitle;
    }

    public void setVideoSubTitle(String videoSubtitle) {
        this.videoSubtitle = videoSubtitle;
        subTitleText.setText(videoSubtitle);
    }

    public boolean isDragging() {
        return isDragging;
    }

    /**
     * Builder that allows to create controller view in the chain style
     */

    @SuppressWarnings("unused")
    public static class VideoControllerBuilder {
        private Context context;
        private OnClickButtonsListener buttonsListener;
        private ViewGroup anchorView;
        private String videoTitle = "";
        private String videoSubtitle = "";
        private PlayerControlListener mediaPlayerControlListener;
        private PlayerStateUpdateListener playerStateUpdateListener;
        /**
         * Default step is 15 seconds; controlsTimeout defaults to 0, which makes the posted
         * auto-hide run without delay.
         */
        private int rewindStep = 15;
        private int controlsTimeout;

        /**
         * The builder method that starts chain
         *
         * @param context            - the context in wich the activity was called
         * @param mediaPlayerControl - interface to media control
         */
        public VideoControllerBuilder(@Nullable Context context, @NonNull PlayerControlListener mediaPlayerControl) {
            // The view is built with this context unless with(Activity) replaces it.
            this.context = context;
            this.mediaPlayerControlListener = mediaPlayerControl;
        }

        /**
         * Defines activity context
         *
         * @param activity - activity
         * @return builder instance for chain
         */
        public VideoControllerBuilder with(@Nullable Activity activity) {
            this.context = activity;
            return this;
        }

        /**
         * Defines auto hide timeout for the video controller
         *
         * @param timeout - the timeout
         * @return {@link VideoControllerBuilder}
         */
        public VideoControllerBuilder withControllerTimeout(int timeout) {
            this.controlsTimeout = timeout;
            return this;
        }

        /**
         * Defines seek step on rewind buttons
         *
         * @param step rewind step - value in seconds
         * @return builder instance for chain
         */
        public VideoControllerBuilder setRewindStep(int step) {
            this.rewindStep = step;
            return this;
        }

        /**
         * Defines listener that is called whe some of controller buttons was clicked
         *
         * @param listener buttons click listener
         * @return builder instance for chain
         */
        public VideoControllerBuilder withButtonsListener(@Nullable OnClickButtonsListener listener) {
            this.buttonsListener = listener;
            return this;
        }

        /**
         * Defines title text on controller panel
         *
         * @param videoTitle title text
         * @return builder in instance for chain
         */
        public VideoControllerBuilder withVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
            return this;
        }

        public VideoControllerBuilder withVideoSubTitle(String videoSubTitle) {
            this.videoSubtitle = videoSubTitle;
            return this;
        }

        public VideoControllerBuilder withPlayerStateUpdateListener(PlayerStateUpdateListener listener) {
            this.playerStateUpdateListener = listener;
            return this;
        }

        /**
         * Creates controller view instance using anchor view base on witch a video size are detects
         *
         * @param anchorView - video frame
         * @return {@link VideoControllerView}
         */
        public VideoControllerView build(@NonNull ViewGroup anchorView) {
            // build() inflates the layout right away through the constructor, so every with...
            // call must come before it.
            this.anchorView = anchorView;
            return new VideoControllerView(this);
        }
    }

    /**
     * Receives the clicked control's view; compare its getId() with the public button ids to
     * dispatch.
     */
    public interface OnClickButtonsListener {
        void onClick(View view);
    }

    /**
     * Holds the controller only weakly, so a queued message does not keep it alive; every message
     * is ignored once the view is collected or destroy() has cleared the listener.
     */
    private static class ControllerViewHandler extends Handler {
        private WeakReference<VideoControllerView> view;

        ControllerViewHandler(VideoControllerView view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            long pos;
            VideoControllerView view = this.view.get();
            if (view == null || view.mediaPlayerControlListener == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_ANIMATE_OUT:
                    view.hide();
                    break;
                case HANDLER_UPDATE_PROGRESS:
                    pos = view.setSeekProgress();
                    // Ticks keep rescheduling only while the overlay shows, media plays and no
                    // drag is active; otherwise the chain stops until show, recreateAutoHide or a
                    // seek release sends a new one.
                    if (!view.isDragging
                            && view.isShowing
                            && view.mediaPlayerControlListener.isPlaying()) {
                        msg = obtainMessage(HANDLER_UPDATE_PROGRESS);
                        // Aligns the next tick to the next whole second of playback: at 12345 ms
                        // it waits 655 ms, and a returned 0 gives a full 1000 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                case HANDLER_HIDE_TIMER:
                    // Posts a hide after controlsTimeout only when the overlay is not showing at
                    // the time the message arrives.
                    if (!view.isShowing) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.hide();
                            }
                        }, view.controlsTimeout);
                    }
                    break;
            }
        }
    }

}
