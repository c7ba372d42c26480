/*
 * Wraps the pagination layout, whose single view is a RecyclerView at the root, so bind has
 * nothing to search for and only validates and casts. The two inflate overloads differ only in
 * whether a parent supplies layout parameters and receives the view.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.net.lib_play365.R;

public final class PaginationLayoutBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Refers to the root itself; recyclerView and getRoot() return the same object.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private PaginationLayoutBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaginationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaginationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pagination_layout, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaginationLayoutBinding bind(@NonNull View rootView) {
    // A null argument would otherwise survive the casts and yield a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new PaginationLayoutBinding((RecyclerView) rootView, recyclerView);
  }
}
