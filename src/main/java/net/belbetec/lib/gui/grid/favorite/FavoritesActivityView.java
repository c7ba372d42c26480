/*
 * Receives favorites from the activity presenter, either as ids or as full items.
 */
package net.belbetec.lib.gui.grid.favorite;

import java.util.List;

import net.belbetec.api.response.common.Item;

public interface FavoritesActivityView {
    void showItems(List<Long> items);

    void showItemItems(List<Item> items);
}
