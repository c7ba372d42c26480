package net.belbetec.api.stock.episode;

import android.net.Uri;

import net.belbetec.api.request.Common.BaseServerDA;

/**
 * GetLastPlayedEpisodeRequest
 *
 * /stk/series_info/
 */
public class GetLastPlayedEpisodeRequest extends BaseServerDA {

    /**
     * Requests the episode history for the given series.
     * @param series id of the series
     */
    public GetLastPlayedEpisodeRequest(String series) {
        // The series id is query-encoded by the Uri builder.
        super(Uri.parse("/stk/series_info/")
                .buildUpon()
                .appendQueryParameter("series", series)
                .toString());
        // Always goes to the network.
        setForceNetwork(true);
    }

    @Override
    public LastPlayedEpisodeResponse performAction() {
        return getRequest(LastPlayedEpisodeResponse.class);
    }
}
