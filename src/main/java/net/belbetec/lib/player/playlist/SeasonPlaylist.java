/*
 * Keeps ids in an ArrayList in insertion order and answers each neighbour lookup by finding the
 * first index of the given id.
 */
package net.belbetec.lib.player.playlist;

import java.util.ArrayList;
import java.util.List;

public class SeasonPlaylist implements Playlist {

    private final List<String> queue = new ArrayList<>();

    @Override
    public void add(String id) {
        // Skips an id equal to the last one added, so adding A, A, B stores A, B, while
        // non-adjacent repeats are kept.
        if (!queue.isEmpty() && queue.get(queue.size() - 1).equals(id)) return;
        queue.add(id);
    }

    @Override
    public String getFirst() {
        return !queue.isEmpty() ? queue.get(0) : null;
    }

    @Override
    public String getPrevious(String id) {
        // indexOf gives the first match, or -1 for an unknown id, which ends in null.
        int index = queue.indexOf(id);
        if (index > 0 && index < queue.size()) {
            return queue.get(index - 1);
        }
        return null;
    }

    @Override
    public String getNext(String id) {
        int index = queue.indexOf(id);
        // The upper bound excludes the last element, so for [A, B] getNext(B) is null.
        if (index > -1 && index < queue.size() - 1) {
            return queue.get(index + 1);
        }
        return null;
    }

    @Override
    public boolean hasPrevious(String id) {
        return getPrevious(id) != null;
    }

    @Override
    public boolean hasNext(String id) {
        return getNext(id) != null;
    }

    @Override
    public void clear() {
        queue.clear();
    }
}
