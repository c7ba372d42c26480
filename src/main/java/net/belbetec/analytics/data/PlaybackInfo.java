/*
 * Accumulates playback metrics for one session in mutable fields and converts them into a
 * Parameters object through toParameters. userClassification is fixed at construction and passed
 * to the Parameters.Builder constructor; each other field has a setter and defaults to zero, false
 * or null. Buffering, bitrate and timing values are turned into strings with String.valueOf before
 * being handed to the builder, while traffic, bitrate switches and the two booleans are passed
 * without conversion.
 */
package net.belbetec.analytics.data;

public class PlaybackInfo {

    /**
     * Each of these stays at zero, false or null until its setter is called, and toParameters
     * sends those defaults unchanged.
     */
    private String audioLanguage;
    private String videoUrl;
    private long totalTraffic;
    private boolean autoplay;
    private boolean precached;
    private int bufferingNumber;
    private float bufferingTime;
    private long maxBitrate;
    private long lastBitrate;
    private int bitrateSwitches;
    private float firstByteTime;
    private float firstFrameTime;
    private long minBitrate;
    /**
     * Set only by the constructor and used as the Parameters.Builder argument.
     */
    private String userClassification;

    /**
     * This is the only constructor, and userClassification has no setter, so the value cannot
     * change afterwards.
     */
    public PlaybackInfo(String userClassification) {
        this.userClassification = userClassification;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getTotalTraffic() {
        return totalTraffic;
    }

    public void setTotalTraffic(long totalTraffic) {
        this.totalTraffic = totalTraffic;
    }

    public boolean getAutoplay() {
        return autoplay;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public boolean getPrecached() {
        return precached;
    }

    public void setPrecached(boolean precached) {
        this.precached = precached;
    }

    public int getBufferingNumber() {
        return bufferingNumber;
    }

    public void setBufferingNumber(int bufferingNumber) {
        this.bufferingNumber = bufferingNumber;
    }

    public float getBufferingTime() {
        return bufferingTime;
    }

    public void setBufferingTime(float bufferingTime) {
        this.bufferingTime = bufferingTime;
    }

    public long getMaxBitrate() {
        return maxBitrate;
    }

    public void setMaxBitrate(long maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    /**
     * Returns the stored long widened to double.
     */
    public double getLastBitrate() {
        return lastBitrate;
    }

    public void setLastBitrate(long lastBitrate) {
        this.lastBitrate = lastBitrate;
    }

    public int getBitrateSwitches() {
        return bitrateSwitches;
    }

    public void setBitrateSwitches(int bitrateSwitches) {
        this.bitrateSwitches = bitrateSwitches;
    }

    public float getFirstByteTime() {
        return firstByteTime;
    }

    public void setFirstByteTime(float firstByteTime) {
        this.firstByteTime = firstByteTime;
    }

    public float getFirstFrameTime() {
        return firstFrameTime;
    }

    public void setFirstFrameTime(float firstFrameTime) {
        this.firstFrameTime = firstFrameTime;
    }

    public long getMinBitrate() {
        return minBitrate;
    }

    /**
     * Unlike the other setters, this one returns the instance so calls can be chained.
     */
    public PlaybackInfo setMinBitrate(long minBitrate) {
        this.minBitrate = minBitrate;
        return this;
    }

    /**
     * Builds a new Parameters from the current values on each call. Floats become strings such as
     * "1.5", and an unset buffering time becomes "0.0". maxBitrate is passed twice: once as a
     * string and once as a raw value through setValueMax.
     */
    public Parameters toParameters() {
        return new Parameters.Builder(userClassification)
                .setAudioLanguage(audioLanguage)
                .setVideoUrl(videoUrl)
                .setTotalTraffic(totalTraffic)
                .setAutoplay(autoplay)
                .setPrecached(precached)
                .setBufferingNumber(String.valueOf(bufferingNumber))
                .setBufferingTime(String.valueOf(bufferingTime))
                .setMaxBitrate(String.valueOf(maxBitrate))
                .setLastBitrate(String.valueOf(lastBitrate))
                .setBitrateSwitches(bitrateSwitches)
                .setValueMax(maxBitrate)
                .setFirstByteTime(String.valueOf(firstByteTime))
                .setFirstFrameTime(String.valueOf(firstFrameTime))
                .build();
    }
}
