/*
 * Minimal Playable for inbox audio. The constructor passes name and url to the superclass, but the
 * name, url and file name getters here all return null. Every lifecycle and parcel hook is empty,
 * and generateFromServerResponse ignores its arguments and returns a new instance built from empty
 * strings.
 */
package com.elveto.cmsdk.logic.playback.sample.dataholder;

import android.os.Parcel;

import java.util.Map;

/**
 * Placeholder playable for inbox audio
 */
public class InboxAudio extends Playable {

    public InboxAudio(String name, String url) {
        super(name, url);
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public void onStartedPlaying() {

    }

    @Override
    public void onStartedDownloading() {

    }

    @Override
    public void onCompletedPlaying() {

    }

    @Override
    public void onCompletedDownloading() {

    }

    @Override
    public Playable generateFromServerResponse(Map<?, ?> map, Object o) {
        return new InboxAudio("", "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getURL() {
        return null;
    }
}
