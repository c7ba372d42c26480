/*
 * Reads the user's favorite ids through UserData.readFavorites and hands them to a
 * FavoritesActivityView. The success callback checks for a null view because dispose may have
 * cleared it before the callback runs. Read errors are only logged.
 */
package net.belbetec.app.gui.grid.favorite;

import java.util.List;

import net.belbetec.analytics.userdata.ReadFavoritesCallback;
import net.belbetec.analytics.userdata.UserData;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.logger.Logger;

public class FavoritesActivityPresenter extends BasePresenter {

    private static final String TAG = "FavoritesActivityPresenter";

    private FavoritesActivityView view;

    public FavoritesActivityPresenter(FavoritesActivityView view) {
        this.view = view;
        Logger.debug(TAG, "instance created");
    }

    public void getFavorites(UserData userData) {
        Logger.debug(TAG, "getFavorites -> start fetching data from CM/cache");
        userData.readFavorites(new ReadFavoritesCallback() {
            @Override
            public void onSuccess(List<Long> items) {
                // The view is null after dispose, so a result arriving that late is dropped.
                if (view == null)
                    return;

                Logger.debug(TAG, "getFavorites.onSuccess -> list size: " + items.size());
                view.showItems(items);
            }

            @Override
            public void onError() {
                // The view is not told about the error, so it keeps whatever it showed before.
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
