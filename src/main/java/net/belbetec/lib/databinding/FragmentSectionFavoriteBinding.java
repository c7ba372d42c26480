/*
 * Binds the favourites section layout: a FrameLayout root with an included grid, exposed through a
 * nested FragmentBaseGridBinding, and a ProgressBar held directly. inflate builds the tree from
 * R.layout.fragment_section_favorite and passes its root to bind. bind looks up the grid first and
 * the progress bar second, throwing with the id of the first one missing.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class FragmentSectionFavoriteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentBaseGridBinding fragmentBaseGrid;

  /**
   * Unlike the progress field in FragmentRecentBinding, this is a plain ProgressBar rather than a
   * nested binding.
   */
  @NonNull
  public final ProgressBar fragmentFavoriteProgress;

  private FragmentSectionFavoriteBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentBaseGridBinding fragmentBaseGrid,
      @NonNull ProgressBar fragmentFavoriteProgress) {
    this.rootView = rootView;
    this.fragmentBaseGrid = fragmentBaseGrid;
    this.fragmentFavoriteProgress = fragmentFavoriteProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSectionFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSectionFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured after inflation through addView, so it requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_section_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSectionFavoriteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.fragment_base_grid;
      View fragmentBaseGrid = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBaseGrid == null) {
        break missingId;
      }
      FragmentBaseGridBinding binding_fragmentBaseGrid = FragmentBaseGridBinding.bind(fragmentBaseGrid);

      id = R.id.fragment_favorite_progress;
      // The generic return type casts the found view to ProgressBar; a view of another type under
      // this id throws ClassCastException.
      ProgressBar fragmentFavoriteProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFavoriteProgress == null) {
        break missingId;
      }

      return new FragmentSectionFavoriteBinding((FrameLayout) rootView, binding_fragmentBaseGrid,
          fragmentFavoriteProgress);
    }
    // id still holds the lookup that broke out, so the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
