/*
 * Read-only value for one saved playback state: a media id, a kind string and a long location.
 * Readers build it and hand it to EntryStateCallback.onSuccess.
 */
package net.belbetec.userdata;

public class StateEntry {

    private String mediaId;

    private String mediaKind;

    private long location;

    public StateEntry(String mediaId, String mediaKind, long location) {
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
