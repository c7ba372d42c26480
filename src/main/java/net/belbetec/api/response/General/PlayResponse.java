/*
 * Response for a play request: a PlayHead header and a list of PlayItem entries read from the
 * media key.
 */
package net.belbetec.api.response.General;

import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

public class PlayResponse extends BaseResponse {

    private PlayHead head;
    private List<PlayItem> media;

    public PlayResponse() {
    }

    @Override
    public PlayHead getHead() {
        return head;
    }

    /**
     * Casts its argument, so only a PlayHead or null is accepted; any other type throws
     * ClassCastException.
     */
    @Override
    public void setHead(Object head) {
        this.head = (PlayHead) head;
    }

    public List<PlayItem> getMedia() {
        return media;
    }

    public void setMedia(List<PlayItem> media) {
        this.media = media;
    }
}
