/*
 * Holds the measurements of one playback session as plain mutable fields, keeping numbers as long,
 * int or float rather than as text. Every accessor is a direct read or write except
 * setAudioLanguage, which normalizes its input. Unset values read as 0, 0.0, false or null.
 */
package net.belbetec.analytics;

public class PlaybackInfo {

    private long totalTraffic;
    private long maxBitrate;
    private long lastBitrate;
    /**
     * Switch and buffering counts are ints here but longs or strings in Parameters, so copying
     * them across needs widening or String.valueOf.
     */
    private int bitrateSwitches;
    private int bufferingNumber;
    /**
     * Timing values are floats; no unit conversion happens here, so they keep whatever unit the
     * caller passes in.
     */
    private float bufferingTime;
    private float firstByteTime;
    private float firstFrameTime;
    private String viewingDevice;
    private String videoUrl;
    private boolean autoplay;
    private boolean precached;

    /**
     * Stays null until setAudioLanguage receives a non-null value; after that it holds the first
     * two characters, lower-cased.
     */
    private String audioLanguage;

    public String getAudioLanguage() {
        return audioLanguage;
    }

    // Keeps only the first two characters of the language, lower-cased; null leaves the value unchanged.
    public void setAudioLanguage(String audioLanguage) {
        if (audioLanguage != null){
            // Requires at least two characters, because substring(0, 2) throws
            // StringIndexOutOfBoundsException for shorter input such as "e". For "EN-us" the
            // stored value is "en".
            this.audioLanguage = audioLanguage.substring(0, 2).toLowerCase();
        }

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

    /**
     * Boolean getters here use a get prefix, while Parameters exposes isAutoplay and isPrecached.
     */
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

    public long getLastBitrate() {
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

    public String getViewingDevice() {
        return viewingDevice;
    }

    public void setViewingDevice(String viewingDevice) {
        this.viewingDevice = viewingDevice;
    }

}
