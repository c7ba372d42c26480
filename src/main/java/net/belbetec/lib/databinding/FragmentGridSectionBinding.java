/*
 * Gives typed access to the views of the fragment_grid_section layout, whose root is a
 * CoordinatorLayout. inflate inflates the layout and then hands its root to bind. bind resolves
 * four children by id in a fixed order, and for the included layout it builds a nested
 * FragmentBaseGridBinding over the included root. The first lookup that fails, whether here or
 * inside the nested bind, throws, so a returned instance has no null field.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public final class FragmentGridSectionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A nested binding rather than a View, so the included layout's own children are reached through
   * it, for example fragmentBaseGrid.getRoot() for the included root.
   */
  @NonNull
  public final FragmentBaseGridBinding fragmentBaseGrid;

  @NonNull
  public final SwipeRefreshLayout fragmentGridSectionSwipeContainer;

  @NonNull
  public final WebImageView headerImage;

  private FragmentGridSectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FragmentBaseGridBinding fragmentBaseGrid,
      @NonNull SwipeRefreshLayout fragmentGridSectionSwipeContainer,
      @NonNull WebImageView headerImage) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.fragmentBaseGrid = fragmentBaseGrid;
    this.fragmentGridSectionSwipeContainer = fragmentGridSectionSwipeContainer;
    this.headerImage = headerImage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGridSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGridSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the view is inflated unattached so the layout root is returned,
    // and it is added to the parent only on request; a null parent with attachToParent true throws
    // in addView.
    View root = inflater.inflate(R.layout.fragment_grid_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGridSectionBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that a break leaves it pointing at the missing view
    // for the message below.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.fragment_base_grid;
      View fragmentBaseGrid = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBaseGrid == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so a child missing inside the included
      // layout is reported by FragmentBaseGridBinding before this method checks the swipe
      // container or header image.
      FragmentBaseGridBinding binding_fragmentBaseGrid = FragmentBaseGridBinding.bind(fragmentBaseGrid);

      id = R.id.fragment_grid_section_swipe_container;
      SwipeRefreshLayout fragmentGridSectionSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGridSectionSwipeContainer == null) {
        break missingId;
      }

      id = R.id.header_image;
      WebImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a
      // CoordinatorLayout fails here with ClassCastException.
      return new FragmentGridSectionBinding((CoordinatorLayout) rootView, appBarLayout,
          binding_fragmentBaseGrid, fragmentGridSectionSwipeContainer, headerImage);
    }
    // Reached only by a break, with id set to the first view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
