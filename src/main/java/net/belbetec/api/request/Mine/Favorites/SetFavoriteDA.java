/*
 * Adds or removes one favorite by id through a GET and parses a SetFavoriteResponse.
 */
package net.belbetec.api.request.Mine.Favorites;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.Mine.Favorites.SetFavoriteResponse;

public class SetFavoriteDA extends BaseServerDA {
    private String id;

    public SetFavoriteDA(String id, FavoriteActionType type) {
        // ADD picks the plain template and REMOVE adds ?remove=true. Either way the %s slot is
        // left for the id that getParameters returns.
        super((type == FavoriteActionType.ADD) ? "/set_favorite/%s/" : "/set_favorite/%s/?remove=true");
        this.id = id;
    }

    @Override
    public SetFavoriteResponse performAction() {
        return getRequest(SetFavoriteResponse.class);
    }

    @Override
    public Object[] getParameters() {
        return new Object[]{id};
    }

    public enum FavoriteActionType {ADD, REMOVE}


}
