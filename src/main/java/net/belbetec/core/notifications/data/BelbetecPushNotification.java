/*
 * Holds a push message payload that Gson parses, with the "notification" object read into
 * NotificationData and the "buh" object read into BuhData. NotificationData carries the text,
 * channel, action, two image URLs and a list of buttons, and each button has its own text and
 * action. Gson fills the fields from the JSON keys named in @SerializedName, so the classes expose
 * only getters and nothing here sets a value.
 */
package net.belbetec.core.notifications.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbetec.api.response.buh.BuhData;

public class BelbetecPushNotification {

    @SerializedName("notification")
    private NotificationData notification;

    @SerializedName("buh")
    private BuhData buh;


    public NotificationData getNotification() {
        return notification;
    }

    public BuhData getBuh() {
        return buh;
    }

    public static class NotificationData {

        @SerializedName("action_id")
        private String actionId;

        @SerializedName("action")
        private String action;

        @SerializedName("channel_id")
        private String channelId;

        @SerializedName("subtitle")
        private String subtitle;

        @SerializedName("title")
        private String title;

        /**
         * The JSON key "backdrop" lands in imageUrlDefault and "poster" in imageUrlPrimary,
         * because the annotation decides the mapping and the field name does not.
         */
        @SerializedName("backdrop")
        private String imageUrlDefault;

        @SerializedName("poster")
        private String imageUrlPrimary;

        /**
         * Stays null when the payload has no "buttons" key, so callers must check it before
         * iterating.
         */
        @SerializedName("buttons")
        private List<ButtonData> buttons;

        /**
         * A missing "is_exclusive" key leaves this false, since a primitive field keeps its
         * default value.
         */
        @SerializedName("is_exclusive")
        private boolean isExclusive;

        public boolean isExclusive() {
            return isExclusive;
        }

        public String getActionId() {
            return actionId;
        }

        public String getAction() {
            return action;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrlDefault() {
            return imageUrlDefault;
        }

        public String getImageUrlPrimary() {
            return imageUrlPrimary;
        }

        public List<ButtonData> getButtons() {
            return buttons;
        }

        /**
         * One button entry whose "action" and "action_id" keys use the same names as the keys on
         * the notification itself.
         */
        public static class ButtonData {

            @SerializedName("text")
            private String text;

            @SerializedName("action")
            private String action;

            @SerializedName("action_id")
            private String actionId;

            public String getAction() {
                return action;
            }

            public String getText() {
                return text;
            }

            public String getActionId() {
                return actionId;
            }
        }
    }
}
