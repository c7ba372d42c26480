/*
 * Holds one message shown as rich push or inbox content: id, title, subtitle, body, link type and
 * URI, delivery time, action fields, a new flag and a sequence number. Instances come from a push
 * payload, as a Bundle or a Map, through getBundleObject, which marks them as from push; from a
 * stored inbox Message through getFromInboxMessage; or from a Parcel through CREATOR.
 * writeToParcel and the Parcel constructor must keep the same field order. Only the new flag and
 * the from-push flag have setters, and id and title are final.
 */
package com.elveto.cmsdk.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.elveto.cmsdk.dao.inbox.Message;
import com.elveto.cmsdkCore.util.Utils;

import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;

/**
 * A simple Objecto that is convert from a normal gcm bundle.
 */
public class RichPushMessage implements Parcelable {


    /**
     * Public link type constants; this class stores linkType as given and never checks it against
     * them.
     */
    public static final String IMAGE_TYPE = "ext_image";
    public static final String PDF_TYPE = "ext_pdf";
    public static final String VIDEO_TYPE = "ext_video";
    public static final String AUDIO_TYPE = "ext_audio";
    public static final String HTML_TYPE = "ext_html";
    /**
     * Payload keys: the value under text is stored as the subtitle, while body, action_button_text
     * and is_new fill their own fields.
     */
    private static final String TITLE_KEY = "title",
            TEXT_KEY = "text",
            BODY_KEY = "body",
            ACTION_KEY = "action",
            ACTION_BUTTON_TEXT_KEY = "action_button_text",
            ACTION_ID_KEY = "action_id",
            NOTIFICATION_ID_KEY = "notification_id",
            NOTIFICATION_LINK_TYPE_KEY = "link_type",
            NOTIFICATION_LINK_URI_KEY = "link_uri",
            IS_NEW_KEY = "is_new";
    private final long id;
    private final String title;
    private String subtitle, body, linkType, linkUri;
    private String deliveryTime, actionName, actionID;
    private boolean is_new;
    private long sequence;

    /**
     * Empty message with id 0, a null title and null strings; isFromPush is false.
     */
    public RichPushMessage() {
        this.id = 0;
        this.title = null;
        this.isFromPush = false;
    }

    /**
     * Wraps the id in a new one-element array on each call, so id 42 gives {42}; getPrimaryId
     * returns the bare value.
     */
    public long[] getId() {
        return new long[]{id};
    }

    public long getPrimaryId() {
        return id;
    }

    public String getName() {
        return title;
    }

    /**
     * notification_id must be decimal text that fits in a long, because Long.parseLong throws
     * NumberFormatException for null or other text. The payload's text becomes the subtitle,
     * deliveryTime is null, sequence is 0, and the result is marked as from push. unescapeJava
     * returns null for null input, so an absent title or body stays null.
     */
    public static RichPushMessage getBundleObject(Bundle bundle) {
        Long id = Long.parseLong(Utils.getString(bundle, NOTIFICATION_ID_KEY, null));
        String title = StringEscapeUtils.unescapeJava(Utils.getString(bundle, TITLE_KEY, null));
        String text = StringEscapeUtils.unescapeJava(Utils.getString(bundle, TEXT_KEY, null));
        String linkType = Utils.getString(bundle, NOTIFICATION_LINK_TYPE_KEY, null);
        String linkUri = Utils.getString(bundle, NOTIFICATION_LINK_URI_KEY, null);
        String actionName = Utils.getString(bundle, ACTION_KEY, null);
        String actionId = Utils.getString(bundle, ACTION_ID_KEY, null);
        String actionButtonText = StringEscapeUtils.unescapeJava(Utils.getString(bundle, ACTION_BUTTON_TEXT_KEY, null));
        String body = StringEscapeUtils.unescapeJava(Utils.getString(bundle, BODY_KEY, null));
        // Read as a boolean or its string form from the Bundle, as the Map variant below does.
        boolean is_new = Utils.getBoolean(bundle, IS_NEW_KEY, false);
        return new RichPushMessage(id, title, text, body, linkType, linkUri, null, actionName, actionId, actionButtonText, is_new, 0).setIsFromPush(true);
    }

