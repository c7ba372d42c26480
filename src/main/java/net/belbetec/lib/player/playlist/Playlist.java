/*
 * Ordered list of item ids that a player steps through forward and backward, starting from the
 * first.
 */
package net.belbetec.lib.player.playlist;

public interface Playlist {
    void add(String id);

    String getFirst();

    String getPrevious(String id);

    String getNext(String id);

    boolean hasPrevious(String id);

    boolean hasNext(String id);

    void clear();
}
