/*
 * Listener told whether a next and a previous episode exist.
 */
package net.belbetec.lib.player;

public interface NextEpisodeListener {

    void onHasNext(boolean hasNext);

    void onHasPrevious(boolean hasPrevious);
}