    /**
     * Same mapping as the Bundle overload, for a payload given as a Map, the form
     * NotificationTemplate's Map constructor passes in.
     */
    public static RichPushMessage getBundleObject(Map bundle) {
        Long id = Long.parseLong(Utils.getString(bundle, NOTIFICATION_ID_KEY, null));
        String title = StringEscapeUtils.unescapeJava(Utils.getString(bundle, TITLE_KEY, null));
        String text = StringEscapeUtils.unescapeJava(Utils.getString(bundle, TEXT_KEY, null));
        String linkType = Utils.getString(bundle, NOTIFICATION_LINK_TYPE_KEY, null);
        String linkUri = Utils.getString(bundle, NOTIFICATION_LINK_URI_KEY, null);
        String actionName = Utils.getString(bundle, ACTION_KEY, null);
        String actionId = Utils.getString(bundle, ACTION_ID_KEY, null);
        String actionButtonText = StringEscapeUtils.unescapeJava(Utils.getString(bundle, ACTION_BUTTON_TEXT_KEY, null));
        String body = StringEscapeUtils.unescapeJava(Utils.getString(bundle, BODY_KEY, null));
        boolean is_new = Utils.getBoolean(bundle, IS_NEW_KEY, false);
        return new RichPushMessage(id, title, text, body, linkType, linkUri, null, actionName, actionId, actionButtonText, is_new, 0).setIsFromPush(true);
    }

    /**
     * Inbox messages keep their stored delivery time and sequence, and they are not marked as from
     * push because isFromPush keeps its default of false.
     */
    public static RichPushMessage getFromInboxMessage(Message dbMessage) {
        return new RichPushMessage(dbMessage.getId(), dbMessage.getTitle(), dbMessage.getSubtitle(), dbMessage.getBody(), dbMessage.getLinkType(), dbMessage.getLinkUri(), dbMessage.getDeliveryTime(), dbMessage
                .getActionName(), dbMessage.getActionID(), dbMessage.getActionButtonText(), dbMessage.isNew(), dbMessage.getSequence());
    }

    public static final Creator<RichPushMessage> CREATOR = new Creator<RichPushMessage>() {
        @Override
        public RichPushMessage createFromParcel(Parcel source) {
            return new RichPushMessage(source);
        }

        @Override
        public RichPushMessage[] newArray(int size) {
            return new RichPushMessage[size];
        }
    };
    /**
     * Set to false before any constructor body runs; only setIsFromPush and the Parcel constructor
     * change it.
     */
    private boolean isFromPush = false;
    private String actionButtonText;

    /**
     * Full constructor used by every factory method; it leaves isFromPush at false.
     */
    public RichPushMessage(long id, String title, String subtitle, String body, String linkType, String linkUri, String deliveryTime, String actionName, String actionID, String actionButtonText, boolean is_new, long sequence) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
        this.linkType = linkType;
        this.linkUri = linkUri;
        this.deliveryTime = deliveryTime;
        this.actionName = actionName;
        this.actionID = actionID;
        this.is_new = is_new;
        this.sequence = sequence;
        this.actionButtonText = actionButtonText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor, and booleans are written as 1 or
        // 0.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.body);
        dest.writeString(this.linkType);
        dest.writeString(this.linkUri);
        dest.writeString(this.deliveryTime);
        dest.writeString(this.actionName);
        dest.writeString(this.actionID);
        dest.writeString(this.actionButtonText);
        dest.writeInt(this.is_new ? 1 : 0);
        dest.writeLong(this.sequence);
        dest.writeInt(this.isFromPush ? 1 : 0);
    }

    public RichPushMessage(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.body = in.readString();
        this.linkType = in.readString();
        this.linkUri = in.readString();
        this.deliveryTime = in.readString();
        this.actionName = in.readString();
        this.actionID = in.readString();
        this.actionButtonText = in.readString();
        // Any stored value other than 1 reads back as false.
        this.is_new = in.readInt() == 1 ? true : false;
        this.sequence = in.readLong();
        // isFromPush is written last, so it must also be read last.
        this.isFromPush = in.readInt() == 1 ? true : false;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isNew() {
        return is_new;
    }

    public void setIsNew(boolean isNew) {
        is_new = isNew;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkUri() {
        return linkUri;
    }

    public String getBody() {
        return body;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionID() {
        return actionID;
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public long getSequence() {
        return sequence;
    }

    /**
     * Returns this so the call can be chained after the constructor, as getBundleObject does.
     */
    public RichPushMessage setIsFromPush(boolean fromPush) {
        isFromPush = fromPush;
        return this;
    }

    public boolean isFromPush() {
        return isFromPush;
    }

    @Override
    public String toString() {
        // Prints only the action and link fields, leaving out id, title and body.
        StringBuilder stringBuilder = new StringBuilder("{ ");

        stringBuilder.append("actionName").append(" : ").append(actionName).append(" , ");
        stringBuilder.append("linkType").append(" : ").append(linkType).append(" , ");
        stringBuilder.append("linkUri").append(" : ").append(linkUri).append(" , ");
        stringBuilder.append(" }");

        return stringBuilder.toString();
    }

}
