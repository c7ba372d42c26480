/*
 * Contract for a favorites list screen: show items along with the analytics screen id and type,
 * and toggle an empty state.
 */
package net.belbetec.lib.gui.grid.favorite;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.gui.ProgressView;
import net.belbetec.lib.gui.common.BaseView;

public interface FavoriteView extends ProgressView, BaseView {

    void showItems(List<Item> items, String screenId, String screenType);

    void showEmpty();

    void hideEmpty();
}
