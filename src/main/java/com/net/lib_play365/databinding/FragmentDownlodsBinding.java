/*
 * Wraps the fragment_downlods layout, whose root is a FrameLayout with no child fields. Both
 * inflate overloads end in bind, which rejects a null view and casts it to FrameLayout. getRoot
 * then returns that same view.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.net.lib_play365.R;

public final class FragmentDownlodsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentDownlodsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownlodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownlodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params, and attaching happens only
    // through addView below. A true attachToParent with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.fragment_downlods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownlodsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentDownlodsBinding((FrameLayout) rootView);
  }
}
