/*
 * Callbacks that RecentActivityPresenter drives: the activity receives the recent ids, stores the
 * state entries and toggles progress.
 */
package net.belbetec.app.gui.grid.recent;

import java.util.List;

import net.belbetec.analytics.userdata.StateEntry;
import net.belbetec.app.gui.ProgressView;

public interface RecentActivityView extends ProgressView {
    void showItems(List<Long> content);
    void saveStateEntries(List<StateEntry> content);
}
