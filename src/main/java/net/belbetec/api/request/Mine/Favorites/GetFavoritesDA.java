/*
 * Fetches the user's favorites of one kind with a GET and parses a FavoritesResponse.
 */
package net.belbetec.api.request.Mine.Favorites;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.Mine.Favorites.FavoritesResponse;

public class GetFavoritesDA extends BaseServerDA {
    /**
     * Indexed by TYPE ordinal, so the order must match the enum. For example, TYPE.MOVIES gives
     * "/get_favorites/?type=movies".
     */
    private static String[] types = new String[]{"channels", "movies", "series"};

    public GetFavoritesDA(String actionUrl) {
        super(actionUrl);
    }

    public GetFavoritesDA(TYPE type) {
        this("/get_favorites/?type=" + types[type.ordinal()]);
    }

    @Override
    public FavoritesResponse performAction() {
        return getRequest(FavoritesResponse.class);
    }

    public enum TYPE {CHANNELS, MOVIES, SERIES}
}
