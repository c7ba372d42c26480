/*
 * Abstract holder of an asset's id, URL, audio and subtitle choices, playback position and state,
 * which subclasses fill through map(key, value). setState stores the new state and then pushes it
 * to each registered AssetStateListener.
 */
package net.belbetec.player.core.asset;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Asset base class
 */
public abstract class BasePlayerAsset {

    protected String assetId;
    protected String videoUrl;
    /**
     * Both lists start empty; the getters return these same objects and the setters store the
     * given list without copying, so outside edits show through.
     */
    private ArrayList<String> audioList = new ArrayList<>();
    private ArrayList<String> subtitleList = new ArrayList<>();
    private String currentAudio;
    private String currentSubtitle;

    private int currentPosition;

    /**
     * Every asset starts IDLE until setState is called.
     */
    private int assetState = AssetState.IDLE;

    /**
     * A HashSet, so registering one listener twice still yields one callback per update, in
     * unspecified order.
     */
    private HashSet<AssetStateListener> assetStateListeners = new HashSet<>();

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudio() {
        return currentAudio;
    }

    public void setAudio(String audio) {
        currentAudio = audio;
    }

    public String getSubtitle() {
        return currentSubtitle;
    }

    public void setSubtitle(String subtitle) {
        currentSubtitle = subtitle;
    }

    public ArrayList<String> getAudioList() {
        return audioList;
    }

    public void setAudioList(ArrayList<String> audioList) {
        this.audioList = audioList;
    }

    public ArrayList<String> getSubtitleList() {
        return subtitleList;
    }

    public void setSubtitleList(ArrayList<String> subtitleList) {
        this.subtitleList = subtitleList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public abstract void map(String key, String value);

    public
    @AssetState
    int getState() {
        return assetState;
    }

    /**
     * Notifies even when the value is unchanged, e.g. setting PLAYING twice calls each listener
     * twice; listeners must not add or remove listeners inside the callback, since the set is
     * being iterated.
     */
    public void setState(@AssetState int state) {
        assetState = state;
        for (AssetStateListener assetStateListener : assetStateListeners) {
            assetStateListener.onAssetStateUpdate(assetState);
        }
    }

    public void addAssetStateListener(AssetStateListener assetStateListener) {
        assetStateListeners.add(assetStateListener);
    }

    public void removeAssetStateListener(AssetStateListener assetStateListener) {
        assetStateListeners.remove(assetStateListener);
    }
}
