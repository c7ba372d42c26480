/*
 * Holds a media id, a media kind and a long location. All three are set once in the constructor,
 * and there are no setters, so an instance does not change after it is built.
 */
package net.belbetec.analytics.userdata;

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
