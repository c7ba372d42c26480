/*
 * Keeps process-wide playback analytics state: the current analytics data object, two parallel
 * sets of byte, streaming-time and buffering-time counters, bitrate-switch tallies and a few
 * timestamps. Every playback event method feeds both counter sets at once, while resetCounter1 and
 * resetCounter2 clear them independently, so each set can measure a different interval from the
 * same events. init must run before any counter method, because the counter fields stay null until
 * it does.
 */
package net.belbetec.lib.util.analytics;

import net.belbetec.analytics.converter.AnalyticsConverter;
import net.belbetec.analytics.core.counters.BytesCounter;
import net.belbetec.analytics.core.counters.TimeCounter;
import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.response.screen.Screen;

public final class AnalyticsDataHelper {

    /**
     * Created lazily by getInstance; the constructor is also public, and any instance built with
     * it keeps its own separate state.
     */
    private static AnalyticsDataHelper instance;

    private AnalyticsData analyticsData;
    private BytesCounter bytesCounter1;
    private BytesCounter bytesCounter2;
    private TimeCounter streamCounter1;
    private TimeCounter streamCounter2;
    private TimeCounter bufferCounter1;
    private TimeCounter bufferCounter2;
    private int bitrateSwitchOne;
    private int bitrateSwitchTwo;
    /**
     * Epoch milliseconds, set at construction and again by setNewScreenOpened.
     */
    private long openScreenTime;

    private String relatedMethod;
    private long clickToPlayButtonTime;
    private long mediaStartsToPlayTime;
    private long metadataComeTime;

    public AnalyticsDataHelper() {
        // Starts with a default-built data object so getAnalyticsData returns non-null before
        // createAnalyticsData or setAnalyticsData is called.
        analyticsData = new AnalyticsData.Builder().build();
        openScreenTime = System.currentTimeMillis();
    }

    public static AnalyticsDataHelper getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AnalyticsDataHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsDataHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces every counter with a fresh object and zeroes both switch tallies, so counters
     * handed out earlier by the getters no longer receive events.
     */
    public void init() {
        bytesCounter1 = new BytesCounter();
        bytesCounter2 = new BytesCounter();
        streamCounter1 = new TimeCounter();
        streamCounter2 = new TimeCounter();
        bufferCounter1 = new TimeCounter();
        bufferCounter2 = new TimeCounter();
        bitrateSwitchOne = 0;
        bitrateSwitchTwo = 0;
    }

    public void resetCounter1() {
        bytesCounter1.reset();
        streamCounter1.reset();
        bufferCounter1.reset();
        bitrateSwitchOne = 0;
    }

    public void resetCounter2() {
        bytesCounter2.reset();
        streamCounter2.reset();
        bufferCounter2.reset();
        bitrateSwitchTwo = 0;
    }

    /**
     * Both tallies always move together and only the reset methods separate them. Example: two
     * switches, then resetCounter1, then one more switch gives bitrateSwitchOne 1 and
     * bitrateSwitchTwo 3.
     */
    public void addBitrateSwitch() {
        bitrateSwitchOne++;
        bitrateSwitchTwo++;
    }

    public void setBytes(Long bytes) {
        bytesCounter1.newBytes(bytes);
        bytesCounter2.newBytes(bytes);
    }

    public AnalyticsData getAnalyticsData() {
        return analyticsData;
    }

    public void setAnalyticsData(AnalyticsData analyticsData) {
        this.analyticsData = analyticsData;
    }

    /**
     * Replaces the held data object with one converted from the item; references to the previous
     * object obtained earlier are left as they were.
     */
    public void createAnalyticsData(Item item) {
        this.analyticsData = AnalyticsConverter.convertToAnalyticsData(item);
    }

    public void createAnalyticsData(Screen screen) {
        this.analyticsData = AnalyticsConverter.convertToAnalyticsData(screen);
    }

    public String getRelatedMethod() {
        return relatedMethod;
    }

    public void setRelatedMethod(String relatedMethod) {
        this.relatedMethod = relatedMethod;
    }

    public long getClickToPlayButtonTime() {
        return clickToPlayButtonTime;
    }

    public void setClickToPlayButtonTime(long clickToPlayButtonTime) {
        this.clickToPlayButtonTime = clickToPlayButtonTime;
    }

    public long getMetadataComeTime() {
        return metadataComeTime;
    }

    public void setMetadataComeTime(long metadataComeTime) {
        this.metadataComeTime = metadataComeTime;
    }

    public long getMediaStartsToPlayTime() {
        return mediaStartsToPlayTime;
    }

    public void setMediaStartsToPlayTime(long mediaStartsToPlayTime) {
        this.mediaStartsToPlayTime = mediaStartsToPlayTime;
    }

    public int getBitrateSwitchOne() {
        return bitrateSwitchOne;
    }

    /**
     * Returns this so the two switch setters can be chained.
     */
    public AnalyticsDataHelper setBitrateSwitchOne(int bitrateSwitchOne) {
        this.bitrateSwitchOne = bitrateSwitchOne;
        return this;
    }

    public int getBitrateSwitchTwo() {
        return bitrateSwitchTwo;
    }

    public AnalyticsDataHelper setBitrateSwitchTwo(int bitrateSwitchTwo) {
        this.bitrateSwitchTwo = bitrateSwitchTwo;
        return this;
    }

    public BytesCounter getBytesCounter1() {
        return bytesCounter1;
    }

    public BytesCounter getBytesCounter2() {
        return bytesCounter2;
    }

    public TimeCounter getStreamCounter1() {
        return streamCounter1;
    }

    /**
     * Replacing one side's counter leaves its partner untouched, so the two sets can end up
     * holding different counter objects.
     */
    public void setStreamCounter1(TimeCounter streamCounter1) {
        this.streamCounter1 = streamCounter1;
    }

    public TimeCounter getStreamCounter2() {
        return streamCounter2;
    }

    public void setStreamCounter2(TimeCounter streamCounter2) {
        this.streamCounter2 = streamCounter2;
    }

    public TimeCounter getBufferCounter1() {
        return bufferCounter1;
    }

    public void setBufferCounter1(TimeCounter bufferCounter1) {
        this.bufferCounter1 = bufferCounter1;
    }

    public TimeCounter getBufferCounter2() {
        return bufferCounter2;
    }

    public void setBufferCounter2(TimeCounter bufferCounter2) {
        this.bufferCounter2 = bufferCounter2;
    }

    public void bufferingStart() {
        bufferCounter1.timeStart();
        bufferCounter2.timeStart();
    }

    /**
     * Stopping calls timePause on both buffer counters; their reset calls are made only in
     * resetCounter1 and resetCounter2, and init replaces them outright.
     */
    public void bufferingStop() {
        bufferCounter1.timePause();
        bufferCounter2.timePause();
    }

    public void streamingStart() {
        streamCounter1.timeStart();
        streamCounter2.timeStart();
    }

    public void streamingStop() {
        streamCounter1.timePause();
        streamCounter2.timePause();
    }

    public long getOpenScreenTime() {
        return openScreenTime;
    }

    /**
     * Call when a new screen appears so getOpenScreenTime measures from that moment rather than
     * from construction.
     */
    public void setNewScreenOpened() {
        this.openScreenTime = System.currentTimeMillis();
    }
}
