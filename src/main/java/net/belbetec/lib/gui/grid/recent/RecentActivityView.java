/*
 * The callbacks RecentActivityPresenter uses to hand recent data and playback state entries to its
 * screen; progress handling comes from ProgressView.
 */
package net.belbetec.lib.gui.grid.recent;

import java.util.List;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.gui.ProgressView;
import net.belbetec.userdata.StateEntry;

public interface RecentActivityView extends ProgressView {
    void showItems(List<Long> items);
    void showItemItems(List<Item> items);
    void saveStateEntries(List<StateEntry> stateEntries);
}
