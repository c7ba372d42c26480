/*
 * Runs one delayed task on an Android Handler, with pause and resume that keep the remaining
 * delay. start posts a wrapped task and sets status to waiting. pause removes pending posts and
 * stores the time left, and resume posts the stored runnable again with that time. The wrapper
 * sets status to idle before running the task.
 */
package net.belbetec.analytics.core.custom;

import android.os.Handler;

public class CustomHandler extends Handler {

    private long timeToWait;
    private long startTime;
    private long timeLeft;
    private Runnable runnable;

    private Status status = Status.idle;

    public void pause()  {
        if (status == Status.waiting) {
            // Passing null removes every callback and message posted to this handler, not only the
            // timer.
            removeCallbacksAndMessages(null);
            // Example: a 5000 ms wait paused 1800 ms after start leaves 3200 ms.
            timeLeft = timeToWait - (System.currentTimeMillis() - startTime);
            status = Status.paused;
        }
    }

    public void start(Runnable runnable, Long timeToWait) {
        start(runnable, timeToWait, false);
    }

    private void start(Runnable runnable, Long timeToWait, boolean resumed) {
        this.startTime = System.currentTimeMillis();
        this.timeToWait = timeToWait;
        this.runnable = runnable;
        final Runnable toRun = runnable;
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                status = Status.idle;
                toRun.run();
            }
        }, timeToWait);
        status = Status.waiting;
    }

    /**
     * Changes the task that a later resume runs after a pause.
     */
    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Does nothing when idle, since nothing was paused.
     */
    public void resume() {
        if (status == Status.waiting) {
            return;
        } else if (status == Status.paused) {
            start(runnable, timeLeft, true);
        }
    }

    public void stop() {
        removeCallbacksAndMessages(null);
        status = Status.idle;
    }

    enum Status {
        idle,
        waiting,
        paused
    }
}
