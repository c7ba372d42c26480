/*
 * Declares the contract between the main screen and its presenter. The presenter drives the view
 * through View, which reports connectivity, shows menus, inbox results and pages, and gives back
 * the deep link it was opened with. The view passes bottom-navigation taps to
 * Presenter.onNavigationItemClicked.
 */
package net.belbetec.play365.main;

import androidx.fragment.app.Fragment;

import java.util.List;

import net.belbetec.core.Base365View;
import net.belbetec.play365.main.model.BottomItem;
import net.belbetec.play365.main.model.MainScreen;

public interface MainContract {

    interface View extends Base365View {
        boolean isNetworkAvailable();

        void showMainScreen(MainScreen screen);

        void showBottomMenu(List<BottomItem> bottomItemList, int activeItem);

        void onCheckInboxResult(Boolean success);

        void openContentPage(Fragment fragment);

        String getDeepLink();

        String getDeepLinkContent();

        void showChannelPage(String deepLink, String mediaDeepLink, String deepLinkContent);

        void showVideoPageFragment(String deepLink, String mediaDeepLink, boolean isLive, boolean isPPV, String streamUrl, String deepLinkContent);

        void openPage(Fragment fragment);
    }

    interface Presenter {
        /**
         * The fragment passes the bottom menu item id, which is the item's position in the list
         * the menu was built from; the returned value decides whether the tap selects the item.
         */
        boolean onNavigationItemClicked(int index);
    }
}
