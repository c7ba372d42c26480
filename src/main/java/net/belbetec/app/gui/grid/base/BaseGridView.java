/*
 * Contract for grid screens, adding to ProgressView the ability to show items with a column count
 * and aspect ratio, or an empty state.
 */
package net.belbetec.app.gui.grid.base;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.gui.ProgressView;

public interface BaseGridView extends ProgressView {

    void showItems(List<Item> items, int columnsCount, double aspectRatio);
    void showEmpty();
    void hideEmpty();
}
