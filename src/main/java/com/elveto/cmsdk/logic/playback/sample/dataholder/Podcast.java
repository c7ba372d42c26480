/*
 * Parcelable Playable that holds podcast metadata in public string fields, while name and url stay
 * in the superclass behind its accessors. writeToParcel and the Parcel constructor move seven
 * strings in one fixed order, and CREATOR rebuilds instances through that constructor. getId
 * caches an id derived from the url.
 */
package com.elveto.cmsdk.logic.playback.sample.dataholder;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class Podcast extends Playable implements Parcelable {

    public static final Parcelable.Creator<Podcast> CREATOR = new Parcelable.Creator<Podcast>() {
        @Override
        public Podcast createFromParcel(Parcel source) {
            return new Podcast(source);
        }

        @Override
        public Podcast[] newArray(int size) {
            return new Podcast[size];
        }
    };
    public String duration;
    public String type;
    public String date;
    public String image;
    public String subtitle;

    public Podcast() {
    }

    // lazily derives the id from the url hash
    @Override
    public long getId() {
        // Zero means the id has not been computed yet. A null url, or a url whose hashCode is 0,
        // is therefore recomputed on every call. The int hash is widened to long, so a negative
        // hash gives a negative id.
        if (id != 0) {
            return id;
        }
        id = url != null ? url.hashCode() : 0;
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is name, subtitle, image, duration, url, type, date, and it must match
        // the reads in Podcast(Parcel). Changing only one side shifts every later field into the
        // wrong property.
        dest.writeString(getName());
        dest.writeString(subtitle);
        dest.writeString(image);
        dest.writeString(duration);
        dest.writeString(getURL());
        dest.writeString(type);
        dest.writeString(date);
    }

    public Podcast(Parcel in) {
        setName(in.readString());
        subtitle = in.readString();
        image = in.readString();
        duration = in.readString();
        setUrl(in.readString());
        type = in.readString();
        date = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public Playable generateFromServerResponse(Map<?, ?> serverMap, Object oData) {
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

}
