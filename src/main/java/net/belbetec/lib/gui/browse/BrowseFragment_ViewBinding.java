/*
 * Binds sixteen views of the browse layout to BrowseFragment fields in the constructor, and sets
 * the same sixteen fields back to null in unbind. Each lookup is required, so any layout used with
 * this binding must contain every id, including the phone, screen and tablet tab layouts. The
 * constructor must run before unbind, and unbind can run only once.
 */
package net.belbetec.lib.gui.browse;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import net.viewpagerindicator.IconPageIndicator;
import net.belbetec.advertising.view.HomeAdvertisingView;
import net.belbetec.app.widget.LoopViewPager;
import net.belbetec.lib.R;

public class BrowseFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which is how a repeated unbind is
     * detected.
     */
    private BrowseFragment target;

    @UiThread
    public BrowseFragment_ViewBinding(BrowseFragment target, View source) {
        this.target = target;

        // A required lookup fails with a message naming the field if the id is missing or the view
        // has the wrong class.
        target.advertisingView = Utils.findRequiredViewAsType(source, R.id.fragment_browse_advertising_view, "field 'advertisingView'", HomeAdvertisingView.class);
        target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_browse_banner_viewpager, "field 'bannerViewPager'", LoopViewPager.class);
        target.tabLayoutPhone = Utils.findRequiredViewAsType(source, R.id.fragment_browse_tabs, "field 'tabLayoutPhone'", TabLayout.class);
        // The phone, screen and tablet tab layouts are all required, so one missing id in any
        // layout variant breaks the binding.
        target.tabLayoutScreenPhone = Utils.findRequiredViewAsType(source, R.id.fragment_screen_browse_tabs, "field 'tabLayoutScreenPhone'", TabLayout.class);
        target.tabLayoutTablet = Utils.findRequiredViewAsType(source, R.id.fragment_browse_tablet_tabs, "field 'tabLayoutTablet'", TabLayout.class);
        // headerContainer, header and statusBar are bound as plain View through findRequiredView,
        // with no class check.
        target.headerContainer = Utils.findRequiredView(source, R.id.fragment_browse_header_container, "field 'headerContainer'");
        target.contentViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_browse_content_viewpager, "field 'contentViewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", IconPageIndicator.class);
        target.header = Utils.findRequiredView(source, R.id.fragment_browse_header, "field 'header'");
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.fragment_browse_loading_layout, "field 'loadingLayout'", FrameLayout.class);
        target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.fragment_browse_scrollable_layout, "field 'scrollableLayout'", CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
        target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
        target.transparentLayer = Utils.findRequiredViewAsType(source, R.id.transparent_layer, "field 'transparentLayer'", FrameLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BrowseFragment target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so this binding no longer holds the
        // fragment.
        this.target = null;

        // Drops the fragment's references to all sixteen views; code that reads these fields after
        // unbind sees null.
        target.advertisingView = null;
        target.bannerViewPager = null;
        target.tabLayoutPhone = null;
        target.tabLayoutScreenPhone = null;
        target.tabLayoutTablet = null;
        target.headerContainer = null;
        target.contentViewPager = null;
        target.indicator = null;
        target.header = null;
        target.loadingLayout = null;
        target.scrollableLayout = null;
        target.toolbar = null;
        target.statusBar = null;
        target.transparentLayer = null;
        target.appBarLayout = null;
        target.collapsingToolbarLayout = null;
    }
}
