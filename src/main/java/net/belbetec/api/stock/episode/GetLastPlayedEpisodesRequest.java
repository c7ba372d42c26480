/*
 * Fetches played-episode info from /stk/series_info/ with no series filter, and parses the reply
 * into LastPlayedEpisodesResponse through the base GET.
 */
package net.belbetec.api.stock.episode;

import net.belbetec.api.request.Common.BaseServerDA;

/**
 * GetLastPlayedEpisodesRequest
 *
 * /stk/series_info/
 */
public class GetLastPlayedEpisodesRequest extends BaseServerDA {

    public GetLastPlayedEpisodesRequest() {
        super("/stk/series_info/");
    }

    @Override
    public LastPlayedEpisodesResponse performAction() {
        return getRequest(LastPlayedEpisodesResponse.class);
    }
}
