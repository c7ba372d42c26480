/*
 * Mutable holder for one snapshot of player statistics, returned by a PlayerStatsReader and read
 * by PlayerStatsView on each refresh. String getters substitute "N/A" for unset values, and the
 * current host getter trims everything from the first "?" onward.
 */
package net.belbetec.stats;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Плеер статистика
 */
public class PlayerStats {

    /**
     * Placeholder the string getters return for null fields.
     */
    private static final String NOT_AVAILABLE = "N/A";

    // количество буферизированных данных
    private long bufferedDuration;

    // оценка битрейта
    private long bitrateEstimate;


    private int bitrate;

    private String videoCodec;
    private String audioCodec;

    private int clickToPlayTime;

    private String currentHost;

    /**
     * Starts as an immutable empty list, so the view's isEmpty check works before any hosts are
     * set.
     */
    private List<String> availableHosts = Collections.emptyList();

    private String sessionId;
    private String userId;

    /**
     * Keyed by bitrate, with a count as the value the view plots. Insertion order is kept and
     * becomes the order of the radar axes in PlayerStatsView.
     */
    private LinkedHashMap<Integer, Integer> bitrateChanging = new LinkedHashMap<>();

    private long connectionTime;

    /**
     * Setters for these three counters return this so calls can be chained.
     */
    private long totalBytes;
    private long bytesOne;
    private long bytesTwo;

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getVideoCodec() {
        return videoCodec == null ? NOT_AVAILABLE : videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public String getAudioCodec() {
        return audioCodec == null ? NOT_AVAILABLE : audioCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public int getClickToPlayTime() {
        return clickToPlayTime;
    }

    public void setClickToPlayTime(int clickToPlayTime) {
        this.clickToPlayTime = clickToPlayTime;
    }

    public String getCurrentHost() {
        // Strips the query part from the stored field itself, so later calls see the trimmed
        // value; for example "a?b=1" becomes "a".
        if (this.currentHost != null &&
                !this.currentHost.isEmpty() &&
                this.currentHost.contains("?")) {

            this.currentHost = this.currentHost.substring(0, this.currentHost.indexOf("?"));
        }
        // N/A appears only if the setter was never called, because setCurrentHost stores an empty
        // string for null.
        return currentHost == null ? NOT_AVAILABLE : currentHost;
    }

    public void setCurrentHost(String currentHost) {
        this.currentHost = currentHost == null ? "" : currentHost;
    }

    public List<String> getAvailableHosts() {
        return availableHosts;
    }

    public void setAvailableHosts(List<String> availableHosts) {
        this.availableHosts = availableHosts;
    }

    public String getSessionId() {
        return sessionId == null ? NOT_AVAILABLE : sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId == null ? NOT_AVAILABLE : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * There is no setter, so callers fill this returned live map; their changes show up on the
     * next view refresh.
     */
    public LinkedHashMap<Integer, Integer> getBitrateChanging() {
        return bitrateChanging;
    }

    public long getBufferedDuration() {
        return bufferedDuration;
    }

    public void setBufferedDuration(long bufferedDuration) {
        this.bufferedDuration = bufferedDuration;
    }

    public long getBitrateEstimate() {
        return bitrateEstimate;
    }

    public void setBitrateEstimate(long bitrateEstimate) {
        this.bitrateEstimate = bitrateEstimate;
    }

    public long getConnectionTime() {
        return connectionTime;
    }

    public void setConnectionTime(long connectionTime) {
        this.connectionTime = connectionTime;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public PlayerStats setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        return this;
    }

    public long getBytesOne() {
        return bytesOne;
    }

    public PlayerStats setBytesOne(long bytesOne) {
        this.bytesOne = bytesOne;
        return this;
    }

    public long getBytesTwo() {
        return bytesTwo;
    }

    public PlayerStats setBytesTwo(long bytesTwo) {
        this.bytesTwo = bytesTwo;
        return this;
    }
}
