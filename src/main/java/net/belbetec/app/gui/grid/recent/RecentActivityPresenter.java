/*
 * Fetches, through UserData callbacks, the recent id list and the playback state entries for
 * RecentActivity, and forwards each result to its view. Each request calls showProgress when it
 * starts and hideProgress on success or error. dispose clears the view, so callbacks that arrive
 * later are dropped instead of touching a finished activity.
 */
package net.belbetec.app.gui.grid.recent;

import java.util.List;

import net.belbetec.analytics.userdata.EntryStateCallback;
import net.belbetec.analytics.userdata.ReadRecentCallback;
import net.belbetec.analytics.userdata.StateEntry;
import net.belbetec.analytics.userdata.UserData;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.logger.Logger;

public class RecentActivityPresenter extends BasePresenter {

    private static final String TAG = "RecentActivityPresenter";

    /**
     * Set to null by dispose, and every callback checks it before use.
     */
    private RecentActivityView view;

    public RecentActivityPresenter(RecentActivityView view) {
        this.view = view;
        Logger.debug(TAG, "instance created");
    }

    public void getRecent(UserData userData) {
        Logger.debug(TAG, "getRecent -> start fetching data");
        // Shown before the request, so an error still hides it again.
        view.showProgress();
        userData.readRecent(new ReadRecentCallback() {
            @Override
            public void onSuccess(List<Long> content) {

                if (view == null) {
                    return;
                }

                Logger.debug(TAG, "getRecent -> data was fetched. size: " + content.size());
                // The ids are handed over before progress is hidden, so the pages begin loading
                // while the tabs come back.
                view.showItems(content);
                view.hideProgress();
            }

            @Override
            public void onError() {
                Logger.debug(TAG, "Error");
                if (view == null) {
                    return;
                }
                view.hideProgress();
            }
        });
    }

    public void readEntryState(UserData userData) {
        Logger.debug(TAG, "readEntryState -> start fetching video playback state/position for user");
        // Progress is toggled again here, so whichever of the two requests finishes first hides
        // it.
        view.showProgress();
        userData.readEntryState(new EntryStateCallback() {
            @Override
            public void onSuccess(List<StateEntry> content) {

                if (view == null) {
                    return;
                }

                Logger.debug(TAG, "readEntryState -> data was fetched. size: " + content.size());
                // Only stored, and the pages read these entries later while they build their
                // lists.
                view.saveStateEntries(content);
                view.hideProgress();
            }

            @Override
            public void onError() {
                Logger.debug(TAG, "Error");
                if (view == null) {
                    return;
                }
                view.hideProgress();
            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
        Logger.debug(TAG, "dispose");
        // Any callback still pending after this returns early without using the view.
        this.view = null;
    }
}
