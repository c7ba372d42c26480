/*
 * A genre entry that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. Gson uses the public no-arg constructor, while CREATOR and the protected Parcel
 * constructor rebuild an instance from what writeToParcel wrote. The two paths must stay in step,
 * so any added field has to be written and read at the same position.
 */
package net.belbetec.api.response.channels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenreItem implements Parcelable {
    @SerializedName("start_chid")
    @Expose
    private int startChannelId;

    @SerializedName("itype")
    @Expose
    private String type;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    public GenreItem() {
    }

    public int getStartChannelId() {
        return startChannelId;
    }

    public void setStartChannelId(int startChannelId) {
        this.startChannelId = startChannelId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of int, type, id and name must match the read order in the Parcel
        // constructor, since a Parcel returns values by position.
        dest.writeInt(this.startChannelId);
        dest.writeString(this.type);
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected GenreItem(Parcel in) {
        this.startChannelId = in.readInt();
        this.type = in.readString();
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * Android looks up this static field to recreate single instances and arrays.
     */
    public static final Creator<GenreItem> CREATOR = new Creator<GenreItem>() {
        @Override
        public GenreItem createFromParcel(Parcel source) {
            return new GenreItem(source);
        }

        @Override
        public GenreItem[] newArray(int size) {
            return new GenreItem[size];
        }
    };
}
