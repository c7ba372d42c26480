/*
 * Receives the favorite ids that FavoritesActivity passes on to its tabs.
 */
package net.belbetec.app.gui.grid.favorite;

import java.util.List;

public interface FavoritesActivityView {

    void showItems(List<Long> items);
}
