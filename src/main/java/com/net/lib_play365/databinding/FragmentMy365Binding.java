/*
 * Binds the fragment_my_365 layout, whose root is a SwipeRefreshLayout holding a collapsing
 * toolbar, a TabLayout, a ViewPager and a FrameLayout. inflate inflates the layout and delegates
 * to bind. bind looks up the four children in order, reuses the root itself as swipe, and builds
 * the binding only when all four are found. Otherwise it throws, naming the first id it could not
 * find.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.net.lib_play365.R;

public final class FragmentMy365Binding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TabLayout contentTabLayout;

  @NonNull
  public final ViewPager contentViewPager;

  /**
   * bind requires only that a FrameLayout with this id exists; what it contains is left to
   * callers.
   */
  @NonNull
  public final FrameLayout followingCreatorRecyclerViewFragmentContainer;

  /**
   * This is the same object that getRoot returns; bind sets it by casting the root rather than by
   * a lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipe;

  private FragmentMy365Binding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TabLayout contentTabLayout,
      @NonNull ViewPager contentViewPager,
      @NonNull FrameLayout followingCreatorRecyclerViewFragmentContainer,
      @NonNull SwipeRefreshLayout swipe) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.contentTabLayout = contentTabLayout;
    this.contentViewPager = contentViewPager;
    this.followingCreatorRecyclerViewFragmentContainer = followingCreatorRecyclerViewFragmentContainer;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMy365Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMy365Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching happens only through addView below. Passing
    // true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_my_365, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMy365Binding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.contentTabLayout;
      TabLayout contentTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentTabLayout == null) {
        break missingId;
      }

      id = R.id.contentViewPager;
      ViewPager contentViewPager = ViewBindings.findChildViewById(rootView, id);
      if (contentViewPager == null) {
        break missingId;
      }

      id = R.id.followingCreatorRecyclerViewFragmentContainer;
      FrameLayout followingCreatorRecyclerViewFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (followingCreatorRecyclerViewFragmentContainer == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children, so the root's own id could not be
      // found that way. The cast also throws ClassCastException if the layout's root is another
      // type.
      SwipeRefreshLayout swipe = (SwipeRefreshLayout) rootView;

      return new FragmentMy365Binding((SwipeRefreshLayout) rootView, collapsingToolbar,
          contentTabLayout, contentViewPager, followingCreatorRecyclerViewFragmentContainer, swipe);
    }
    // Example: if contentTabLayout is missing, the collapsingToolbar lookup passes and id is left
    // at R.id.contentTabLayout. The message then ends with that entry's name, and contentViewPager
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
