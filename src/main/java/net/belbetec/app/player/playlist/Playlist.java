/*
 * Declares an ordered queue of item ids that can return its first entry, the neighbours of a given
 * id, and be cleared.
 */
package net.belbetec.app.player.playlist;

import android.support.annotation.Nullable;

public interface Playlist {
    void add(String itemId);

    @Nullable
    String getFirst();

    @Nullable
    String getPrevious(String itemId);

    @Nullable
    String getNext(String itemId);

    boolean hasPrevious(String itemId);

    boolean hasNext(String itemId);

    void clear();
}
