/*
 * Groups playback measures for one session: a peak bitrate, a jump count, a list of bitrate
 * samples, a byte counter and two time counters for stream and buffer time. reset zeroes the
 * scalar values and clears the list in place. It resets the byte and time counters instead of
 * replacing them, so objects already taken from the getters stay the ones in use.
 */
package net.belbetec.analytics.core.counters;

import java.util.ArrayList;

public class Counter {

    /**
     * Null until set or until reset, which sets it to 0.
     */
    private Integer maxBitrate;
    private int jump = 0;
    private ArrayList<Long> bitrates = new ArrayList<>();

    private BytesCounter bytesCounter = new BytesCounter();
    private TimeCounter streamCounter = new TimeCounter();
    private TimeCounter bufferCounter = new TimeCounter();

    public Counter() {

    }

    public void reset() {
        this.maxBitrate = 0;
        this.jump = 0;
        this.bitrates.clear();
        this.bytesCounter.reset();
        this.streamCounter.reset();
        this.bufferCounter.reset();
    }

    public Integer getMaxBitrate() {
        return maxBitrate;
    }

    public void setMaxBitrate(Integer maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public int getJump() {
        return jump;
    }

    public void setJump(int jump) {
        this.jump = jump;
    }

    public ArrayList<Long> getBitrates() {
        return bitrates;
    }

    /**
     * Replaces the held list; a later reset clears whatever list is held, including one passed
     * here.
     */
    public void setBitrates(ArrayList<Long> bitrates) {
        this.bitrates = bitrates;
    }

    public BytesCounter getBytesCounter() {
        return bytesCounter;
    }

    public void setBytesCounter(BytesCounter bytesCounter) {
        this.bytesCounter = bytesCounter;
    }

    public TimeCounter getStreamCounter() {
        return streamCounter;
    }

    public void setStreamCounter(TimeCounter streamCounter) {
        this.streamCounter = streamCounter;
    }

    public TimeCounter getBufferCounter() {
        return bufferCounter;
    }

    public void setBufferCounter(TimeCounter bufferCounter) {
        this.bufferCounter = bufferCounter;
    }

    public void addJump() {
        jump++;
    }
}
