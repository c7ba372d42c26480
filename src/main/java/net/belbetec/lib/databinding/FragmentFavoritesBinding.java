/*
 * Binds the fragment_favorites layout, whose FrameLayout root contains two included layouts, each
 * exposed through its own binding rather than as a raw view. bind finds each include by id, wraps
 * it with that layout's bind, and only then builds this binding. A missing include throws, naming
 * its id.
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

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding over the view found under fragment_base_grid; views inside that include are
   * reached through this object.
   */
  @NonNull
  public final FragmentBaseGridBinding fragmentBaseGrid;

  @NonNull
  public final LayoutProgressMiniBinding fragmentFavoritesProgress;

  private FragmentFavoritesBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentBaseGridBinding fragmentBaseGrid,
      @NonNull LayoutProgressMiniBinding fragmentFavoritesProgress) {
    this.rootView = rootView;
    this.fragmentBaseGrid = fragmentBaseGrid;
    this.fragmentFavoritesProgress = fragmentFavoritesProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // The first missing include breaks to the error path. The grid is checked before the progress
    // include, so the grid is the one reported when both are absent.
    missingId: {
      id = R.id.fragment_base_grid;
      View fragmentBaseGrid = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBaseGrid == null) {
        break missingId;
      }
      // The nested bind runs before the progress lookup, so any failure inside the grid include
      // surfaces first.
      FragmentBaseGridBinding binding_fragmentBaseGrid = FragmentBaseGridBinding.bind(fragmentBaseGrid);

      id = R.id.fragment_favorites_progress;
      View fragmentFavoritesProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFavoritesProgress == null) {
        break missingId;
      }
      LayoutProgressMiniBinding binding_fragmentFavoritesProgress = LayoutProgressMiniBinding.bind(fragmentFavoritesProgress);

      // The root is cast to FrameLayout only here, after both includes are bound.
      return new FragmentFavoritesBinding((FrameLayout) rootView, binding_fragmentBaseGrid,
          binding_fragmentFavoritesProgress);
    }
    // getResourceName turns the id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
