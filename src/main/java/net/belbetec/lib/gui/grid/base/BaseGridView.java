/*
 * Contract through which a grid fragment receives its items, column count and aspect ratio, and
 * switches its empty state.
 */
package net.belbetec.lib.gui.grid.base;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.gui.ProgressView;

public interface BaseGridView extends ProgressView {

    void showItems(List<Item> items, int columnsCount, double aspectRatio, String screenId, String screenType);

    void showEmpty();

    void hideEmpty();
}
