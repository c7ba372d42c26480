/*
 * Playlist item model with its own id and content type plus an optional third-party id and type.
 * When Configuration.getIdNamespace() returns a non-empty value and a third-party id is present,
 * getId and getContentType report the third-party values instead of the item's own. Items are
 * parceled as id, name, type name, third-party id and third-party type name.
 */
package com.elveto.cmsdk.dao.playlists;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.configuration.Configuration;

/**
 * playlist item model
 */
public class PlaylistItem implements Parcelable {
    /**
     * The item id
     */
    private long id;
    /**
     * item name
     */
    private String name;
    /**
     * item content type
     */
    private CMSDKTypes.ContentType contentType;

    /**third party identifier, if it exists
     *
     */
    protected long thirdPartyId = Long.MIN_VALUE; //third party identifier, if it exists
    /**third party content type, if it exists
     *
     */
    protected CMSDKTypes.ContentType thirdPartyType = CMSDKTypes.ContentType.track; //third party content type, if it exists

    public PlaylistItem() {
        super();
    }

    public PlaylistItem(long id, String name, CMSDKTypes.ContentType contentType) {
        super();
        this.id = id;
        this.name = name;
        this.contentType = contentType;
    }

    public PlaylistItem(Parcel source) {
        this.id = source.readLong();
        this.name = source.readString();

        try {
            // Type names that valueOf does not recognize fall back to track; the same applies to
            // the third-party type below.
            this.contentType = CMSDKTypes.ContentType.valueOf(source.readString());
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            this.contentType = CMSDKTypes.ContentType.track;
        }

        this.thirdPartyId = source.readLong();

        try {
            this.thirdPartyType = CMSDKTypes.ContentType.valueOf(source.readString());
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            this.thirdPartyType = CMSDKTypes.ContentType.track;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getId and getContentType return resolved values, so with a namespace set and a
        // third-party id present the id and type slots carry the third-party values, duplicating
        // the fields written after them.
        dest.writeLong(getId());
        dest.writeString(getName());
        dest.writeString(getContentType().toString());
        dest.writeLong(thirdPartyId);
        dest.writeString(thirdPartyType.toString());
    }

    public static final Parcelable.Creator<PlaylistItem> CREATOR = new Parcelable.Creator<PlaylistItem>() {
        @Override
        public PlaylistItem createFromParcel(Parcel in) {
            return new PlaylistItem(in);
        }

        @Override
        public PlaylistItem[] newArray(int size) {
            return new PlaylistItem[size];
        }
    };

    public long getId() {
        // Example: with an empty namespace, id 5 and thirdPartyId 9 give 5; with a namespace set
        // they give 9, and with thirdPartyId still Long.MIN_VALUE they give 5.
        if(TextUtils.isEmpty(Configuration.getIdNamespace())) {
            return id;
        } else {
            if(thirdPartyId != Long.MIN_VALUE) {
                return thirdPartyId;
            } else {
                return id;
            }
        }
    }

    public String getName() {
        return name;
    }

    public CMSDKTypes.ContentType getContentType() {
        if(!TextUtils.isEmpty(Configuration.getIdNamespace()) && thirdPartyId != Long.MIN_VALUE) {
            return thirdPartyType;
        } else {
            return contentType;
        }
    }
}
