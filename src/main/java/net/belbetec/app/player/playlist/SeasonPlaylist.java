/*
 * Keeps item ids in an ArrayList in insertion order; the neighbour lookups search for the first
 * position of an id, and the has-checks reuse those lookups.
 */
package net.belbetec.app.player.playlist;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SeasonPlaylist implements Playlist {
    private final List<String> queue;

    public SeasonPlaylist() {
        queue = new ArrayList<>();
    }

    @Override
    public void add(String itemId) {
        // Only a repeat of the last id is skipped; an id seen earlier is appended again, and
        // indexOf then finds only its first copy.
        if (!queue.isEmpty() && queue.get(queue.size() - 1).equals(itemId)) {
            return;
        }
        queue.add(itemId);
    }

    @Nullable
    @Override
    public String getFirst() {
        return (!queue.isEmpty()) ? queue.get(0) : null;
    }

    @Nullable
    @Override
    public String getPrevious(String itemId) {
        int index = queue.indexOf(itemId);
        if (index > 0 && index < queue.size()) {
            return queue.get(index - 1);
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public String getNext(String itemId) {
        int index = queue.indexOf(itemId);
        // The bound excludes the last slot: with three ids, the id at index 2 has no next and
        // yields null, as does an unknown id, for which indexOf returns -1.
        if (index > -1 && index < queue.size() - 1) {
            return queue.get(index + 1);
        } else {
            return null;
        }
    }

    @Override
    public boolean hasPrevious(String itemId) {
        return getPrevious(itemId) != null;
    }

    @Override
    public boolean hasNext(String itemId) {
        return getNext(itemId) != null;
    }

    @Override
    public void clear() {
        queue.clear();
    }
}
