/*
 * Reads and changes like and dislike state and counts by content id. updateItems takes the video
 * view models for the items being shown.
 */
package net.belbetec.play365.favourites;

import java.util.List;

import net.belbetec.core.adapter.model.content.video.VideoViewModel;

public interface FavouritesHandler {
    void updateItems(List<VideoViewModel> videoModels);

    FavouriteStatus getLikeStatus(String id);

    FavouriteStatus getDislikeStatus(String id);

    void updateLikeStatus(String id, FavouriteStatus status);

    void updateDislikeStatus(String id, FavouriteStatus status);

    Long getLikesNumber(String id);

    Long getDislikesNumber(String id);
}
