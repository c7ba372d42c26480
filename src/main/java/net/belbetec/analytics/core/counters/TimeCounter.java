/*
 * Adds up elapsed wall-clock milliseconds across start and pause calls, with a null start time
 * meaning paused. Counting runs from construction. getTimeInSeconds returns the total and zeroes
 * it without touching the start time, so it reports only time already added by
 * getTimeInMilliseconds or timePause.
 */
package net.belbetec.analytics.core.counters;

public class TimeCounter {

    private Long timeBeginTime;
    private Long time = 0L;

    public TimeCounter() {
        timeBeginTime = System.currentTimeMillis();
    }

    /**
     * Adds time since the last start and moves the start up, so each span is counted once; nothing
     * is added while paused.
     */
    public Long getTimeInMilliseconds() {
        if (timeBeginTime != null) {
            Long now = System.currentTimeMillis();
            time = time + (now - timeBeginTime);
            timeBeginTime = now;
        }
        return time;
    }

    public Double getTimeInSeconds() {
        Long t = time;
        time = 0L;
        // Example: 2500 ms returns 2.5.
        return (double)t / 1000.0;
    }

    public Double getTimeInSecondsWithoutReset() {
        return (double)this.time / 1000.0;
    }

    public void reset() {
        timeBeginTime = System.currentTimeMillis();
        time = 0L;
    }

    /**
     * Called while running, it drops the span since the previous start, because that span is never
     * added to time.
     */
    public void timeStart() {
        timeBeginTime = System.currentTimeMillis();
    }

    public void timePause() {
        if (timeBeginTime == null) {
            return;
        }
        Long timeLast = System.currentTimeMillis() - timeBeginTime;
        time = time + timeLast;
        timeBeginTime = null;
    }
}
