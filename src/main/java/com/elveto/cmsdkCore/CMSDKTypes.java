package com.elveto.cmsdkCore;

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
}
