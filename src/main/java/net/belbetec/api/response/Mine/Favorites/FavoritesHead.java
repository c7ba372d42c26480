package net.belbetec.api.response.Mine.Favorites;

/**
 * Head of the favourites reply. The client reads none of its fields, so unknown keys are skipped.
 */
public class FavoritesHead {
}
