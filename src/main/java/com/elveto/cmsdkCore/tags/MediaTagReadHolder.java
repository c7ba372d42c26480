/*
 * Holds the result of reading one tag across media items: the tag name and, per item, its id,
 * kind, value and third-party id, all set once in the constructors.
 */
package com.elveto.cmsdkCore.tags;

import java.util.ArrayList;

/**
 * The media items carrying one tag, in the order the server gave them.
 */
public class MediaTagReadHolder extends BaseReadHolder {

    private final String tagName;
    private final ArrayList<MediaTagReadEntry> entries;

    public MediaTagReadHolder(String tagName, ArrayList<MediaTagReadEntry> entries) {
        this.tagName = tagName;
        this.entries = entries;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public ArrayList<MediaTagReadEntry> getEntries() {
        return entries;
    }

    public static class MediaTagReadEntry {

        private final String mediaId;
        private final String mediaKind;
        /**
         * Boxed, so an entry can carry null when no value was given; unboxing it into an int would
         * then throw.
         */
        private final Integer value;
        private final String thirdPartyId;

        public MediaTagReadEntry(String mediaId, String mediaKind, Integer value, String thirdPartyId) {
            this.mediaId = mediaId;
            this.mediaKind = mediaKind;
            this.value = value;
            this.thirdPartyId = thirdPartyId;
        }

        public String getMediaId() {
            return mediaId;
        }

        public String getMediaKind() {
            return mediaKind;
        }

        public Integer getValue() {
            return value;
        }

        public String getThirdPartyId() {
            return thirdPartyId;
        }
    }
}
