/*
 * Callbacks that both recent presenters drive: items with the analytics screen id and type, the
 * empty state, and the state entries used for video positions.
 */
package net.belbetec.lib.gui.grid.recent;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.gui.ProgressView;
import net.belbetec.lib.gui.common.BaseView;
import net.belbetec.userdata.StateEntry;

public interface RecentView extends ProgressView, BaseView {

    void showItems(List<Item> items, String screenId, String screenType);

    void showEmpty();

    void hideEmpty();

    List<StateEntry> getStateEntries();
}
