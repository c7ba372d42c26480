/*
 * Poster sections, each rendering through toString as the lowercase key that the promo URL uses.
 */
package net.belbetec.api.request.VoD;

import net.belbetec.api.request.Common.iTypes;

public enum VoDPosterTypes {
    VoD,
    Movies,
    Series,
    TVShows,
    Clips;

    /**
     * Matched by ordinal, so the array must follow the constant order. For example, VoD renders as
     * "video".
     */
    private String[] types = new String[]{
            "video", "movies", "series", "tvshows", "clips",
    };

    @Override
    public String toString() {
        return types[ordinal()];
    }

    /**
     * Only Movies, Series, TVShows and Clips map across. Any other iTypes value returns null, and
     * a null argument throws NullPointerException in the switch.
     */
    public static VoDPosterTypes get(iTypes type) {
        switch (type) {
            case Movies:
                return Movies;
            case Series:
                return Series;
            case TVShows:
                return TVShows;
            case Clips:
                return Clips;
        }

        return null;
    }
}
