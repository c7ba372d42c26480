/*
 * Two-state flag for whether a like or dislike is set.
 */
package net.belbetec.play365.favourites;

public enum  FavouriteStatus {
    ON, OFF
}
