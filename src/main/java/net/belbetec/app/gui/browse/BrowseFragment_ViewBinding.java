/*
 * Connects a BrowseFragment's view fields to views in its inflated layout and later releases them.
 * The constructor looks up each view by resource id, casting where a specific type is needed, and
 * stores it directly into the fragment's fields, so those fields must not be private. unbind nulls
 * every bound field so the fragment keeps no references to its views after teardown. It may be
 * called only once per binding.
 */
package net.belbetec.app.gui.browse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.widget.LoopViewPager;
import net.belbetec.app.widget.TypefaceTabLayout;

import viewpagerindicator.IconPageIndicator;

public class BrowseFragment_ViewBinding implements Unbinder {
  private BrowseFragment target;

  @UiThread
  public BrowseFragment_ViewBinding(BrowseFragment target, View source) {
    this.target = target;

    // Each lookup is required: if an id is absent from source, Butter Knife throws an exception
    // naming the field from the given description. A view of the wrong type fails the cast in the
    // same way.
    target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_browse_banner_viewpager, "field 'bannerViewPager'", LoopViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_browse_tabs, "field 'tabLayout'", TypefaceTabLayout.class);
    target.headerContainer = Utils.findRequiredView(source, R.id.fragment_browse_header_container, "field 'headerContainer'");
    target.contentViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_browse_content_viewpager, "field 'contentViewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", IconPageIndicator.class);
    target.header = Utils.findRequiredView(source, R.id.fragment_browse_header, "field 'header'");
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.fragment_browse_loading_layout, "field 'loadingLayout'", FrameLayout.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.fragment_browse_scrollable_layout, "field 'scrollableLayout'", CoordinatorLayout.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BrowseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerViewPager = null;
    target.tabLayout = null;
    target.headerContainer = null;
    target.contentViewPager = null;
    target.indicator = null;
    target.header = null;
    target.loadingLayout = null;
    target.scrollableLayout = null;
    target.view = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
  }
}
