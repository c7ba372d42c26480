/*
 * Wraps the activity_play365_main layout, whose root is itself a FragmentContainerView, in a
 * binding object: inflate builds the view tree and passes it to bind, which casts the root and
 * keeps that one view both as the root and as mainFragment.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.net.lib_play365.R;

public final class ActivityPlay365MainBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView mainFragment;

  private ActivityPlay365MainBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView mainFragment) {
    this.rootView = rootView;
    this.mainFragment = mainFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlay365MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlay365MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, so the parent only supplies layout params; the
    // attaching is done by hand next, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_play365_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlay365MainBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root view is the fragment container itself, so no child lookup by ID is needed.
    FragmentContainerView mainFragment = (FragmentContainerView) rootView;

    return new ActivityPlay365MainBinding((FragmentContainerView) rootView, mainFragment);
  }
}
