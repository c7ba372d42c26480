/*
 * Combines RecentView with BaseView and ProgressView, and adds a hook that receives the state
 * entries fetched by RecentSectionPresenter.readEntryState.
 */
package net.belbetec.lib.gui.grid.recent;

import java.util.List;

import net.belbetec.lib.gui.ProgressView;
import net.belbetec.lib.gui.common.BaseView;
import net.belbetec.userdata.StateEntry;

public interface RecentSectionFragmentView extends BaseView, RecentView, ProgressView {

    void saveStateEntries(List<StateEntry> result);
}
