/*
 * Waits a configured number of seconds on the main thread, then tells the Callback that playback
 * may start. enter posts one delayed task whose length comes from getTimeToWait. pause removes it,
 * and resume just calls enter again, so the whole wait starts over rather than only the remainder.
 * exit cancels the task and clears the view and callback, so nothing that reads autoPlayView may
 * run after it.
 */
package net.belbetec.autoplay.state.states;

import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import net.belbetec.autoplay.state.AutoPlayBasicStateMachine;
import net.belbetec.autoplay.ui.AutoPlayView;
import net.belbetec.logger.Logger;

public class StateHandleDelay extends AutoPlayBasicStateMachine.AutoPlayState {

    private static final String TAG = "AutoPlayComponent:: StateHandleDelay ";

    /**
     * Bound to the main looper, so onPlaybackReady and the callback run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private AutoPlayView autoPlayView;

    public StateHandleDelay(AutoPlayView autoPlayView,
                            Callback callback) {
        this.autoPlayView = autoPlayView;
        this.callback = callback;
    }

    @Override
    public void enter() {
        Logger.autoPlayDebug(TAG, "enter, " +
                        "start timer for" + autoPlayView.getAutoPlayInfo().getDelay() * DateUtils.SECOND_IN_MILLIS
                        + ", item id " + autoPlayView.getAutoPlayId());
        handler.postDelayed(this::onPlaybackReady, getTimeToWait());
    }

    /**
     * The delay is in seconds and 0 falls back to ten seconds: a delay of 3 gives 3 * 1000 = 3000
     * ms, and a delay of 0 gives 10000 ms.
     */
    private long getTimeToWait() {
        long delay = autoPlayView.getAutoPlayInfo().getDelay();
        return delay != 0 ? DateUtils.SECOND_IN_MILLIS * autoPlayView.getAutoPlayInfo().getDelay() : DateUtils.SECOND_IN_MILLIS * 10;
    }

    private void onPlaybackReady() {
        Logger.autoPlayDebug(TAG, "run player, item id " + autoPlayView.getAutoPlayId());
        callback.onPlaybackReady();
    }

    @Override
    public void exit() {
        Logger.autoPlayDebug(TAG, "exit, item id " + autoPlayView.getAutoPlayId());
        // A null token removes every pending callback and message on this handler, which cancels
        // the timer posted by enter.
        handler.removeCallbacksAndMessages(null);
        autoPlayView = null;
        callback = null;
    }

    @Override
    public void pause() {
        Logger.autoPlayDebug(TAG, "pause" + autoPlayView.getAutoPlayId());
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void resume() {
        Logger.autoPlayDebug(TAG, "resume" + autoPlayView.getAutoPlayId());
        enter();
    }

    @Override
    public void mute() {

    }

    @Override
    public void unMute() {

    }


    public interface Callback {
        void onPlaybackReady();
    }
}
