/*
 * Holds one video track's size, id, display name and device-support flag, and passes it between
 * Android components as a Parcelable. writeToParcel writes width, height, trackId, name and the
 * support byte in that order. The Parcel constructor, which CREATOR calls, reads them back in the
 * same order.
 */
package net.belbetec.player.track;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoTrack implements Parcelable {
    private int width;
    private int height;
    private String trackId;
    private String name;
    private boolean isSupportedOnDevice;

    public VideoTrack(int width, int height, String trackId, boolean isSupportedOnDevice) {
        this.width = width;
        this.height = height;
        this.trackId = trackId;
        // The display name is the height as text, so a 1280x720 track is named "720".
        this.name = String.valueOf(height);
        this.isSupportedOnDevice = isSupportedOnDevice;
    }

    /**
     * Builds a named entry that is not a real track: it has no size, height -1 and trackId "-1",
     * and it is always marked as supported.
     */
    public VideoTrack(String name) {
        this.width = 0;
        this.height = -1;
        this.trackId = "-1";
        this.name = name;
        this.isSupportedOnDevice = true;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getIntTrackId() {
        // Parses trackId on every call, so the named entry gives -1. A null or non-numeric trackId
        // throws NumberFormatException.
        return Integer.valueOf(trackId);
    }

    public String getTrackId() {
        return trackId;
    }

    public String getStringWidth() {
        return String.valueOf(width);
    }

    public String getStringHeight() {
        return String.valueOf(height);
    }

    public boolean isSupportedOnDevice() {
        return isSupportedOnDevice;
    }

    public void setSupportedOnDevice(boolean supportedOnDevice) {
        isSupportedOnDevice = supportedOnDevice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.trackId);
        dest.writeString(this.name);
        // The flag is written as a single byte, 1 or 0. The reader treats any nonzero byte as
        // true.
        dest.writeByte(this.isSupportedOnDevice ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must follow the exact write order in writeToParcel. Swapping any two reads would put
     * values into the wrong fields without any error.
     */
    protected VideoTrack(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.trackId = in.readString();
        this.name = in.readString();
        this.isSupportedOnDevice = in.readByte() != 0;
    }

    public static final Parcelable.Creator<VideoTrack> CREATOR = new Parcelable.Creator<VideoTrack>() {
        @Override
        public VideoTrack createFromParcel(Parcel source) {
            return new VideoTrack(source);
        }

        @Override
        public VideoTrack[] newArray(int size) {
            return new VideoTrack[size];
        }
    };
}
