package net.belbetec.api.response.Mine.Favorites;

/**
 * Head of the reply to a favourite change. The client reads none of its fields, so unknown keys are skipped.
 */
public class SetFavoriteHead {
}
