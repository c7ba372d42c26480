/*
 * Describes one video quality option: either a real track with width, height, track id and a
 * device-support flag, or a named entry such as Auto with height -1 and id "-1". The display name
 * of a real track is its height as text. It travels in a Parcel, and writeToParcel and the parcel
 * constructor must keep the same field order.
 */
package net.belbetec.app.player.exo;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoResolution implements Parcelable {

    private String name;
    private int width;
    private int height;
    private int bitrate;
    private String trackId;

    public boolean isSupportedOnDevice() {
        return isSupportedOnDevice;
    }

    public void setSupportedOnDevice(boolean supportedOnDevice) {
        isSupportedOnDevice = supportedOnDevice;
    }

    private boolean isSupportedOnDevice;

    /**
     * name is the height as text, so a 1280x720 track is shown as "720".
     */
    public VideoResolution(int width, int height, String trackId, boolean isSupported) {
        this.width = width;
        this.height = height;
        this.trackId = trackId;
        this.name = String.valueOf(height);
        this.isSupportedOnDevice = isSupported;
    }

    /**
     * This named entry has height -1, which overrideVideo reads as a request to clear the
     * override, and it is always marked supported.
     */
    public VideoResolution(String s) {
        this.width = 0;
        this.height = -1;
        this.trackId = "-1";
        this.name = s;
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

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getIntTrackId() {
        // The id is parsed as a decimal integer, so it throws NumberFormatException for a
        // non-numeric track id. The Auto entry's "-1" gives -1.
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
        // The boolean is written as one byte, 1 or 0, and the constructor reads any non-zero byte
        // back as true.
        dest.writeByte(this.isSupportedOnDevice ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads width, height, trackId, name and the support byte in the order that writeToParcel
     * writes them.
     */
    protected VideoResolution(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.trackId = in.readString();
        this.name = in.readString();
        this.isSupportedOnDevice = in.readByte() != 0;
    }

    public static final Parcelable.Creator<VideoResolution> CREATOR = new Parcelable.Creator<VideoResolution>() {
        @Override
        public VideoResolution createFromParcel(Parcel source) {
            return new VideoResolution(source);
        }

        @Override
        public VideoResolution[] newArray(int size) {
            return new VideoResolution[size];
        }
    };
}
