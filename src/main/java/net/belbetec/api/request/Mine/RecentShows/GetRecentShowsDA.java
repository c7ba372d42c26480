/*
 * Fetches recently watched items of one kind with a GET and parses a RecentShowsResponse.
 */
package net.belbetec.api.request.Mine.RecentShows;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.Mine.RecentShows.RecentShowsResponse;

public class GetRecentShowsDA extends BaseServerDA {
    /**
     * Mapped by TYPE ordinal, so the order must follow the enum declared below. For example,
     * TYPE.SERIES yields "/get_recent/?type=series".
     */
    private static String[] types = new String[]{"channels", "movies", "series"};

    public GetRecentShowsDA(String actionUrl) {
        super(actionUrl);
    }

    public enum TYPE {CHANNELS, MOVIES, SERIES}

    public GetRecentShowsDA(TYPE type) {
        this("/get_recent/?type=" + types[type.ordinal()]);
    }

    @Override
    public RecentShowsResponse performAction() {
        return getRequest(RecentShowsResponse.class);
    }
}
