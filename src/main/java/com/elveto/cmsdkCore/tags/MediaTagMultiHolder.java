/*
 * Holds the result of a multi-item tag read: one entry per media item, each mapping tag names to
 * counts, and each counts object pairs the user's own value with a list of value and count totals.
 * All fields are set once in the constructors. The getters return the held collections themselves,
 * so a caller that changes them changes the holder.
 */
package com.elveto.cmsdkCore.tags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The tags of several media items: per item, per tag name, the user's own count and the totals.
 */
public class MediaTagMultiHolder extends BaseReadHolder {

    private final ArrayList<MediaTagMultiEntry> entries;

    public MediaTagMultiHolder(ArrayList<MediaTagMultiEntry> entries) {
        this.entries = entries;
    }

    public List<MediaTagMultiEntry> getEntries() {
        return entries;
    }

    /**
     * Tag data of one media item, keyed by tag name; the kind is kept as the server's text, not as
     * a ContentType.
     */
    public static class MediaTagMultiEntry {

        private final String mediaId;
        private final String mediaKind;
        private final String thirdPartyId;
        private final HashMap<String, MediaTagMultiCounts> data;

        public MediaTagMultiEntry(String mediaId, String mediaKind, String thirdPartyId,
                                  HashMap<String, MediaTagMultiCounts> data) {
            this.mediaId = mediaId;
            this.mediaKind = mediaKind;
            this.thirdPartyId = thirdPartyId;
            this.data = data;
        }

        public String getMediaId() {
            return mediaId;
        }

        public String getMediaKind() {
            return mediaKind;
        }

        public String getThirdPartyId() {
            return thirdPartyId;
        }

        /** Tag name to counts. */
        public HashMap<String, MediaTagMultiCounts> getData() {
            return data;
        }

        /**
         * Gives null when the item has no data for that tag name; data must not be null, or the
         * lookup throws.
         */
        public MediaTagMultiCounts getEntry(String tagName) {
            return data.get(tagName);
        }
    }

    public static class MediaTagMultiCounts {

        private final int userValue;
        private final ArrayList<MediaTagMultiTotalItem> totals;

        public MediaTagMultiCounts(int userValue, ArrayList<MediaTagMultiTotalItem> totals) {
            this.userValue = userValue;
            this.totals = totals;
        }

        /** The user's own value of the tag (0 when the user has none). */
        public int getUserValue() {
            return userValue;
        }

        public ArrayList<MediaTagMultiTotalItem> getTotals() {
            return totals;
        }
    }

    /**
     * One point of the totals: a tag value and the count given for it.
     */
    public static class MediaTagMultiTotalItem {

        private final int value;
        private final int count;

        public MediaTagMultiTotalItem(int value, int count) {
            this.value = value;
            this.count = count;
        }

        public int getValue() {
            return value;
        }

        public int getCount() {
            return count;
        }
    }
}
