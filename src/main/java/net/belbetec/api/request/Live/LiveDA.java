/*
 * Builds a GET request for live channel listings and parses the reply as a LiveResponse. The
 * LiveType picks a URL template, and a genre, when given, is handed back through getParameters.
 */
package net.belbetec.api.request.Live;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.Live.LiveResponse;

public class LiveDA extends BaseServerDA {
    private String mGenre = null;

    public LiveDA(String actionUrl) {
        super(actionUrl);
    }

    /**
     * Indexed by LiveType ordinal, so entries must stay in enum order. Genres maps to the fourth
     * entry, the only one with a %s slot for the genre.
     */
    private static final String[] ACTIONS_DEFAULT_RES_KEYS = {
            "/nav/to/playingnow/",
            "/nav/to/playingnow/?filter=popular",
            "/nav/to/playingnow/?filter=favorites",
            "/nav/to/playingnow/?genre=%s",
            "/nav/to/all_channels/"
    };


    public LiveDA(LiveType type) {
        super(ACTIONS_DEFAULT_RES_KEYS[type.ordinal()]);
    }

    public LiveDA(LiveType type, String genre) {
        this(type);
        mGenre = genre;
    }

    @Override
    public LiveResponse performAction() {
        return getRequest(LiveResponse.class);
    }

    @Override
    public Object[] getParameters() {
        // mGenre stays null unless the two-argument constructor ran.
        return new Object[]{mGenre};
    }

    public enum LiveType {All, Popular, Favorites, Genres, Only_Channels}
}
