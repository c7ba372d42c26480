/*
 * Binds the recent-items layout, whose root is a FrameLayout holding two included sub-layouts.
 * Each included root is found by id and wrapped in its own binding class, FragmentBaseGridBinding
 * and LayoutProgressMiniBinding. Callers reach the inner views through those nested fields.
 * inflate creates the tree and forwards its root to bind, which throws naming the first missing
 * id.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class FragmentRecentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the included grid, built from the view found under R.id.fragment_base_grid.
   */
  @NonNull
  public final FragmentBaseGridBinding fragmentBaseGrid;

  @NonNull
  public final LayoutProgressMiniBinding fragmentRecentProgress;

  private FragmentRecentBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentBaseGridBinding fragmentBaseGrid,
      @NonNull LayoutProgressMiniBinding fragmentRecentProgress) {
    this.rootView = rootView;
    this.fragmentBaseGrid = fragmentBaseGrid;
    this.fragmentRecentProgress = fragmentRecentProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.fragment_base_grid;
      // Looked up as a plain View because it is only handed to the nested binding's bind, not
      // stored directly.
      View fragmentBaseGrid = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBaseGrid == null) {
        break missingId;
      }
      FragmentBaseGridBinding binding_fragmentBaseGrid = FragmentBaseGridBinding.bind(fragmentBaseGrid);

      id = R.id.fragment_recent_progress;
      View fragmentRecentProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRecentProgress == null) {
        break missingId;
      }
      LayoutProgressMiniBinding binding_fragmentRecentProgress = LayoutProgressMiniBinding.bind(fragmentRecentProgress);

      // The cast assumes the layout's root is a FrameLayout; a root of any other type throws
      // ClassCastException.
      return new FragmentRecentBinding((FrameLayout) rootView, binding_fragmentBaseGrid,
          binding_fragmentRecentProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
