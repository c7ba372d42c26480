/*
 * Picks the auto-play manager for a banner ViewPager. When both the pager and the view handler are
 * present, it builds a ViewPagerAutoPlayManager bound to them. Otherwise it logs the problem and
 * returns an EmptyViewPagerAutoPlayManager, so the caller always gets a manager it can call.
 */
package net.belbetec.autoplay.ui.manager.viewpager.factory;

import androidx.viewpager.widget.ViewPager;

import net.belbetec.autoplay.ui.BaseAutoPlayViewHandler;
import net.belbetec.autoplay.ui.manager.viewpager.base.IViewPagerAutoPlayManager;
import net.belbetec.autoplay.ui.manager.viewpager.empty.EmptyViewPagerAutoPlayManager;
import net.belbetec.autoplay.ui.manager.viewpager.load.ViewPagerAutoPlayManager;
import net.belbetec.logger.Logger;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ViewPagerAutoPlayManagerFactory {

    private final static String TAG = "RecyclerViewAutoPlayManagerFactory";

    public static IViewPagerAutoPlayManager loadManager(ViewPager bannerViewPager, BaseAutoPlayViewHandler autoPlayManager) {

        IViewPagerAutoPlayManager viewPagerAutoPlayManager;

        // Either null argument leads to the empty manager, because the real manager dereferences
        // both the pager and the handler in its event methods.
        if (bannerViewPager == null || autoPlayManager == null) {
            Logger.autoPlayDebug(TAG, "loadManager -> autoPlayManager can not be instantiated because BaseAutoPlayViewHandler is null or ViewPager is null");
            viewPagerAutoPlayManager = new EmptyViewPagerAutoPlayManager();
        } else {
            viewPagerAutoPlayManager = new ViewPagerAutoPlayManager(bannerViewPager, autoPlayManager);
        }

        return viewPagerAutoPlayManager;
    }
}
