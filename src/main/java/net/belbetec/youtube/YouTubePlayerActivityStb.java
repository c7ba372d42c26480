/*
 * Plays a YouTube video through an embedded iframe player view in full screen, with a control bar
 * driven by D-pad keys. onCreate splits the launch link into a video id and an optional start
 * offset, binds the views and initialises the player with this activity as its listener. Player
 * callbacks then move the seek bar and the elapsed and total times, or switch to a live layout
 * when the reported duration is zero. The bar stays hidden and locked until the first PLAYING
 * state, which attaches the click listeners and starts the auto-hide cycle; after that each key
 * event shows the bar and reschedules hideUITask. Key seeks and the rewind buttons all move the
 * shared position field by rewindTime.
 */
package net.belbetec.youtube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import net.belbetec.logger.Logger;
import net.belbetec.player.R;
import net.belbetec.youtube.iframe.YoutubePlayerView;
import net.belbetec.youtube.iframe.model.PlaybackQuality;
import net.belbetec.youtube.iframe.model.YTParams;

public class YouTubePlayerActivityStb extends Activity implements YoutubePlayerView.YouTubeListener {

    /**
     * Shared-preferences key for the seek step, stored as a string and parsed in onCreate with a
     * default of 15.
     */
    private static final String PREF_SEEK_INTERVAL_KEY = "pref_seek_interval_key";

    /**
     * Key for the control-bar auto-hide delay in seconds, stored as a string and turned into
     * milliseconds in updateUiTimeout.
     */
    public static final String PREF_UI_TIMEOUT_KEY = "pref_ui_timeout_key";

    private static final String TAG = "YouTubePlayerActStb";
    protected static final String ARG_YOUTUBE_LINK = "arg_youtube_link";
    protected static final String ARG_YOUTUBE_API_KEY = "arg_youtube_api_key";

    protected static final String ARG_TITLE = "arg_title";

    /**
     * True until the player first reports PLAYING; while set, key events do not reveal the bar and
     * hideUITask returns without hiding it.
     */
    private AtomicBoolean isUiLocked = new AtomicBoolean(false);
    private Handler handler = new Handler();
    private Runnable hideUITask = () -> {
        if (isUiLocked.get()) {
            return;
        }
        makeUiVisible(false);
    };

    /**
     * Auto-hide delay in milliseconds, reread on every onStart.
     */
    private long uiTimeout;

