/*
 * Mutable model of one ad. It holds tracking URLs grouped by event name; error, impression and
 * click URL lists; a VAST config; timing values; and media files. Media files live in an
 * insertion-ordered map from remote URL to playback location. Each value starts as the URL itself
 * and is replaced by a local path once a download finishes, and request start times are recorded
 * per URL alongside. The add methods append, so repeated calls accumulate duplicates.
 */
package net.belbetec.advertising.core;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Advertising {
    private String provider;
    /**
     * After addTrackingEvents, a key may be present with an empty list.
     */
    private Map<String, ArrayList<String>> trackingEvents;
    private List<String> error = new ArrayList<>();
    private List<String> impression = new ArrayList<>();
    private List<String> clickThrough = new ArrayList<>();
    private List<String> clickTracking = new ArrayList<>();
    private int playedAdvertising = 0;
    private VastAdConfig vastAdConfig = new VastAdConfig();

    private Long vastGetTime;
    /**
     * Declared as HashMap but holds a LinkedHashMap, so entries keep insertion order.
     */
    private HashMap<String, Long> videoRequestStartTimeMap = new LinkedHashMap<>();
    /**
     * Keys are remote URLs, and each value equals its key until a local path is set. Insertion
     * order is kept, so getMediaFiles returns files in the order setMediaFiles received them.
     */
    private HashMap<String, String> mediaFilesMap = new LinkedHashMap<>();
    private String packageName;
    private String docType = "regular";

    public Advertising() {
        this.trackingEvents = new HashMap<>();
    }

    public List<String> getMediaFiles() {
        for (Map.Entry<String, String> item : mediaFilesMap.entrySet()) {
            String videoUrl = item.getKey();
            String mediaFilePath = item.getValue();
            // A URL mapped to a local path whose file no longer exists is remapped to the URL
            // itself, so playback falls back to remote.
            if (!videoUrl.equals(mediaFilePath) && !new File(mediaFilePath).exists()) {
                // Putting to an existing key changes only a value, not the map's structure, so
                // iterating entrySet does not throw ConcurrentModificationException.
                mediaFilesMap.put(videoUrl, videoUrl);
            }
        }
        // Returns a new list; changing it does not affect the map.
        return new ArrayList<>(mediaFilesMap.values());
    }

    public void setMediaFiles(List<String> mediaFiles) {
        // Replaces all entries, discarding any local paths; a URL listed twice yields one entry.
        mediaFilesMap = new LinkedHashMap<>();
        for (String url : mediaFiles) {
            mediaFilesMap.put(url, url);
        }
    }

    public void updateMediaFileUrlWithLocalPath(String mediaFileUrl, String localPath, Long requestStartTime) {
        // A request start time is stored only when a real local path came back; a path equal to
        // the URL marks a fallback to remote.
        if (!mediaFileUrl.equals(localPath)) {
            updateVideoRequestStartTimeMap(mediaFileUrl, requestStartTime);
        }
        // The entry is added even when the URL was never passed to setMediaFiles.
        mediaFilesMap.put(mediaFileUrl, localPath);
    }

    public void updateVideoRequestStartTimeMap(String key, Long time) {
        videoRequestStartTimeMap.put(key, time);
    }

    public Map<String, ArrayList<String>> getTrackingEvents() {
        return trackingEvents;
    }

    public void addTrackingEvents(Map<String, ArrayList<String>> trackingEvents) {
        for (String key : trackingEvents.keySet()) {
            // A missing key first gets an empty list, so a key mapped to null in the input still
            // appears afterwards, with an empty list.
            if (!this.trackingEvents.containsKey(key)) {
                this.trackingEvents.put(key, new ArrayList<>());
            }
            if (trackingEvents.get(key) != null) {
                // Appends without deduplicating URLs already present.
                this.trackingEvents.get(key).addAll(trackingEvents.get(key));
            }
        }
    }

    /**
     * Returns the live list, so callers that add to it change this advertising.
     */
    public List<String> getError() {
        return error;
    }

    public void addError(String error) {
        this.error.add(error);
    }

    public void addError(List<String> error) {
        this.error.addAll(error);
    }

    public List<String> getImpression() {
        return impression;
    }

    public void addImpression(String impression) {
        this.impression.add(impression);
    }

    public void addImpression(List<String> impression) {
        this.impression.addAll(impression);
    }

    public List<String> getClickThrough() {
        return clickThrough;
    }

    public void addClickThrough(List<String> clickThrough) {
        this.clickThrough.addAll(clickThrough);
    }

    public List<String> getClickTracking() {
        return clickTracking;
    }

    public void addClickTracking(String clickTracking) {
        this.clickTracking.add(clickTracking);
    }

    public void addClickTracking(List<String> clickTracking) {
        this.clickTracking.addAll(clickTracking);
    }

    public int getPlayedAdvertising() {
        return playedAdvertising;
    }

    public void setPlayedAdvertising(int playedAdvertising) {
        this.playedAdvertising = playedAdvertising;
    }

    public Long getVastGetTime() {
        return vastGetTime;
    }

    public void setVastGetTime(Long vastGetTime) {
        this.vastGetTime = vastGetTime;
    }

    public HashMap<String, Long> getVideoRequestStartTimeMap() {
        return videoRequestStartTimeMap;
    }

    /**
     * Stores the caller's map by reference, so later updates write into that map.
     */
    public void setVideoRequestStartTimeMap(HashMap<String, Long> videoRequestStartTimeMap) {
        this.videoRequestStartTimeMap = videoRequestStartTimeMap;
    }

    public Long getVideoRequestStartTime(String mediaFileUrl) {
        // A null URL returns null without a lookup.
        if (mediaFileUrl == null) {
            return null;
        }
        return videoRequestStartTimeMap.get(mediaFileUrl);
    }

    public VastAdConfig getVastAdConfig() {
        return vastAdConfig;
    }

    public void setVastAdConfig(VastAdConfig vastAdConfig) {
        this.vastAdConfig = vastAdConfig;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
