package com.elveto.cmsdkCore;

import java.util.Map;

/**
 * Supported Content/Entity/Object Types.
 */
public class CMSDKTypes {

    /**
     * Available media content types.
     */
    public enum ContentType {

        /**
         * A music track.
         */
        track,

        /**
         * A video media envelope.
         */
        video,

        /**
         * A motion picture/film.
         */
        film,

        /**
         * An artist.
         */
        artist,

        /**
         * A publication in the form of books or comics.
         */
        ebook,

        /**
         * An album.
         */
        album,

        /**
         * A person.
         */
        person,

        /**
         * An organization.
         */
        organization,

        /**
         * A marketing campaign.
         */
        campaign,

        /**
         * A video series enclosure.
         */
        series,

        /**
         * A video episode.
         */
        episode,

        /**
         * A marketing offer.
         */
        offer,

        /**
         * An ordered list of media items.
         */
        playlist
    }

    /**
     * How a media item is consumed; none leaves it out of the event.
     */
    public enum ConsumptionType {
        none,
        stream
    }

    /**
     * The consumption type of the given name, or stream when the name is none of them.
     */
    public static ConsumptionType consumptionTypeStringToEnumOrStream(String consumptionType) {
        if (consumptionType != null) {
            for (ConsumptionType type : ConsumptionType.values()) {
                if (type.name().equalsIgnoreCase(consumptionType)) return type;
            }
        }
        return ConsumptionType.stream;
    }

    /**
     * Thrown when an SDK call comes in a state it can't be served in (e.g. before init()).
     */
    public static class CMSDKInvalidStateException extends Exception {
        public CMSDKInvalidStateException(String message) {
            super(message);
        }
    }

    /**
     * How the SDK is started by init().
     */
    public static class InitializationParams {
        /** Wait for the app to name the silent user (setSilentUser) before registering. */
        public boolean waitForSilentUser = false;
        /** Process tag: a separate persistent configuration per tagged process. */
        public String tag = null;
        /** Correct the request time stamps by the NTP server's time. */
        public boolean syncTimeWithNtpServer = true;
        /** App code to use instead of the configured one. */
        public String overrideAppCode = null;
        public boolean withCampaigns = false;
        public boolean withInbox = false;
        /** Minutes between startup-sequence refreshes when the app config names none (0: off). */
        public int refreshTimerDelayMinutes = 0;
        /** Extra form fields sent with the silent registration. */
        public Map<String, String> extra = null;

        public InitializationParams() {
        }

        public InitializationParams(boolean waitForSilentUser) {
            this.waitForSilentUser = waitForSilentUser;
        }
    }
}
