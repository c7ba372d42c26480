/*
 * Wraps the layout_progress_mini layout, whose root is a FrameLayout with no child views bound.
 * Because there is nothing to look up, bind only null-checks the root and casts it.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import net.belbetec.lib.R;

public final class LayoutProgressMiniBinding implements ViewBinding {
  private final FrameLayout rootView;

  private LayoutProgressMiniBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static LayoutProgressMiniBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutProgressMiniBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // A non-null parent is used only to build layout params here; adding to it happens below, so a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_progress_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutProgressMiniBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type than FrameLayout fails here with ClassCastException.
    return new LayoutProgressMiniBinding((FrameLayout) rootView);
  }
}
