/*
 * Mutable pair of like and dislike counts; both are boxed Longs, so either one may be null.
 */
package net.belbetec.core.play365favourites;

public class LikesDislikesHolder {

    public Long likes;
    public Long dislikes;

    public LikesDislikesHolder(Long likes, Long dislikes) {
        this.likes = likes;
        this.dislikes = dislikes;
    }
}
