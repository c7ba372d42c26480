/*
 * Connects SeriesFragment's view fields to views found by id in the inflated layout, and routes
 * clicks on the share button to onShare. The constructor fills every field and throws if a
 * required view is missing or has the wrong type. unbind nulls every field and removes the click
 * listener, and it may run only once per binding.
 */
package net.belbetec.app.gui.series;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.widget.TypefaceTabLayout;

public class SeriesFragment_ViewBinding implements Unbinder {
  private SeriesFragment target;

  /**
   * Keeps the share button so unbind can remove its click listener after the fragment's field has
   * been nulled.
   */
  private View view2131362200;

  @UiThread
  public SeriesFragment_ViewBinding(final SeriesFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.series_fragment_view_pager, "field 'viewPager'", ViewPager.class);
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.series_fragment_header_image, "field 'headerImage'", WebImageView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.series_fragment_header_view, "field 'headerView'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.series_fragment_tab_layout, "field 'tabLayout'", TypefaceTabLayout.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'scrollableLayout'", CoordinatorLayout.class);
    target.progressView = Utils.findRequiredView(source, R.id.fragment_series_progress, "field 'progressView'");
    view = Utils.findRequiredView(source, R.id.fragment_series_share, "field 'btnShare' and method 'onShare'");
    target.btnShare = Utils.castView(view, R.id.fragment_series_share, "field 'btnShare'", AppCompatImageButton.class);
    view2131362200 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before they reach onShare.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesFragment target = this.target;
    // A second unbind throws, because the target was nulled by the first one.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.viewPager = null;
    target.headerImage = null;
    target.headerView = null;
    target.tabLayout = null;
    target.scrollableLayout = null;
    target.progressView = null;
    target.btnShare = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;

    view2131362200.setOnClickListener(null);
    view2131362200 = null;
  }
}
