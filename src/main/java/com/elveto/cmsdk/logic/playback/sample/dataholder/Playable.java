package com.elveto.cmsdk.logic.playback.sample.dataholder;

import android.os.Parcelable;

import java.util.Map;

/**
 * An item the sample player can play: name, url and an id, with hooks for the playback and
 * download steps. Handed to the playback service as a Parcelable.
 */
public abstract class Playable implements Parcelable {

    /**
     * Set only by subclasses; both constructors leave it at 0.
     */
    protected long id;
    protected String name;
    protected String url;

    public Playable() {
    }

    public Playable(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getURL() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Name of the local copy, or null when it is played from the url. */
    public abstract String getFileName();

    public abstract void onStartedPlaying();

    public abstract void onStartedDownloading();

    public abstract void onCompletedPlaying();

    public abstract void onCompletedDownloading();

    /** A playable built from a server answer (or null when the kind can't be built from one). */
    public abstract Playable generateFromServerResponse(Map<?, ?> serverMap, Object data);
}
