/*
 * Binds the series detail screen: a CoordinatorLayout root holding an app bar with a collapsing
 * toolbar, a header image and view, a share button, a tab layout, a view pager and an included
 * mini progress layout. inflate builds the tree from R.layout.fragment_series and passes its root
 * to bind. bind checks eight child ids in a fixed order, wraps the progress include in its own
 * binding, and throws naming the first id not found. The root is exposed twice, through getRoot
 * and the scrollableLayout field, and both refer to the same object.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import net.belbetec.app.widget.TypefaceTabLayout;
import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class FragmentSeriesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Nested binding for the included progress layout, reached through its own fields rather than as
   * a single view.
   */
  @NonNull
  public final LayoutProgressMiniBinding fragmentSeriesProgress;

  @NonNull
  public final AppCompatImageButton fragmentSeriesShare;

  /**
   * Not a child lookup: bind assigns the root view itself to this field.
   */
  @NonNull
  public final CoordinatorLayout scrollableLayout;

  @NonNull
  public final WebImageView seriesFragmentHeaderImage;

  @NonNull
  public final RelativeLayout seriesFragmentHeaderView;

  @NonNull
  public final TypefaceTabLayout seriesFragmentTabLayout;

  @NonNull
  public final ViewPager seriesFragmentViewPager;

  private FragmentSeriesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull LayoutProgressMiniBinding fragmentSeriesProgress,
      @NonNull AppCompatImageButton fragmentSeriesShare,
      @NonNull CoordinatorLayout scrollableLayout, @NonNull WebImageView seriesFragmentHeaderImage,
      @NonNull RelativeLayout seriesFragmentHeaderView,
      @NonNull TypefaceTabLayout seriesFragmentTabLayout,
      @NonNull ViewPager seriesFragmentViewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.fragmentSeriesProgress = fragmentSeriesProgress;
    this.fragmentSeriesShare = fragmentSeriesShare;
    this.scrollableLayout = scrollableLayout;
    this.seriesFragmentHeaderImage = seriesFragmentHeaderImage;
    this.seriesFragmentHeaderView = seriesFragmentHeaderView;
    this.seriesFragmentTabLayout = seriesFragmentTabLayout;
    this.seriesFragmentViewPager = seriesFragmentViewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only and the root is left detached; attaching below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeriesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookup order decides which id the error reports when several are missing: the first
      // one in this sequence wins.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_series_progress;
      // Kept as a plain View because only the nested binding's bind uses it.
      View fragmentSeriesProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeriesProgress == null) {
        break missingId;
      }
      LayoutProgressMiniBinding binding_fragmentSeriesProgress = LayoutProgressMiniBinding.bind(fragmentSeriesProgress);

      id = R.id.fragment_series_share;
      AppCompatImageButton fragmentSeriesShare = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSeriesShare == null) {
        break missingId;
      }

      // Needs no null check because it is the root; a root of another type throws
      // ClassCastException here, before the header lookups run.
      CoordinatorLayout scrollableLayout = (CoordinatorLayout) rootView;

      id = R.id.series_fragment_header_image;
      WebImageView seriesFragmentHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (seriesFragmentHeaderImage == null) {
        break missingId;
      }

      id = R.id.series_fragment_header_view;
      RelativeLayout seriesFragmentHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (seriesFragmentHeaderView == null) {
        break missingId;
      }

      id = R.id.series_fragment_tab_layout;
      TypefaceTabLayout seriesFragmentTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (seriesFragmentTabLayout == null) {
        break missingId;
      }

      id = R.id.series_fragment_view_pager;
      ViewPager seriesFragmentViewPager = ViewBindings.findChildViewById(rootView, id);
      if (seriesFragmentViewPager == null) {
        break missingId;
      }

      // Every view argument was null-checked above, so the constructor receives no nulls.
      return new FragmentSeriesBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar,
          binding_fragmentSeriesProgress, fragmentSeriesShare, scrollableLayout,
          seriesFragmentHeaderImage, seriesFragmentHeaderView, seriesFragmentTabLayout,
          seriesFragmentViewPager);
    }
    // For example, if the app bar and collapsing toolbar are found but the progress include is
    // missing, id is R.id.fragment_series_progress, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
