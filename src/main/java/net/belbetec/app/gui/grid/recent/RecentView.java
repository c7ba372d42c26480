/*
 * Contract for a grid page of recent items: the presenter shows a list or the empty state on it
 * and reads its state entries to set resume positions.
 */
package net.belbetec.app.gui.grid.recent;

import java.util.List;

import net.belbetec.analytics.userdata.StateEntry;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.gui.ProgressView;
import net.belbetec.app.gui.common.BaseView;

public interface RecentView extends ProgressView, BaseView {
    void showItems(List<Item> content);

    /**
     * May return null when the entries are not loaded yet, and presenters must allow for that.
     */
    List<StateEntry> getStateEntries();

    void hideEmpty();

    void showEmpty();
}
