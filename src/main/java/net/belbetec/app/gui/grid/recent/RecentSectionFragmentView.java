/*
 * Contract for a section page that shows recent items and also stores the state entries its
 * presenter fetches.
 */
package net.belbetec.app.gui.grid.recent;

import java.util.List;

import net.belbetec.analytics.userdata.StateEntry;
import net.belbetec.app.gui.ProgressView;
import net.belbetec.app.gui.common.BaseView;

public interface RecentSectionFragmentView extends BaseView, RecentView, ProgressView {
    void saveStateEntries(List<StateEntry> content);
}
