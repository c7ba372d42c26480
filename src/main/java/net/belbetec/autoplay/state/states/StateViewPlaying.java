/*
 * Plays one view and ends the state after a fixed play time, or earlier if the view reports its
 * own end. enter calls play with this object as listener. onPlaybackStarted picks mute or unmute
 * from ActionListener.shouldUnMute and starts a timer for the item's duration. pause and resume
 * freeze that timer and restart it with the time left, and the expected flag marks whether view
 * events are wanted right now. Both ways of ending call onStop, which reports to the
 * ActionListener, and then Callback.onPlaybackEnded. exit cancels the timer, stops the view
 * without restore and clears all references.
 */
package net.belbetec.autoplay.state.states;

import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import net.belbetec.autoplay.state.ActionListener;
import net.belbetec.autoplay.state.AutoPlayBasicStateMachine;
import net.belbetec.autoplay.ui.AutoPlayView;
import net.belbetec.autoplay.ui.AutoPlayViewEventListener;
import net.belbetec.autoplay.ui.VideoInfo;
import net.belbetec.logger.Logger;

public class StateViewPlaying extends AutoPlayBasicStateMachine.AutoPlayState implements AutoPlayViewEventListener {

    private static final String TAG = "StateViewPlaying";
    private VideoInfo videoInfo;
    private Callback callback;
    private AutoPlayView autoPlayView;
    private ActionListener actionListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private String itemId;
    private long timerStartTime;
    private long resumeTimerDelay;
    /**
     * True from enter or resume until pause or exit. The timer task returns early while it is
     * false, and view callbacks only log it.
     */
    private boolean expected;

    public StateViewPlaying(AutoPlayView autoPlayView,
                            VideoInfo videoInfo,
                            ActionListener actionListener,
                            Callback callback) {
        this.autoPlayView = autoPlayView;
        this.videoInfo = videoInfo;
        this.actionListener = actionListener;
        // The id is read once here and used by the enter and exit logs.
        this.itemId = autoPlayView.getAutoPlayId();
        this.callback = callback;
    }

    @Override
    public void enter() {
        expected = true;
        Logger.autoPlayDebug(TAG, "enter, id: " + itemId);
        autoPlayView.play(videoInfo, this);
    }

    @Override
    public void exit() {
        expected = false;
        Logger.autoPlayDebug(TAG, "exit: " + itemId);
        handler.removeCallbacksAndMessages(null);
        autoPlayView.stop(false);
        autoPlayView = null;
        actionListener = null;
        callback = null;
        videoInfo = null;
    }

    @Override
    public void onPlaybackStarted() {
        if (!expected) {
            Logger.autoPlayDebug(TAG, "onPlaybackStarted: " + autoPlayView.getAutoPlayId() + "callback is unexpected!!!!");
        }
        if (actionListener != null) {
            if (actionListener.shouldUnMute(autoPlayView)) {
                autoPlayView.unmute();
            } else {
                autoPlayView.mute();
            }
        }
        Logger.autoPlayDebug(TAG, "onPlaybackStarted: " + autoPlayView.getAutoPlayId());
        // The duration is in seconds, so a duration of 15 starts a 15000 ms timer.
        startTimer(autoPlayView.getAutoPlayInfo().getDuration() * DateUtils.SECOND_IN_MILLIS);
    }

    private void startTimer(long delay) {
        Logger.autoPlayDebug(TAG, "startTimer: " + delay);
        // Removes any earlier timer first, so at most one end-of-play task is pending.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            if (!expected) {
                Logger.autoPlayDebug(TAG, "postDelayed: not expected");
                return;
            }
            Logger.autoPlayDebug(TAG, "postDelayed: " + autoPlayView.getAutoPlayId());
            onStop();
            callback.onPlaybackEnded();
        }, delay);
        // Start time and length are recorded only while expected, so pauseTimer measures elapsed
        // time from a timer started in an active state.
        if (expected) {
            timerStartTime = System.currentTimeMillis();
            resumeTimerDelay = delay;
            Logger.autoPlayDebug(TAG, "startTimer: timerStartTime " + timerStartTime);
        }
    }

    private void pauseTimer() {
        Logger.autoPlayDebug(TAG, "pauseTimer");
        // hasMessages(0, null) matches pending messages with what 0, which includes runnables
        // posted by postDelayed. With no timer pending, -1 tells resumeTimer not to start one.
        if (!handler.hasMessages(0, null)) {
            Logger.autoPlayDebug(TAG, "pauseTimer return");
            resumeTimerDelay = -1;
            return;
        }
        // Cancels the timer before computing what is left. A 15000 ms timer paused 6000 ms after
        // it started leaves 9000 ms, and the max keeps an overdue timer at 0.
        handler.removeCallbacksAndMessages(null);
        // Stores the time remaining, so resume waits only that amount.
        resumeTimerDelay = Math.max(0, resumeTimerDelay - (System.currentTimeMillis() - timerStartTime));
    }

    private void resumeTimer() {
        Logger.autoPlayDebug(TAG, "resumeTimer " + resumeTimerDelay);
        // A negative value means no timer was pending when paused, so none is restarted.
        if (resumeTimerDelay < 0) {
            return;
        }
        startTimer(resumeTimerDelay);
    }

    @Override
    public void onPlaybackEnded() {
        if (!expected) {
            Logger.autoPlayDebug(TAG, "onPlaybackStarted: " + autoPlayView.getAutoPlayId() + "callback is unexpected!!!");
        }
        Logger.autoPlayDebug(TAG, "onPlaybackEnded: " + autoPlayView.getAutoPlayId());
        // The view's own end takes the same path as the timer expiring: report the stop, then end
        // the state.
        onStop();
        callback.onPlaybackEnded();
    }

    @Override
    public void onMute() {
        if (actionListener != null) {
            actionListener.onMute(autoPlayView);
        }
    }

    @Override
    public void onUnMute() {
        if (actionListener != null) {
            actionListener.onUnMute(autoPlayView);
        }
    }

    @Override
    public void mute() {
        Logger.autoPlayDebug(TAG, "mute -> " + autoPlayView.getAutoPlayId());
        autoPlayView.mute();
    }

    @Override
    public void unMute() {
        Logger.autoPlayDebug(TAG, "unMute -> " + autoPlayView.getAutoPlayId());
        autoPlayView.unmute();
    }

    private void onStop() {
        Logger.autoPlayDebug(TAG, "onStop: " + autoPlayView.getAutoPlayId());
        if (actionListener != null) {
            // Passes no error, so the listener handles it as a normal end of play.
            actionListener.onStop(autoPlayView, null);
        }
    }

    @Override
    public void pause() {
        // Cleared before anything else, so a view callback that arrives during the pause is logged
        // as unexpected.
        expected = false;
        Logger.autoPlayDebug(TAG, "pause" + autoPlayView.getAutoPlayId());
        pauseTimer();
        autoPlayView.pause();
    }

    @Override
    public void resume() {
        // Set before resumeTimer so that startTimer records the new start time and remaining
        // delay.
        expected = true;
        Logger.autoPlayDebug(TAG, "resume" + autoPlayView.getAutoPlayId());
        resumeTimer();
        autoPlayView.resume();
    }

    public interface Callback {
        void onPlaybackEnded();
    }
}
