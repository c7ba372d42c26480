/*
 * Binds the recent section layout, built like the favourites section: a FrameLayout root with an
 * included grid wrapped by FragmentBaseGridBinding and a ProgressBar kept as a direct view.
 * inflate creates the tree and calls bind. bind checks both ids in order and either builds the
 * binding or throws naming the missing one.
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

public final class FragmentSectionRecentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentBaseGridBinding fragmentBaseGrid;

  /**
   * This field uses the same id as the progress view in FragmentRecentBinding, but here it is
   * bound as a ProgressBar, not a LayoutProgressMiniBinding.
   */
  @NonNull
  public final ProgressBar fragmentRecentProgress;

  private FragmentSectionRecentBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentBaseGridBinding fragmentBaseGrid,
      @NonNull ProgressBar fragmentRecentProgress) {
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
  public static FragmentSectionRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSectionRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached, with the parent's layout params; it is added only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_section_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSectionRecentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.fragment_base_grid;
      View fragmentBaseGrid = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBaseGrid == null) {
        break missingId;
      }
      // The grid binding is created before the progress bar is checked, so it is dropped if that
      // second lookup fails.
      FragmentBaseGridBinding binding_fragmentBaseGrid = FragmentBaseGridBinding.bind(fragmentBaseGrid);

      id = R.id.fragment_recent_progress;
      ProgressBar fragmentRecentProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRecentProgress == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a FrameLayout.
      return new FragmentSectionRecentBinding((FrameLayout) rootView, binding_fragmentBaseGrid,
          fragmentRecentProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