    /**
     * Link, title and key travel as intent extras; NEW_TASK lets a non-activity context start this
     * screen.
     */
    public static void open(Context context, String videoLink, String videoTitle, String apiKey) {
        Intent intent = new Intent(context, YouTubePlayerActivityStb.class);
        intent.putExtra(ARG_YOUTUBE_LINK, videoLink);
        intent.putExtra(ARG_TITLE, videoTitle);
        intent.putExtra(ARG_YOUTUBE_API_KEY, apiKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private YoutubePlayerView playerView;
    private FrameLayout progressContainer;
    private View progressBackground;
    private RelativeLayout container;
    private LinearLayout titleContainer;
    private LinearLayout timeContainer;
    private FrameLayout btnRewindBack;
    private FrameLayout btnPlay;
    private FrameLayout btnRewindForward;
    private SeekBar seekBar;
    private TextView timeDuration;
    private TextView timePassed;
    /**
     * Playback position in whole seconds, written by onCurrentSecond and by every seek path;
     * duration stays 0 until onDuration reports a nonzero length.
     */
    private int position;
    private int duration;
    /**
     * Start offset parsed from a start query in the link; stays 0 when absent or not a number.
     */
    private int videoStartingTime;
    private String videoId;
    /**
     * Seek step in seconds shared by D-pad seeking and both rewind buttons.
     */
    private int rewindTime;

    @Override
    protected void onStart() {
        super.onStart();
        // Rereading the timeout here makes settings changes apply each time the screen returns,
        // and posts a hide.
        updateUiTimeout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youtube_player_stb);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        rewindTime = Integer.parseInt(sharedPrefs.getString(PREF_SEEK_INTERVAL_KEY, "15"));

        String videoLink = this.getIntent().getStringExtra(ARG_YOUTUBE_LINK);
        Logger.debug(TAG, "Video link: " + videoLink);

        // Example: "abc123?start=42" gives id "abc123" and start 42; the -1 limit keeps a trailing
        // empty part, so "abc?start=" still has parts[1], fails parseInt and leaves the start at
        // 0.
        if (videoLink.contains("?start=")) {
            String[] parts = videoLink.split("\\?start=", -1);
            this.videoId = parts[0];
            try {
                this.videoStartingTime = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                Logger.debug(TAG, "starting time format exception, starting time = " + this.videoStartingTime);
            }
        } else {
            this.videoId = videoLink;
        }

        // Views must be bound before initPlayer uses playerView and before any player callback
        // touches them.
        setUpUiControls();

        initPlayer();

        // Leaves the bar hidden and locked; onStateChange reveals it on the first PLAYING.
        container.setVisibility(View.VISIBLE);
        makeUiVisible(false);
        isUiLocked.set(true);
    }

    @Override
    protected void onPause() {
        if (container != null) {
            // A selected play button means paused by the user or ended, so only a playing video is
            // paused here and later resumed in onResume.
            if (!btnPlay.isSelected()) {
                playerView.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (container != null) {
            if (!btnPlay.isSelected()) {
                playerView.play();
            }
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (playerView != null)
            playerView.destroy();

        super.onDestroy();
    }

    @Override
    public void onReady() {
        // Playback starts once the player is ready, then jumps to the parsed start offset if one
        // was given.
        playerView.play();
        if (videoStartingTime != 0) {
            playerView.seekToMillis(videoStartingTime);
        }
        progressBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStateChange(YoutubePlayerView.STATE state) {
        switch (state) {
            // The first PLAYING while locked unlocks the UI: listeners are attached only now, the
            // bar is shown with focus on play/pause, the progress container is removed and the
            // first auto-hide is scheduled. Later PLAYING states only clear the paused look.
            case PLAYING:
                btnPlay.setSelected(false);
                if (isUiLocked.get()) {
                    setUiListener();
                    isUiLocked.set(false);
                    makeUiVisible(true);
                    progressContainer.setVisibility(View.GONE);
                    btnPlay.requestFocus();
                    handler.postDelayed(hideUITask, uiTimeout);
                }
                break;
            // Marks the button as paused so the next press resumes, and pins the elapsed label to
            // the full duration.
            case ENDED:
                btnPlay.setSelected(true);
                timePassed.setText(String.format("%s", getTime(duration)));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlaybackQualityChange(String arg) {
        Logger.debug(TAG, "onPlaybackQualityChange(" + arg + ")");
    }

    @Override
    public void onPlaybackRateChange(String arg) {
        Logger.debug(TAG, "onPlaybackRateChange(" + arg + ")");
    }

    @Override
    public void onError(String arg) {
        Logger.debug(TAG, "onError(" + arg + ")");
        // Hides the progress container so it does not stay over the player after an error.
        progressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onApiChange(String arg) {
        Logger.debug(TAG, "onApiChange(" + arg + ")");
    }

    @Override
    public void onCurrentSecond(double second) {
        // Ignored until a nonzero duration is known. The bar only moves forward here and is
        // clamped to duration; for example second 125.7 with duration 120 sets progress 120 while
        // position becomes 125.
        if (duration != 0) {
            if (seekBar.getProgress() <= second) {
                seekBar.setProgress((int) second >= duration ? duration : (int) second);
                seekBar.setMax(duration);
            }
            position = (int) second;
            timePassed.setText(String.format("%s", getTime(position)));
        }
    }

    @Override
    public void onDuration(double duration) {
        // A zero duration is treated as a live stream, which switches the layout instead of
        // setting a range.
        if (duration != 0) {
            this.duration = (int) duration;
            timeDuration.setText(String.format("%s", getTime(this.duration)));
            seekBar.setMax((int) duration);
        } else {
            //its live stream
            setLiveMode();
        }
    }

    /**
     * Hides the seek buttons and times, shows the live indicator, and makes the seek bar unable to
     * take focus, so D-pad left and right are not consumed as seeks.
     */
    private void setLiveMode() {
        seekBar.setOnFocusChangeListener(null);
        seekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.live_progress_thumb));
        seekBar.setMax(100);
        seekBar.setProgress(0);
        seekBar.setFocusable(false);
        seekBar.setClickable(false);
        btnRewindBack.setVisibility(View.GONE);
        btnRewindForward.setVisibility(View.GONE);
        timeContainer.setVisibility(View.GONE);
        timePassed.setVisibility(View.GONE);
        timeDuration.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.youtube_slash_time)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.live_indicator)).setVisibility(View.VISIBLE);
    }

    /**
     * The iframe runs without its own controls or keyboard handling and autoplays at full volume;
     * this activity supplies controls and key handling, and the unfocusable player view keeps
     * D-pad focus on the bar.
     */
    protected void initPlayer() {
        YTParams params = new YTParams();
        params.setControls(0);
        params.setRel(0);
        params.setDisablekb(1);
        params.setFullScreen(0);
        params.setIvLoadPolicy(3);
        params.setVolume(100);
        params.setAutoplay(1);
        params.setPlaybackQuality(PlaybackQuality.auto);

        playerView.initialize(videoId, params, this);
        playerView.playFullscreen();
        playerView.setFocusable(false);
    }

    /**
     * Touch and click handling on the player and overlay is cleared so input comes only through
     * keys and the bar. The seek labels format the plus and minus strings with rewindTime, so
     * rewindTime must be read first.
     */
    protected void setUpUiControls() {
        playerView = findViewById(R.id.youtube_player_view);
        playerView.setOnTouchListener(null);  // Disable touch on the player view
        playerView.setOnClickListener(null);  // Disable clicks
        progressContainer = findViewById(R.id.progress_container);
        progressBackground = findViewById(R.id.progress_background);
        View nothingLayout = findViewById(R.id.view);
        nothingLayout.setEnabled(false);    // Disable the overlay view
        nothingLayout.setOnClickListener(null);
        nothingLayout.setOnTouchListener(null);
        container = findViewById(R.id.playback_bar);

        titleContainer = findViewById(R.id.title_container);
        timeContainer = findViewById(R.id.time_layout);
        btnRewindBack = findViewById(R.id.btn_seek_rewind);
        btnPlay = findViewById(R.id.btn_play_pause);
        btnRewindForward = findViewById(R.id.btn_seek_forward);
        seekBar = findViewById(R.id.progress_playback);
        timeDuration = findViewById(R.id.youtube_controller_time_total);
        timePassed = findViewById(R.id.youtube_controller_time_current);
        TextView titleTextView = findViewById(R.id.youtube_tv_title);
        titleTextView.setText(this.getIntent().getStringExtra(ARG_TITLE));
        timePassed.setText("00:00");
        timeDuration.setText("00:00");
        TextView tvSeekLabel = findViewById(R.id.fast_forward_label);
        tvSeekLabel.setText(String.valueOf(String.format(getApplicationContext().getString(R.string.plus), String.valueOf(rewindTime))));
        tvSeekLabel = findViewById(R.id.fast_rewind_label);
        tvSeekLabel.setText(String.valueOf(String.format(getApplicationContext().getString(R.string.minus), String.valueOf(rewindTime))));

        container = findViewById(R.id.playback_bar);
    }

    /**
     * hr and min only choose the pattern; the text comes from formatting the seconds as a UTC
     * epoch time. Example: 3725 gives min 62, then hr 1 and "01:02:05"; 125 gives "02:05".
     */
    private String getTime(int seconds) {
        int hr = 0;
        int min = 0;
        if (seconds >= 60) {
            min = seconds / 60;
        }

        if (min >= 60) {
            hr = min / 60;
            min = min % 60;
        }

        if (hr > 0) {
            Date date = new Date(seconds * 1000);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", getResources().getConfiguration().locale);
            // Elapsed time must not be shifted by the device time zone
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.format(date);
        } else {
            Date date = new Date(seconds * 1000);
            SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", getResources().getConfiguration().locale);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.format(date);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key restarts the hide timer, even while locked, and shows the bar once unlocked.
        // Left and right are consumed only when the seek bar holds focus, seeking on key down;
        // otherwise they return false without being passed to the views.
        if (!isUiLocked.get()) {
            makeUiVisible(true);
        }
        handler.removeCallbacks(hideUITask);
        handler.postDelayed(hideUITask, uiTimeout);

        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (container != null) {
                if (container.findFocus() instanceof SeekBar) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handleSeek(event.getKeyCode());
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Moves position by rewindTime clamped to 0..duration, then updates bar, label and player.
     * Example: duration 300, step 15: forward from 290 lands on 300 since only 10 remain; backward
     * from 10 lands on 0.
     */
    private void handleSeek(int direction) {
        if (direction == KeyEvent.KEYCODE_DPAD_RIGHT) {
            position = (position < duration && duration - position > rewindTime ? position + rewindTime : duration);
            seekBar.setProgress(position);
            timePassed.setText(String.format("%s", getTime(position)));
            playerView.seekToMillis(position);
        } else {
            position = position >= rewindTime ? position - rewindTime : 0;
            seekBar.setProgress(position);
            timePassed.setText(String.format("%s", getTime(position)));
            playerView.seekToMillis(position);
        }
    }

    /**
     * Bar, time and title are shown or hidden together; the null check skips the call when views
     * are not bound.
     */
    private void makeUiVisible(boolean isVisible) {
        if (container != null) {
            if (isVisible) {
                container.setVisibility(View.VISIBLE);
                timeContainer.setVisibility(View.VISIBLE);
                titleContainer.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
                timeContainer.setVisibility(View.GONE);
                titleContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each call posts another hideUITask without removing earlier ones; the next key event's
     * removeCallbacks clears all pending copies. A default of 15 gives 15000 ms.
     */
    public void updateUiTimeout() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        uiTimeout = Integer.parseInt(sharedPrefs.getString(PREF_UI_TIMEOUT_KEY, "15")) * 1000L;

        handler.postDelayed(hideUITask, uiTimeout);
    }

    /**
     * Called only from the first PLAYING state, so the buttons do nothing while the UI is locked.
     */
    private void setUiListener() {
        btnPlay.setOnClickListener(v -> {
            if (playerView != null) {
                // Selected means paused: a press resumes and, if the player reports it had ended,
                // resets the bar to 0; otherwise it pauses.
                if (btnPlay.isSelected()) {
                    btnPlay.setSelected(false);
                    playerView.play();
                    if (playerView != null && playerView.isEnd()) {
                        seekBar.setProgress(0);
                    }
                } else {
                    btnPlay.setSelected(true);
                    playerView.pause();
                }
            }
        });

        btnRewindBack.setOnClickListener(v -> {
            if (playerView != null) {
                // Same backward clamp as handleSeek, floored at 0.
                position = position >= rewindTime ? position - rewindTime : 0;
                playerView.seekToMillis(position);
                timePassed.setText(String.format("%s", getTime(position)));
                seekBar.setMax(duration);
                seekBar.setProgress(position);
            }
        });

        btnRewindForward.setOnClickListener(v -> {
            if (playerView != null) {
                // Does nothing when already at the end; landing exactly on duration fills the bar
                // to its max.
                if (duration != position) {
                    position = (position < duration && duration - position > rewindTime ? position + rewindTime : duration);
                    playerView.seekToMillis(position);
                    seekBar.setProgress(position == duration ? seekBar.getMax() : position);
                    timePassed.setText(String.format("%s", getTime(position)));
                }
            }
        });

        seekBar.setOnFocusChangeListener((v, hasFocus) -> {
            int thumbDrawable;
            int backgroundDrawable;

            // Focused drawables show when left and right will seek instead of moving focus.
            if (hasFocus) {
                thumbDrawable = R.drawable.vod_progress_thumb_focused;
                backgroundDrawable = R.drawable.vod_progress_background_focused;
            } else {
                thumbDrawable = R.drawable.vod_progress_thumb;
                backgroundDrawable = R.drawable.vod_progress_background;
            }

            seekBar.setThumb(ContextCompat.getDrawable(getBaseContext(), thumbDrawable));
            seekBar.setProgressDrawable(ContextCompat.getDrawable(getBaseContext(), backgroundDrawable));
        });
    }
}
