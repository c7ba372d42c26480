/*
 * Carries one inbox message between components as a Parcelable, with plain getters and setters for
 * each field. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them: the id, ten strings, a byte for isNew and then the sequence. CREATOR is the entry point
 * the platform uses to rebuild instances. Only getThumbnailUri changes a value on the way out,
 * mapping a null uri to "".
 */
package com.elveto.cmsdk.dao.inbox;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An inbox message as read from the server: texts, link, action, thumbnail, delivery time (and
 * its sequence, the delivery time in ms) and whether it is still unread.
 */
public class Message implements Parcelable {

    /**
     * Server id of the message; travels first in the parcel as a long.
     */
    private long id;
    private String title;
    private String subtitle;
    private String body;
    private String linkType;
    private String linkUri;
    private String deliveryTime;
    private String actionName;
    private String actionID;
    private String actionButtonText;
    private String thumbnailUri;
    private boolean isNew;
    private long sequence;

    public Message() {
    }

    /**
     * Must mirror writeToParcel field for field; adding, removing or reordering a field on one
     * side only shifts every later read onto the wrong value.
     */
    protected Message(Parcel in) {
        id = in.readLong();
        title = in.readString();
        subtitle = in.readString();
        body = in.readString();
        linkType = in.readString();
        linkUri = in.readString();
        deliveryTime = in.readString();
        actionName = in.readString();
        actionID = in.readString();
        actionButtonText = in.readString();
        thumbnailUri = in.readString();
        // The boolean travels as a byte, so any nonzero byte reads back as true.
        isNew = in.readByte() != 0;
        sequence = in.readLong();
    }

    /**
     * The platform calls createFromParcel to rebuild one message and newArray to size typed arrays
     * of them.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * Strings go through writeString, which accepts null, so unset text fields come back as null
     * rather than "".
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(body);
        dest.writeString(linkType);
        dest.writeString(linkUri);
        dest.writeString(deliveryTime);
        dest.writeString(actionName);
        dest.writeString(actionID);
        dest.writeString(actionButtonText);
        dest.writeString(thumbnailUri);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeLong(sequence);
    }

    /**
     * 0 because the message holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getSubtitle() { return subtitle; }

    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public String getBody() { return body; }

    public void setBody(String body) { this.body = body; }

    public String getLinkType() { return linkType; }

    public void setLinkType(String linkType) { this.linkType = linkType; }

    public String getLinkUri() { return linkUri; }

    public void setLinkUri(String linkUri) { this.linkUri = linkUri; }

    public String getDeliveryTime() { return deliveryTime; }

    public void setDeliveryTime(String deliveryTime) { this.deliveryTime = deliveryTime; }

    public String getActionName() { return actionName; }

    public void setActionName(String actionName) { this.actionName = actionName; }

    public String getActionID() { return actionID; }

    public void setActionID(String actionID) { this.actionID = actionID; }

    public String getActionButtonText() { return actionButtonText; }

    public void setActionButtonText(String actionButtonText) { this.actionButtonText = actionButtonText; }

    /** The first image attachment's uri; "" when there is none. */
    public String getThumbnailUri() { return thumbnailUri == null ? "" : thumbnailUri; }

    public void setThumbnailUri(String thumbnailUri) { this.thumbnailUri = thumbnailUri; }

    public boolean isNew() { return isNew; }

    /**
     * Named setIsNew, while its getter is isNew().
     */
    public void setIsNew(boolean isNew) { this.isNew = isNew; }

    /**
     * Written last and read last in the parcel.
     */
    public long getSequence() { return sequence; }

    public void setSequence(long sequence) { this.sequence = sequence; }
}
