/*
 * Reads the user's favorites through UserData, passes them to a FavoritesActivityView and reports
 * screen readiness to analytics. readFavorites can answer either with an id list or with full
 * items plus a from-cache flag. Each success path first checks that the view is still attached,
 * because dispose sets it to null.
 */
package net.belbetec.lib.gui.grid.favorite;

import java.util.List;

import net.belbetec.analytics.data.AnalyticsData;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.lib.gui.common.BasePresenter;
import net.belbetec.lib.util.analytics.AnalyticsDataHelper;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.UserData;
import net.belbetec.userdata.callbacks.ReadFavoritesCallback;

public class FavoritesActivityPresenter extends BasePresenter {
    private static final String TAG = "FavoritesActivityPresenter";

    private FavoritesActivityView view;

    private AnalyticsData analyticsData;

    public FavoritesActivityPresenter(FavoritesActivityView view, AnalyticsData analyticsData) {
        this.view = view;
        this.analyticsData = analyticsData;
        Logger.debug(TAG, "instance created");
    }

    public void getFavorites(UserData userData) {
        Logger.debug(TAG, "getFavorites -> start fetching data from CM/cache");

        // Fetched once per call and captured by the callback below.
        AnalyticsHelper analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();

        userData.readFavorites(new ReadFavoritesCallback() {
            @Override
            public void onSuccess(List<Long> collection) {
                if (view == null) {
                    return;
                }
                Logger.debug(TAG, "getFavorites.onSuccess -> list size: " + collection.size());
                view.showItems(collection);
                // The id path always reports the data as not from cache, together with the
                // screen's open time.
                analyticsHelper.screenReady(analyticsData, analyticsData.getScreenType(), false, AnalyticsDataHelper.getInstance().getOpenScreenTime());
            }

            @Override
            public void onSuccessItems(List<Item> collection, boolean isFromCache) {
                if (view == null) {
                    return;
                }
                Logger.debug(TAG, "getFavorites.onSuccess -> list size: " + collection.size());
                view.showItemItems(collection);
                // The item path passes the callback's isFromCache flag on to the readiness report.
                analyticsHelper.screenReady(analyticsData, analyticsData.getScreenType(), isFromCache, AnalyticsDataHelper.getInstance().getOpenScreenTime());
            }

            @Override
            public void onError() {
                // Errors are only logged; the view is left unchanged.
                Logger.debug(TAG, "Error");
            }
        });

    }

    @Override
    public void dispose() {
        super.dispose();
        Logger.debug(TAG, "dispose");
        view = null;
    }

}
