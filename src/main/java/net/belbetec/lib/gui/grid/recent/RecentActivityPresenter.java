/*
 * Loads the data for the recent screen from UserData and forwards the results to a
 * RecentActivityView. getRecent reads the recent list, which arrives either as a plain list or as
 * full items with a cache flag, and reports screen readiness to analytics. readEntryState reads
 * the stored playback state entries. Both methods show progress first and hide it on success and
 * error, and each callback returns early once dispose has cleared the view.
 */
package net.belbetec.lib.gui.grid.recent;

import java.util.List;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.StateEntry;
import net.belbetec.userdata.UserData;
import net.belbetec.userdata.callbacks.EntryStateCallback;
import net.belbetec.userdata.callbacks.ReadRecentCallback;

public class RecentActivityPresenter extends BasePresenter {

    private static final String TAG = "RecentActivityPresenter";
    private RecentActivityView view;
    /**
     * Passed to screenReady; it must be non-null when a success callback runs, since getScreenType
     * is read from it there.
     */
    private AnalyticsData analyticsData;

    public RecentActivityPresenter(final RecentActivityView view, AnalyticsData analyticsData) {
        this.view = view;
        this.analyticsData = analyticsData;
        Logger.debug(TAG, "instance created");
    }

    public void getRecent(final UserData userData) {

        Logger.debug(TAG, "getRecent -> start fetching data");
        this.view.showProgress();

        AnalyticsHelper analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();

        // Without UserData no request is made and no callback will fire, so progress is hidden
        // here.
        if (userData == null) {
            Logger.debug(TAG, "Error: UserData is null");
            this.view.hideProgress();
            return;
        }

        userData.readRecent(new ReadRecentCallback() {
            @Override
            public void onSuccess(final List<Long> items) {
                // The view is null after dispose, so results that arrive after the activity is
                // destroyed are dropped.
                if (view == null) {
                    return;
                }
                Logger.debug(TAG, "getRecent -> data was fetched. size: " + items.size());
                view.showItems(items);
                view.hideProgress();

                // Reported with cache false, because this callback carries no cache flag.
                analyticsHelper.screenReady(analyticsData, analyticsData.getScreenType(),
                        false, AnalyticsDataHelper.getInstance().getOpenScreenTime());
            }

            @Override
            public void onSuccessItems(final List<Item> items, final boolean cache) {
                if (view == null) {
                    return;
                }
                Logger.debug(TAG, "getRecent -> data was fetched. size: " + items.size());
                view.showItemItems(items);
                view.hideProgress();

                // Passes on the cache flag received from UserData with the items.
                analyticsHelper.screenReady(analyticsData, analyticsData.getScreenType(),
                        cache, AnalyticsDataHelper.getInstance().getOpenScreenTime());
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

    public void readEntryState(final UserData userData) {
        Logger.debug(TAG, "readEntryState -> start fetching video playback state/position for user");
        this.view.showProgress();

        if (userData == null) {
            Logger.debug(TAG, "Error: UserData is null");
            this.view.hideProgress();
            return;
        }

        userData.readEntryState(new EntryStateCallback() {
            @Override
            public void onSuccess(final List<StateEntry> items) {
                if (view == null) {
                    return;
                }
                Logger.debug(TAG, "readEntryState -> data was fetched. size: " + items.size());
                // Entries are only stored on the view; no page is told to reload here.
                view.saveStateEntries(items);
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
        // Clearing view is what makes every pending callback return early.
        view = null;
    }
}
