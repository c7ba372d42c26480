/*
 * Calls the like endpoint with no item or op parameters and parses the reply into a
 * FavouritesUnfavouritesResponse.
 */
package net.belbetec.api.play365.favourites;

import net.belbetec.api.play365.Play365BaseServerDA;

public class FavouritesUnfavouritesRequest extends Play365BaseServerDA {

    public FavouritesUnfavouritesRequest() {
        super("/ugc/user-interaction/like/");
    }

    @Override
    public FavouritesUnfavouritesResponse performAction() {
        return getRequest(FavouritesUnfavouritesResponse.class);
    }
}
