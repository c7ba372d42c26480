/*
 * Turns a push payload, given either as a Map or as an Android Bundle, into one parcelable
 * notification model. Both constructors read the same keys in the same order: a required
 * notification_id, unescaped title and text, optional action fields, a RichPushMessage when
 * link_type is present, and an optional JSON string under template. That JSON supplies the
 * template id, image URL, template text and an array of button templates, each built with its
 * index and the notification id. writeToParcel and the Parcel constructor must handle fields in
 * the same order so an instance can be passed between Android components.
 */
package com.elveto.cmsdk.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elveto.cmsdkCore.util.Logger;

import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationTemplate implements Parcelable{

    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<NotificationTemplate> CREATOR = new Creator<NotificationTemplate>() {
        @Override
        public NotificationTemplate createFromParcel(Parcel source) {
            return new NotificationTemplate(source);
        }

        @Override
        public NotificationTemplate[] newArray(int size) {
            return new NotificationTemplate[size];
        }
    };

    public static final String RICH_PUSH_MESSAGE = "rich_push_message";

    /**
     * Keys read from the template JSON object; title and text are also read from the top-level
     * payload, so text exists at both levels.
     */
    private static final String TITLE_KEY = "title", TEXT_KEY = "text", BUTTONS_KEY = "buttons", IMAGE_URL_KEY = "image", TEMPLATE_ID_KEY = "id", TEMPLATE_KEY = "template";
    public static final String NOTIFICATION_ID_KEY = "notification_id", ACTION_ID_KEY = "action_id", ACTION_NAME_KEY = "action";

    public static final String TAG = "NotificationTemplate";


    /**
     * Built only when the payload carries link_type; otherwise it stays null.
     */
    private RichPushMessage richPushMessage;
    //MAIN ID, TEMPLATE ID
    private String notificationId, templateId;
    //ACTIONS
    private String actionName, actionId;

    private String title;
    private String text;
    /**
     * Stays null unless the template JSON parsed to a non-empty object; then it holds the
     * template's own text, or falls back to the top-level text when the template has none.
     */
    private String templateText;
    private String imageUrl;
    //NOTIFICATION BUTTON TEMPLATES;
    private NotificationButtonTemplate[] buttonsTemplates;



    /**
     * The map must contain notification_id: for a missing key, get returns null and the toString
     * call throws NullPointerException. Every other key is optional.
     */
    public NotificationTemplate(Map bundle) {
        Logger.log(TAG, "NotificationTemplate:init:" + bundle);

        notificationId = bundle.get(NOTIFICATION_ID_KEY).toString();

        // A missing title or text becomes an empty string, not null; unescapeJava turns Java
        // escapes in the payload, such as a backslash followed by n, into the real characters.
        title = StringEscapeUtils.unescapeJava(bundle.containsKey(TITLE_KEY) ? bundle.get(TITLE_KEY).toString() : "");
        text = StringEscapeUtils.unescapeJava(bundle.containsKey(TEXT_KEY) ? bundle.get(TEXT_KEY).toString() : "");

        actionName = bundle.containsKey(ACTION_NAME_KEY) ? bundle.get(ACTION_NAME_KEY).toString() : null;
        actionId = bundle.containsKey(ACTION_ID_KEY) ? bundle.get(ACTION_ID_KEY).toString() : null;

        // The Map overload of getBundleObject reads the same map again and parses notification_id
        // as a long.
        richPushMessage = bundle.containsKey(GCM_KEYS.LINK_TYPE_KEY) ? RichPushMessage.getBundleObject(bundle) : null;

        // This local shadows the templateText field, which is assigned only inside the block
        // below.
        String templateText = bundle.containsKey(TEMPLATE_KEY) ? bundle.get(TEMPLATE_KEY).toString() : null;

            if(!TextUtils.isEmpty(templateText)){
                try {
                    JSONObject template = new JSONObject(templateText);
                    // An empty object such as {} leaves templateId, imageUrl, templateText and the
                    // buttons null.
                    if(template.length() > 0){

                        // isNull is true both for a missing key and for a JSON null, so either
                        // case leaves the value null.
                        templateId = !template.isNull(TEMPLATE_ID_KEY) ? template.get(TEMPLATE_ID_KEY).toString() : null;
                        imageUrl = !template.isNull(IMAGE_URL_KEY) ? template.get(IMAGE_URL_KEY).toString() : null;
                        templateText = !template.isNull(TEXT_KEY) ? StringEscapeUtils.unescapeJava(template.get(TEXT_KEY).toString()) : null;
                        // Example: with top-level text "Sale", the template {"id":"7","text":"Big
                        // sale","buttons":[]} gives templateText "Big sale", while the same
                        // template without "text" gives "Sale".
                        this.templateText = templateText == null ? text : templateText;

                        // A missing buttons key makes get throw JSONException, caught below;
                        // fields assigned above keep their values and buttonsTemplates stays null.
                        JSONArray buttons = (JSONArray) template.get(BUTTONS_KEY);
                        // An empty array leaves buttonsTemplates null rather than a zero-length
                        // array.
                        if(buttons != null && buttons.length() > 0){
                            buttonsTemplates = new NotificationButtonTemplate[buttons.length()];
                            for(int i = 0; i < buttons.length(); i++){
                                // The array is assigned before the loop, so if getJSONObject
                                // throws for a non-object entry, the remaining slots stay null.
                                buttonsTemplates[i] = new NotificationButtonTemplate(i, buttons.getJSONObject(i), notificationId);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged, so the object is still built with whatever
                    // fields were set before the failure.
                    Logger.log(TAG, bundle.toString());
                    e.printStackTrace();
                }
            }
    }

    /**
     * Same steps as the Map constructor, reading from a Bundle; the RichPushMessage is built
     * through its Bundle overload.
     */
    public NotificationTemplate(Bundle bundle) {
        Logger.log(TAG, "NotificationTemplate:init:" + bundle.toString());

        notificationId = bundle.get(NOTIFICATION_ID_KEY).toString();

        title = StringEscapeUtils.unescapeJava(bundle.containsKey(TITLE_KEY) ? bundle.get(TITLE_KEY).toString() : "");
        text = StringEscapeUtils.unescapeJava(bundle.containsKey(TEXT_KEY) ? bundle.get(TEXT_KEY).toString() : "");

        actionName = bundle.containsKey(ACTION_NAME_KEY) ? bundle.get(ACTION_NAME_KEY).toString() : null;
        actionId = bundle.containsKey(ACTION_ID_KEY) ? bundle.get(ACTION_ID_KEY).toString() : null;

        richPushMessage = bundle.containsKey(GCM_KEYS.LINK_TYPE_KEY) ? RichPushMessage.getBundleObject(bundle) : null;

        String templateText = bundle.containsKey(TEMPLATE_KEY) ? bundle.get(TEMPLATE_KEY).toString() : null;

        if(!TextUtils.isEmpty(templateText)){
            try {
                JSONObject template = new JSONObject(templateText);
                if(template.length() > 0){

                    templateId = !template.isNull(TEMPLATE_ID_KEY) ? template.get(TEMPLATE_ID_KEY).toString() : null;
                    imageUrl = !template.isNull(IMAGE_URL_KEY) ? template.get(IMAGE_URL_KEY).toString() : null;
                    templateText = !template.isNull(TEXT_KEY) ? StringEscapeUtils.unescapeJava(template.get(TEXT_KEY).toString()) : null;
                    this.templateText = templateText == null ? text : templateText;

                    JSONArray buttons = (JSONArray) template.get(BUTTONS_KEY);
                    if(buttons != null && buttons.length() > 0){
                        buttonsTemplates = new NotificationButtonTemplate[buttons.length()];
                        for(int i = 0; i < buttons.length(); i++){
                            buttonsTemplates[i] = new NotificationButtonTemplate(i, buttons.getJSONObject(i), notificationId);
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.log(TAG, bundle.toString());
                e.printStackTrace();
            }
        }
    }

    public String getTemplateId() {
        return templateId;
    }


    public String getImage() {
        return imageUrl;
    }

    /**
     * Returns the array itself, or null when the template had no buttons.
     */
    public NotificationButtonTemplate[] getButtons(){
        return buttonsTemplates;
    }


    public String getActionName() {
        return actionName;
    }

    public String getActionId() {
        return actionId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTemplateText() {
        return templateText;
    }

    public RichPushMessage getRichPushMessage() {
        return richPushMessage;
    }

    /**
     * Payload key names; the constructors above check LINK_TYPE_KEY to decide whether to build a
     * RichPushMessage.
     */
    static final class GCM_KEYS {

        static final String NOTIFICATION_ID_KEY = "notification_id",
                TITLE_KEY = "title",
                TEXT_KEY = "text",
                LINK_TYPE_KEY = "link_type",
                LINK_URI_KEY = "link_uri",
                ACTION_KEY = "action",
                ACTION_BUTTON_TEXT = "action_button_text",
                ACTION_ID_KEY = "action_id",
                BODY = "body",
                IS_NEW_KEY = "is_new";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order of the Parcel constructor; changing one without
        // the other shifts every later field.
        dest.writeString(actionName);
        dest.writeString(templateId);
        dest.writeString(imageUrl);
        dest.writeString(actionId);
        dest.writeString(notificationId);
        dest.writeString(title);
        dest.writeString(text);
        // For a null array, writeTypedArray writes a null marker and createTypedArray returns null
        // on the reading side.
        dest.writeTypedArray(buttonsTemplates, 0);
        // writeParcelable writes the class name first, so the reader needs a class loader that can
        // find RichPushMessage.
        dest.writeParcelable(richPushMessage, 0);
    }

    public NotificationTemplate(Parcel in) {
        actionName = in.readString();
        templateId = in.readString();
        imageUrl = in.readString();
        actionId = in.readString();
        notificationId = in.readString();
        title = in.readString();
        text = in.readString();
        buttonsTemplates = in.createTypedArray(NotificationButtonTemplate.CREATOR);
        richPushMessage = in.readParcelable(RichPushMessage.class.getClassLoader());
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("{ ");
        stringBuilder.append("templateId").append(" : ").append(templateId).append(" , ");
        stringBuilder.append("imageUrl").append(" : ").append(imageUrl).append(" , ");
        stringBuilder.append("actionName").append(" : ").append(actionName).append(" , ");
        stringBuilder.append("actionId").append(" : ").append(actionId).append(" , ");
        stringBuilder.append("notificationId").append(" : ").append(notificationId).append(" , ");
        stringBuilder.append("title").append(" : ").append(title).append(" , ");
        stringBuilder.append("text").append(" : ").append(text).append(" , ");
        // Appends the array's default Object.toString rather than its elements; richPushMessage is
        // reduced to whether it is present.
        stringBuilder.append("buttonsTemplates").append(" : ").append(buttonsTemplates);
        stringBuilder.append("richPushMessage").append(" : ").append(richPushMessage != null);

        stringBuilder.append(" }");

        return stringBuilder.toString();
    }

}
