/*
 * Contract for a favorites tab: show items, show or hide an empty state, plus the progress and
 * base view calls it inherits.
 */
package net.belbetec.app.gui.grid.favorite;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.gui.ProgressView;
import net.belbetec.app.gui.common.BaseView;

public interface FavoriteView extends ProgressView, BaseView {

    void showItems(List<Item> items);

    void showEmpty();

    void hideEmpty();

}
