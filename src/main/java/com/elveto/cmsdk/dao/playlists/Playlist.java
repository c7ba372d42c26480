/*
 * Playlist model holding id, name, creation date, item count, items and content type, plus two
 * flags recording local edits to the name and the item list. setName and setItems raise those
 * flags, and CMSDKInternalPlaylistUtils reads and clears them. It travels through a Parcel in a
 * fixed field order that the Parcel constructor must read back exactly. copy makes a shallow
 * duplicate that keeps the flags.
 */
package com.elveto.cmsdk.dao.playlists;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elveto.cmsdkCore.CMSDKTypes;

import java.util.ArrayList;
import java.util.Date;

/**
 * Playlist model
 */
public class Playlist implements Parcelable {
    /**
     * The playlist id
     */
    protected long id;
    /**
     * The playlist name
     */
    private String name;
    /**
     * The creation date
     */
    private Date createDate;
    /**
     * Items count
     */
    private long itemCount;
    /**
     * A list of items
     */
    private ArrayList<PlaylistItem> items;
    /**
     * Playlist content type
     */
    private CMSDKTypes.ContentType contentType;
    /**
     * Set by setName and setItems and never written to a Parcel, so a playlist rebuilt from a
     * Parcel starts with both flags false.
     */
    protected boolean nameChanged = false;
    protected boolean itemsChanged = false;

    public Playlist() {
        super();
    }

    public Playlist(long id, String name, CMSDKTypes.ContentType contentType) {
        super();
        this.id = id;
        this.name = name;
        this.contentType = contentType;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: id, name, content type name,
     * creation millis, item count, items.
     */
    public Playlist(Parcel p) {
        super();
        this.id = p.readLong();
        this.name = p.readString();
        String contentType = p.readString();

        if (contentType != null) {
            try {
                // An unrecognized type name falls back to track instead of failing the
                // unparceling.
                this.contentType = CMSDKTypes.ContentType.valueOf(contentType);
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
                this.contentType = CMSDKTypes.ContentType.track;
            }
        } else {
            this.contentType = null;
        }

        // Always yields a Date, and a playlist written with no creation date comes back as the
        // epoch (0 millis).
        this.createDate = new Date(p.readLong());
        this.itemCount = p.readLong();

        ArrayList<PlaylistItem> items = new ArrayList<PlaylistItem>();
        p.readTypedList(items, PlaylistItem.CREATOR);

        // An empty list leaves items null and keeps the parceled itemCount; otherwise itemCount is
        // replaced by the real list size, e.g. 3 items read gives itemCount 3.
        if(!items.isEmpty()) {
            this.itemCount = items.size();
            this.items = items;
        }
    }

    public Playlist(Playlist playlist) {
        copy(playlist);
    }

    public Playlist(long id, String name, CMSDKTypes.ContentType contentType, long creationTime, long itemCount) {
        this(id, name, contentType);
        this.createDate = new Date(creationTime);
        this.itemCount = itemCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(getName());
        dest.writeString(getContentType() != null ? getContentType().toString() : null);
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : 0);
        dest.writeLong(itemCount);
        dest.writeTypedList(this.items);
    }

    public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Date getCreationDate() {
        return createDate;
    }

    public long getItemCount() {
        return itemCount;
    }

    public CMSDKTypes.ContentType getContentType() {
        return contentType;
    }

    public ArrayList<PlaylistItem> getItems() {
        return items;
    }

    /**
     * A null list leaves itemCount at its old value, but the flag is raised either way.
     */
    public void setItems(ArrayList<PlaylistItem> items) {
        this.items = items;
        if (items != null) {
            this.itemCount = items.size();
        }

        itemsChanged = true;
    }

    public void setName(String name) {
        // Null or empty names are ignored, and setting the current name again does not raise
        // nameChanged.
        if (TextUtils.isEmpty(name)) { return; }
        if (!name.equals(this.name)) {
            nameChanged = true;
            this.name = name;
        }
    }

    public void copy(Playlist other){

        if(other == null){
            return;
        }

        this.name = other.getName();
        this.id = other.getId();
        this.contentType = other.getContentType();
        this.createDate = other.getCreationDate();
        this.itemCount = other.getItemCount();
        // New list holding the same PlaylistItem references, so adding to or removing from one
        // playlist's list does not affect the other's.
        if (other.getItems() != null) {
            this.items = new ArrayList<PlaylistItem>(other.getItems());
        } else {
            this.items = null;
        }
        this.itemsChanged = other.itemsChanged;
        this.nameChanged = other.nameChanged;
    }
}
