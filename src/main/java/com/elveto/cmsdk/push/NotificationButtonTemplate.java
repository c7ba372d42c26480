/*
 * Holds one notification button, with its label, action name, action id, position and owning
 * notification id. It is built from a JSON object and passed between components as a Parcelable.
 * The parcel constructor reads the fields back in the same order that writeToParcel writes them.
 */
package com.elveto.cmsdk.push;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationButtonTemplate implements Parcelable {

    private static final String TEXT_KEY = "text";
    private static final String ACTION_NAME_KEY = "action";
    private static final String ACTION_ID_KEY = "action_id";

    private String text;
    private String actionName;
    private String actionId;
    private int index;
    private String notificationId;

    /**
     * Each of text, action and action_id becomes null when missing or JSON null, and any other
     * value type is turned into a string. The text is unescaped from Java escapes, so a backslash
     * followed by n in the JSON becomes a newline.
     */
    public NotificationButtonTemplate(int index, JSONObject jsonObject, String notificationId) throws JSONException {
        this.index = index;
        this.notificationId = notificationId;
        this.text = jsonObject.isNull(TEXT_KEY) ? null : StringEscapeUtils.unescapeJava(jsonObject.get(TEXT_KEY).toString());
        this.actionName = jsonObject.isNull(ACTION_NAME_KEY) ? null : jsonObject.get(ACTION_NAME_KEY).toString();
        this.actionId = jsonObject.isNull(ACTION_ID_KEY) ? null : jsonObject.get(ACTION_ID_KEY).toString();
    }

    public String getButtonId() {
        // Hashes the concatenated action name, action id and notification id; null parts become
        // "null", and different splits of the same text give the same id, as "ab"+"c" and "a"+"bc"
        // do.
        return String.valueOf((actionName + actionId + notificationId).hashCode());
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionId() {
        return actionId;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int unused) {
        // This order must match the Parcel constructor exactly, so a new field has to be added at
        // the same position in both.
        parcel.writeString(this.actionName);
        parcel.writeString(this.actionId);
        parcel.writeString(this.text);
        parcel.writeString(getNotificationId());
        parcel.writeInt(this.index);
    }

    public static final Parcelable.Creator<NotificationButtonTemplate> CREATOR = new Parcelable.Creator<NotificationButtonTemplate>() {
        @Override
        public NotificationButtonTemplate createFromParcel(Parcel parcel) {
            return new NotificationButtonTemplate(parcel);
        }

        @Override
        public NotificationButtonTemplate[] newArray(int size) {
            return new NotificationButtonTemplate[size];
        }
    };

    /**
     * Reads in writeToParcel's order: action name, action id, text, notification id, index.
     */
    public NotificationButtonTemplate(Parcel source) {
        this.actionName = source.readString();
        this.actionId = source.readString();
        this.text = source.readString();
        this.notificationId = source.readString();
        this.index = source.readInt();
    }

    public String getNotificationId() {
        return notificationId;
    }

    public int getIndex() {
        return index;
    }
}
