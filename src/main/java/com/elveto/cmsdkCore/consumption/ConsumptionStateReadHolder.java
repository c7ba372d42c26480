/*
 * Result of a consumption state read: a list of entries, each giving a media item's id, its kind
 * and the position where consumption stopped.
 */
package com.elveto.cmsdkCore.consumption;

import java.util.ArrayList;

/**
 * Where the consumer stopped in each media item (location, e.g. the play position).
 */
public class ConsumptionStateReadHolder {

    private final ArrayList<ConsumptionStateReadEntry> entries;

    public ConsumptionStateReadHolder(ArrayList<ConsumptionStateReadEntry> entries) {
        // Keeps the caller's list itself, and getEntries hands back that same list, so changes on
        // either side are shared.
        this.entries = entries;
    }

    public ArrayList<ConsumptionStateReadEntry> getEntries() {
        return entries;
    }

    public static class ConsumptionStateReadEntry {

        private final String mediaId;
        private final String mediaKind;
        /**
         * Stored as given; the unit is whatever the read supplied.
         */
        private final long location;

        public ConsumptionStateReadEntry(String mediaId, String mediaKind, long location) {
            this.mediaId = mediaId;
            this.mediaKind = mediaKind;
            this.location = location;
        }

        public String getMediaId() {
            return mediaId;
        }

        public String getMediaKind() {
            return mediaKind;
        }

        public long getLocation() {
            return location;
        }
    }
}
