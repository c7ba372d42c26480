/*
 * Binds the views of a series screen's inflated layout into a SeriesFragment's fields, wires the
 * share button's clicks to its onShare method, and undoes both in unbind. The constructor looks up
 * each required view in the source view by resource id, failing if one is absent or of the wrong
 * type. unbind may run only once after construction, since a second call throws. The share
 * button's view is also held here so its listener can be removed later.
 */
package net.belbetec.lib.gui.series;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import net.belbetec.app.widget.TypefaceTabLayout;
import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public class SeriesFragment_ViewBinding implements Unbinder {

  private SeriesFragment target;

  /**
   * Kept so unbind can detach the click listener without going through the target, whose btnShare
   * field it clears first.
   */
  private View btnShareView;

  @UiThread
  public SeriesFragment_ViewBinding(final SeriesFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.series_fragment_view_pager, "field 'viewPager'", ViewPager.class);
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.series_fragment_header_image, "field 'headerImage'", WebImageView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.series_fragment_header_view, "field 'headerView'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.series_fragment_tab_layout, "field 'tabLayout'", TypefaceTabLayout.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'scrollableLayout'", CoordinatorLayout.class);
    target.progressView = Utils.findRequiredView(source, R.id.fragment_series_progress, "field 'progressView'");
    View view;
    // The description names both the field and the method, so an error for a missing view reports
    // both of its uses.
    view = Utils.findRequiredView(source, R.id.fragment_series_share, "field 'btnShare' and method 'onShare'");
    target.btnShare = Utils.castView(view, R.id.fragment_series_share, "field 'btnShare'", AppCompatImageButton.class);
    btnShareView = view;
    // The debouncing listener ignores a click that arrives while a previous one is still being
    // handled, so a quick double tap calls onShare once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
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
    // Because target is nulled on the first call, a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listener drops the anonymous class's reference to the fragment.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }

}
