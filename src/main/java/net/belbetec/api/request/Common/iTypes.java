/*
 * Content types whose toString gives a matching item key string.
 */
package net.belbetec.api.request.Common;

public enum iTypes {
    Live, Movies, Series, TVShows, Clips,EPG;

    private String[] types = {"item_live", "item_mov_vod", "item_mov_series", "item_mov_tvshowseries",
            "item_music_clip", "item_epg"};

    @Override
    public String toString() {
        // Indexed by ordinal, so constants and array entries must stay in the same order.
        return types[this.ordinal()];
    }
}
