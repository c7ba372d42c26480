/*
 * One shared store of like and dislike counts keyed by string id, plus lists of favourited and
 * unfavourited ids. getInstance creates it on first use with an empty map, and setInstance can
 * swap in another object. Only the map starts initialised; both lists stay null until they are
 * set.
 */
package net.belbetec.core.play365favourites;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Play365LikesDislikesHolder {

    private static Play365LikesDislikesHolder instance;

    private Map<String, LikesDislikesHolder> likesDislikes;
    private List<String> favourites;
    private List<String> unfavourites;

    /**
     * Private, so instances come only from getInstance or from whatever object is passed to
     * setInstance.
     */
    private Play365LikesDislikesHolder() {
        likesDislikes = new HashMap<>();
    }

    public static Play365LikesDislikesHolder getInstance() {
        if (instance == null) {
            instance = new Play365LikesDislikesHolder();
        }
        return instance;
    }

    /**
     * Replaces the shared object; passing null makes the next getInstance create a fresh one with
     * an empty map.
     */
    public static void setInstance(Play365LikesDislikesHolder instance) {
        Play365LikesDislikesHolder.instance = instance;
    }

    /**
     * Returns the stored map itself, so any change a caller makes is seen by everyone using this
     * instance.
     */
    public Map<String, LikesDislikesHolder> getLikesDislikes() {
        return likesDislikes;
    }

    public void setLikesDislikes(Map<String, LikesDislikesHolder> likesDislikes) {
        this.likesDislikes = likesDislikes;
    }

    /**
     * Null until setFavourites is called.
     */
    public List<String> getFavourites() {
        return favourites;
    }

    public void setFavourites(List<String> favourites) {
        this.favourites = favourites;
    }

    public List<String> getUnfavourites() {
        return unfavourites;
    }

    public void setUnfavourites(List<String> unfavourites) {
        this.unfavourites = unfavourites;
    }
}
