/*
 * Wraps the view tree of the fragment_browse layout in an object whose final fields hold each
 * required child view, so callers reach them without their own findViewById calls. inflate builds
 * the tree from the layout resource and hands its root to bind. bind looks up every child by id in
 * a fixed order and either builds the binding or throws, naming the first id it could not find.
 * The loading area is an included layout wrapped in its own LayoutProgressMiniBinding, and the
 * scrollable layout field is the root itself.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import net.viewpagerindicator.IconPageIndicator;
import net.belbetec.advertising.view.HomeAdvertisingView;
import net.belbetec.app.widget.LoopViewPager;
import net.belbetec.lib.R;

public final class FragmentBrowseBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and exposed through getRoot; it is the same object as
   * fragmentBrowseScrollableLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final HomeAdvertisingView fragmentBrowseAdvertisingView;

  @NonNull
  public final LoopViewPager fragmentBrowseBannerViewpager;

  @NonNull
  public final ViewPager fragmentBrowseContentViewpager;

  @NonNull
  public final ConstraintLayout fragmentBrowseHeader;

  @NonNull
  public final LinearLayout fragmentBrowseHeaderContainer;

  /**
   * Nested binding for the included loading layout, built by bind from the view found under
   * fragment_browse_loading_layout rather than holding that view directly.
   */
  @NonNull
  public final LayoutProgressMiniBinding fragmentBrowseLoadingLayout;

  /**
   * Not looked up by id: bind fills it with the root view cast to CoordinatorLayout, so this field
   * and getRoot return the same instance.
   */
  @NonNull
  public final CoordinatorLayout fragmentBrowseScrollableLayout;

  @NonNull
  public final TabLayout fragmentBrowseTabletTabs;

  @NonNull
  public final TabLayout fragmentBrowseTabs;

  @NonNull
  public final TabLayout fragmentScreenBrowseTabs;

  @NonNull
  public final IconPageIndicator indicator;

  @NonNull
  public final View statusBar;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final FrameLayout transparentLayer;

  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind or inflate, which make sure every argument was
   * found; the constructor only stores them.
   */
  private FragmentBrowseBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull HomeAdvertisingView fragmentBrowseAdvertisingView,
      @NonNull LoopViewPager fragmentBrowseBannerViewpager,
      @NonNull ViewPager fragmentBrowseContentViewpager,
      @NonNull ConstraintLayout fragmentBrowseHeader,
      @NonNull LinearLayout fragmentBrowseHeaderContainer,
      @NonNull LayoutProgressMiniBinding fragmentBrowseLoadingLayout,
      @NonNull CoordinatorLayout fragmentBrowseScrollableLayout,
      @NonNull TabLayout fragmentBrowseTabletTabs, @NonNull TabLayout fragmentBrowseTabs,
      @NonNull TabLayout fragmentScreenBrowseTabs, @NonNull IconPageIndicator indicator,
      @NonNull View statusBar, @NonNull Toolbar toolBar, @NonNull FrameLayout transparentLayer,
      @NonNull View view) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.fragmentBrowseAdvertisingView = fragmentBrowseAdvertisingView;
    this.fragmentBrowseBannerViewpager = fragmentBrowseBannerViewpager;
    this.fragmentBrowseContentViewpager = fragmentBrowseContentViewpager;
    this.fragmentBrowseHeader = fragmentBrowseHeader;
    this.fragmentBrowseHeaderContainer = fragmentBrowseHeaderContainer;
    this.fragmentBrowseLoadingLayout = fragmentBrowseLoadingLayout;
    this.fragmentBrowseScrollableLayout = fragmentBrowseScrollableLayout;
    this.fragmentBrowseTabletTabs = fragmentBrowseTabletTabs;
    this.fragmentBrowseTabs = fragmentBrowseTabs;
    this.fragmentScreenBrowseTabs = fragmentScreenBrowseTabs;
    this.indicator = indicator;
    this.statusBar = statusBar;
    this.toolBar = toolBar;
    this.transparentLayer = transparentLayer;
    this.view = view;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params
    // from parent without adding the view, so bind always receives the layout's own root rather
    // than parent.
    View root = inflater.inflate(R.layout.fragment_browse, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException, so
    // callers must pass a parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was missing.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path below; only the
    // return at its end leaves the method normally. Lookups run in a fixed order, so when several
    // views are missing only the first in this order is reported.
    missingId: {
      id = R.id.appBar;
      // findChildViewById is generic, so the assignment casts the found view to AppBarLayout; a
      // view of another type under this id throws ClassCastException here instead of reaching the
      // missing-id path.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_browse_advertising_view;
      HomeAdvertisingView fragmentBrowseAdvertisingView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBrowseAdvertisingView == null) {
        break missingId;
      }

      id = R.id.fragment_browse_banner_viewpager;
      LoopViewPager fragmentBrowseBannerViewpager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBrowseBannerViewpager == null) {
        break missingId;
      }

      id = R.id.fragment_browse_content_viewpager;
      ViewPager fragmentBrowseContentViewpager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBrowseContentViewpager == null) {
        break missingId;
      }

      id = R.id.fragment_browse_header;
      ConstraintLayout fragmentBrowseHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBrowseHeader == null) {
        break missingId;
      }

      id = R.id.fragment_browse_header_container;
      LinearLayout fragmentBrowseHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBrowseHeaderContainer == null) {
        break missingId;
      }

      id = R.id.fragment_browse_loading_layout;
      View fragmentBrowseLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBrowseLoadingLayout == null) {
        break missingId;
      }
      // Wraps the included view in its own binding right away, so any failure inside that nested
      // bind surfaces before the tab lookups run.
      LayoutProgressMiniBinding binding_fragmentBrowseLoadingLayout = LayoutProgressMiniBinding.bind(fragmentBrowseLoadingLayout);

      // This cast happens before the remaining lookups, so a root that is not a CoordinatorLayout
      // fails here with ClassCastException even when all the views exist.
      CoordinatorLayout fragmentBrowseScrollableLayout = (CoordinatorLayout) rootView;

      id = R.id.fragment_browse_tablet_tabs;
      TabLayout fragmentBrowseTabletTabs = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBrowseTabletTabs == null) {
        break missingId;
      }

      id = R.id.fragment_browse_tabs;
      TabLayout fragmentBrowseTabs = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBrowseTabs == null) {
        break missingId;
      }

      id = R.id.fragment_screen_browse_tabs;
      TabLayout fragmentScreenBrowseTabs = ViewBindings.findChildViewById(rootView, id);
      if (fragmentScreenBrowseTabs == null) {
        break missingId;
      }

      id = R.id.indicator;
      IconPageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.transparent_layer;
      FrameLayout transparentLayer = ViewBindings.findChildViewById(rootView, id);
      if (transparentLayer == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root is cast again for the private
      // root field, giving the same object as fragmentBrowseScrollableLayout.
      return new FragmentBrowseBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar,
          fragmentBrowseAdvertisingView, fragmentBrowseBannerViewpager,
          fragmentBrowseContentViewpager, fragmentBrowseHeader, fragmentBrowseHeaderContainer,
          binding_fragmentBrowseLoadingLayout, fragmentBrowseScrollableLayout,
          fragmentBrowseTabletTabs, fragmentBrowseTabs, fragmentScreenBrowseTabs, indicator,
          statusBar, toolBar, transparentLayer, view);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the layout element instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; callers either get every field non-null or this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
