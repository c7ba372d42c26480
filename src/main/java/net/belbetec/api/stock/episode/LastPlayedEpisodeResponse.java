/*
 * Single-series form of the series_info reply. It reuses the Head type from the multi-series
 * response but reads info as a plain string instead of a map.
 */
package net.belbetec.api.stock.episode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Response received for the GET request "/stk/series_info/" for a single series.
 */
public class LastPlayedEpisodeResponse extends BaseResponse {

    @Expose
    @SerializedName("head")
    private LastPlayedEpisodesResponse.Head head;

    /**
     * Kept as raw text, and any structure inside it is left for callers to parse.
     */
    @Expose
    @SerializedName("info")
    private String info;

    @Override
    public LastPlayedEpisodesResponse.Head getHead() {
        return head;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "LastPlayedEpisodeResponse{" + "info=" + info + ", head=" + head + '}';
    }
}
