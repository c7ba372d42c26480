/*
 * Tracks media state that changes while a stream plays: languages, bitrates, the playback URL and
 * values derived from it, plus two Counter objects. Some fields are only derived. setPlaybackUrl
 * fills cdn and streamingServerId, setAvailableBitrates fills maxBitrate and minBitrate, and
 * setCurrentBitrate raises the max bitrate held by both counters. reset empties every field and
 * swaps in fresh counters and a fresh list, so one instance can be reused across media items.
 */
package net.belbetec.analytics.core.datastorages.media;

import android.net.UrlQuerySanitizer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import net.belbetec.analytics.core.counters.Counter;
import net.belbetec.analytics.utils.LanguageHelperKt;

public class DynamicMediaDataStorage {
    private Long   metadataComeTime;
    private Integer maxBitrate;
    private Integer minBitrate;
    private String currentAudioLanguage;
    private String currentSubtitleLanguage;
    private Integer currentBitrate;
    private String  playbackUrl;
    private String  streamingServerId;
    /**
     * Starts as "self" on construction, but reset sets it to null, so after a reset it stays null
     * until setViewingDevice is called.
     */
    private String  viewingDevice = "self";
    private String  mediaId;
    private Counter chuIntervalCounter   = new Counter();
    private Counter resumeIntervalCounter   = new Counter();
    private String cdn;
    private ArrayList<Integer> availableBitrates = new ArrayList<>();


    public void reset() {
        metadataComeTime = null;
        maxBitrate = null;
        minBitrate = null;
        currentAudioLanguage = null;
        currentSubtitleLanguage = null;
        currentBitrate = null;
        playbackUrl = null;
        cdn = null;
        streamingServerId = null;
        viewingDevice = null;
        mediaId = null;
        // The counters are replaced rather than cleared, so Counter references taken earlier
        // through the getters keep pointing at the old counters.
        chuIntervalCounter = new Counter();
        resumeIntervalCounter = new Counter();
        availableBitrates = new ArrayList<>();
    }

    public Long getMetadataComeTime() {
        // Never returns null: an unset time reads as 0L, so callers can do arithmetic on it
        // without a null check.
        return metadataComeTime == null ? 0 : metadataComeTime;
    }

    public void setMetadataComeTime(final Long metadataComeTime) {
        this.metadataComeTime = metadataComeTime;
    }

    public Integer getMaxBitrate() {
        return maxBitrate;
    }

    /**
     * Private because max and min are only derived inside setAvailableBitrates.
     */
    private void setMaxBitrate(final Integer maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public Integer getMinBitrate() {
        return minBitrate;
    }

    private void setMinBitrate(final Integer minBitrate) {
        this.minBitrate = minBitrate;
    }

    public String getCurrentAudioLanguage() {
        return currentAudioLanguage;
    }

    public void setCurrentAudioLanguage(final String currentAudioLanguage) {
        // The value is passed through LanguageHelperKt.getLanguageISO3 before it is stored, while
        // the subtitle language below is stored as given.
        this.currentAudioLanguage = LanguageHelperKt.getLanguageISO3(currentAudioLanguage);
    }

    public String getCurrentSubtitleLanguage() {
        return currentSubtitleLanguage;
    }

    public void setCurrentSubtitleLanguage(final String currentSubtitleLanguage) {
        this.currentSubtitleLanguage = currentSubtitleLanguage;
    }

    public Integer getCurrentBitrate() {
        return currentBitrate;
    }

    public void setCurrentBitrate(final Integer currentBitrate) {
        // A null bitrate is ignored, leaving the current value and both counters unchanged.
        if (currentBitrate == null) {
            return;
        }
        this.currentBitrate = currentBitrate;
        // Each counter keeps the highest bitrate seen so far. With a counter max of 2000, a
        // bitrate of 1500 leaves it at 2000, while 3000 raises it to 3000.
        if (chuIntervalCounter.getMaxBitrate() == null || chuIntervalCounter.getMaxBitrate() < currentBitrate) {
            chuIntervalCounter.setMaxBitrate(currentBitrate);
        }
        if (resumeIntervalCounter.getMaxBitrate() == null || resumeIntervalCounter.getMaxBitrate() < currentBitrate) {
            resumeIntervalCounter.setMaxBitrate(currentBitrate);
        }
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public void setPlaybackUrl(final String playbackUrl) {
        // The raw URL is stored before parsing, so it is kept even when the parsing below fails.
        this.playbackUrl = playbackUrl;

        try {
            // The cdn query parameter is read first. For a URL whose query holds cdn=edge1, cdn
            // becomes edge1 and the server id becomes the URL's host.
            final UrlQuerySanitizer     sanitizer = new UrlQuerySanitizer(playbackUrl);
            final String cdn = sanitizer.getValue("cdn");
            setCdn(cdn);

            // java.net.URL throws on a malformed URL. By then cdn has already been set and the
            // server id keeps its previous value, and the error is only printed, never rethrown.
            final URL          pbUrl    = new URL(playbackUrl);
            final String host = pbUrl.getHost();
            setStreamingServerId(host);
        } catch(final Exception e ) {
            e.printStackTrace();
        }
    }

    public String getStreamingServerId() {
        return streamingServerId;
    }

    /**
     * Private because only setPlaybackUrl fills the server id.
     */
    private void setStreamingServerId(final String streamingServerId) {
        this.streamingServerId = streamingServerId;
    }

    public String getViewingDevice() {
        return viewingDevice;
    }

    public void setViewingDevice(final String viewingDevice) {
        this.viewingDevice = viewingDevice;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(final String mediaId) {
        this.mediaId = mediaId;
    }

    public Counter getChuIntervalCounter() {
        return chuIntervalCounter;
    }

    public Counter getResumeIntervalCounter() {
        return resumeIntervalCounter;
    }

    public ArrayList<Integer> getAvailableBitrates() {
        return availableBitrates;
    }

    public void setAvailableBitrates(final ArrayList<Integer> bitrates) {
        // The list is kept by reference, so later changes to it show through getAvailableBitrates.
        // It must not be null, since isEmpty is called on it.
        availableBitrates = bitrates;
        // An empty list leaves the earlier max and min untouched. For 800, 2400 and 1200, the max
        // becomes 2400 and the min becomes 800.
        if (! bitrates.isEmpty()) {
            setMaxBitrate(Collections.max(bitrates));
            setMinBitrate(Collections.min(bitrates));
        }
    }

    public String getCdn() {
        return cdn;
    }

    /**
     * Private because only setPlaybackUrl sets cdn.
     */
    private void setCdn(final String cdn) {
        this.cdn = cdn;
    }
}
