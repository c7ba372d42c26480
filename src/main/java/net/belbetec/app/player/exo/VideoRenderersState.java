/*
 * Holds the player's available video resolutions, audio track ids and subtitle track ids together
 * with the current choices, and can travel in a Parcel. TrackSelectionHelper fills the lists and
 * sets the current audio and subtitle tracks. The parcel constructor must read fields in the same
 * order that writeToParcel writes them.
 */
package net.belbetec.app.player.exo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class VideoRenderersState implements Parcelable {

    /**
     * The defaults are immutable empty lists, so adding to one before a setter has run throws
     * UnsupportedOperationException. The setters store the given list reference as is.
     */
    private List<VideoResolution> quality = Collections.emptyList();
    private List<String> audioTracks = Collections.emptyList();
    private List<String> subtitleTracks = Collections.emptyList();
    private int currentQuality = 0;
    private int currentBitrate = 0;
    private String currentAudioTrack;
    private String currentSubtitleTrack;

    public VideoRenderersState() {
    }

    /**
     * Reads in the exact order used by writeToParcel. Adding or reordering a field on one side
     * without the other would misread every field after it.
     */
    protected VideoRenderersState(Parcel in) {
        quality = in.createTypedArrayList(VideoResolution.CREATOR);
        audioTracks = in.createStringArrayList();
        subtitleTracks = in.createStringArrayList();
        currentQuality = in.readInt();
        currentAudioTrack = in.readString();
        currentSubtitleTrack = in.readString();
    }

    public List<VideoResolution> getQuality() {
        return quality;
    }

    public void setQuality(List<VideoResolution> quality) {
        this.quality = quality;
    }

    public List<String> getAudioTracks() {
        return audioTracks;
    }

    public void setAudioTracks(List<String> audioTracks) {
        this.audioTracks = audioTracks;
    }

    public List<String> getSubtitleTracks() {
        return subtitleTracks;
    }

    public void setSubtitleTracks(List<String> subtitleTracks) {
        this.subtitleTracks = subtitleTracks;
    }

    public int getCurrentQuality() {
        return currentQuality;
    }

    public void setCurrentQuality(int height) {
        this.currentQuality = height;
    }

    public int getCurrentBitrate() {
        return currentBitrate;
    }

    public void setCurrentBitrate(int currentBitrate) {
        this.currentBitrate = currentBitrate;
    }

    public String getCurrentAudioTrack() {
        return currentAudioTrack;
    }

    public void setCurrentAudioTrack(String audioTrack) {
        this.currentAudioTrack = audioTrack;
    }

    public String getCurrentSubtitleTrack() {
        return currentSubtitleTrack;
    }

    public void setCurrentSubtitleTrack(String currentSubtitleTrack) {
        this.currentSubtitleTrack = currentSubtitleTrack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The VideoResolution list is written with writeTypedList, which pairs with
        // createTypedArrayList and VideoResolution.CREATOR on the reading side.
        dest.writeTypedList(quality);
        dest.writeStringList(audioTracks);
        dest.writeStringList(subtitleTracks);
        dest.writeInt(currentQuality);
        dest.writeString(currentAudioTrack);
        dest.writeString(currentSubtitleTrack);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances, here through the parcel
     * constructor.
     */
    public static final Parcelable.Creator<VideoRenderersState> CREATOR = new Parcelable.Creator<VideoRenderersState>() {
        @Override
        public VideoRenderersState createFromParcel(Parcel source) {
            return new VideoRenderersState(source);
        }

        @Override
        public VideoRenderersState[] newArray(int size) {
            return new VideoRenderersState[size];
        }
    };
}
