/*
 * Wraps an Android CountDownTimer so that a countdown can be paused and resumed. Each tick records
 * the remaining time, and pause() cancels the platform timer. start() then builds a new platform
 * timer from the recorded remainder. Subclasses receive onTick and onFinish, and cancel() sets the
 * remainder to zero.
 */
package net.belbetec.advertising.core;

import android.os.CountDownTimer;

import net.belbetec.logger.Logger;

/**
 * Осуществляет вызов обратного отсчета.
 */
@SuppressWarnings("ALL")
public abstract class CountDownTimerPausable {

    private long millisInFuture;
    private long countDownInterval;
    /**
     * Updated on each tick and used as the length of every new platform timer; for example, a
     * 10000 ms countdown paused with 6000 left resumes as a 6000 ms countdown.
     */
    private long millisRemaining;

    private String TAG = "CountDownTimerPausable";

    public CountDownTimerPausable(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;

        this.millisRemaining = millisInFuture;
    }


    /**
     * Starts true, so the first start() runs and a pause() before any start() leaves the timer
     * untouched.
     */
    private boolean isPaused = true;

    /**
     * Time Unit = MilliSecond
     */
    private CountDownTimer countDownTimer = null;

    private void createCountDownTimer(String info) {
        if (countDownTimer != null) {
            Logger.advertisingDebug(TAG, "cancel timer in create: " + countDownTimer.hashCode());
            countDownTimer.cancel();
        }
        if (countDownTimer == null) {
            setUpTimer();
        }

        Logger.advertisingDebug(TAG, "start timer:  " + info + " " + countDownTimer.hashCode());
    }

    private void setUpTimer() {
        countDownTimer = new CountDownTimer(millisRemaining, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisRemaining = millisUntilFinished;
                CountDownTimerPausable.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {

                CountDownTimerPausable.this.onFinish();
                countDownTimer.cancel();
            }
        };
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final void cancel() {
        Logger.advertisingDebug(TAG, " cancel ");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            Logger.advertisingDebug(TAG, "cancel timer: " + countDownTimer.hashCode());
        }
        // A platform timer built afterwards from this remainder has no time left.
        millisRemaining = 0;
    }

    public final synchronized CountDownTimerPausable start(String info) {
        Logger.advertisingDebug(TAG, " start() ");

        // Only a paused timer restarts; start() on a running one returns it unchanged. Any old
        // platform timer is dropped and a new one is built from millisRemaining.
        if (isPaused) {
            createCountDownTimer(info);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            setUpTimer();
            countDownTimer.start();
            isPaused = false;
        }
        return this;
    }

    public void pause() throws IllegalStateException {
        if (!isPaused) {
            countDownTimer.cancel();
        }
        isPaused = true;
    }

    public boolean isPaused() {
        return isPaused;
    }
}
