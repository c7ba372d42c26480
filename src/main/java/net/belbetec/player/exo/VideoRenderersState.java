/*
 * Parcelable holder for the available video qualities, audio and subtitle track names, and the
 * current choices among them. Only the quality list, audio track names, current quality index and
 * current audio and subtitle names are written to a Parcel; the subtitle list, bitrate and old
 * audio track come back at their field defaults after unparceling.
 */
package net.belbetec.player.exo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import net.belbetec.player.track.VideoTrack;

public class VideoRenderersState implements Parcelable {

    /**
     * Lists start empty rather than null, and the setters store the given list itself without
     * copying.
     */
    private List<VideoTrack> quality = Collections.emptyList();
    private List<String> audioTracks = Collections.emptyList();
    private List<String> subtitles = Collections.emptyList();
    /**
     * -1 until a quality is set.
     */
    private int currentQuality = -1;
    private int currentBitrate = 0;
    private String currentAudioTrack;
    private String currentSubtitlesTrack;

    private String oldAudionTrack;

    public VideoRenderersState() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one without the other misreads
     * every later field.
     */
    protected VideoRenderersState(Parcel in) {
        quality = in.createTypedArrayList(VideoTrack.CREATOR);
        audioTracks = in.createStringArrayList();
        currentQuality = in.readInt();
        currentAudioTrack = in.readString();
        currentSubtitlesTrack = in.readString();
    }

    /**
     * Lets the platform rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<VideoRenderersState> CREATOR = new Creator<VideoRenderersState>() {
        @Override
        public VideoRenderersState createFromParcel(Parcel in) {
            return new VideoRenderersState(in);
        }

        @Override
        public VideoRenderersState[] newArray(int size) {
            return new VideoRenderersState[size];
        }
    };

    public List<VideoTrack> getQuality() {
        return quality;
    }

    public void setQuality(List<VideoTrack> quality) {
        this.quality = quality;
    }

    public List<String> getAudioTracks() {
        return audioTracks;
    }

    public void setAudioTracks(List<String> audioTracks) {
        this.audioTracks = audioTracks;
    }

    public List<String> getSubtitles() {
        return subtitles;
    }

    public void setSubtitleTracks(List<String> subtitles) {
        this.subtitles = subtitles;
    }

    public int getCurrentQuality() {
        return currentQuality;
    }

    public void setCurrentQuality(int currentQuality) {
        this.currentQuality = currentQuality;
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

    public void setCurrentAudioTrack(String currentAudioTrack) {
        this.currentAudioTrack = currentAudioTrack;
    }

    public String getCurrentSubtitlesTrack() {
        return currentSubtitlesTrack;
    }

    public void setCurrentSubtitlesTrack(String currentSubtitlesTrack) {
        this.currentSubtitlesTrack = currentSubtitlesTrack;
    }

    /**
     * 0 because nothing written holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each VideoTrack is written with its own writeToParcel and read back through
        // VideoTrack.CREATOR.
        dest.writeTypedList(quality);
        dest.writeStringList(audioTracks);
        dest.writeInt(currentQuality);
        dest.writeString(currentAudioTrack);
        dest.writeString(currentSubtitlesTrack);
    }

    public String getOldAudionTrack() {
        return oldAudionTrack;
    }

    public void setOldAudionTrack(String oldAudionTrack) {
        this.oldAudionTrack = oldAudionTrack;
    }
}
