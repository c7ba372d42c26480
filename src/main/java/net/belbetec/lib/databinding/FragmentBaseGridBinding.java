/*
 * Binds the fragment_base_grid layout, a FrameLayout root holding an AppCompatTextView and a
 * RecyclerView, as two non-null fields. inflate creates the view tree and hands it to bind, which
 * looks up both IDs and either returns the binding or throws a NullPointerException naming the
 * first missing ID.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class FragmentBaseGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView fragmentContentEmpty;

  @NonNull
  public final RecyclerView fragmentGridRecycler;

  private FragmentBaseGridBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView fragmentContentEmpty,
      @NonNull RecyclerView fragmentGridRecycler) {
    this.rootView = rootView;
    this.fragmentContentEmpty = fragmentContentEmpty;
    this.fragmentGridRecycler = fragmentGridRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; it is added below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_base_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseGridBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID that was missing.
    int id;
    missingId: {
      // Searched first; if both views are missing, only this ID is reported.
      id = R.id.fragment_content_empty;
      AppCompatTextView fragmentContentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContentEmpty == null) {
        break missingId;
      }

      id = R.id.fragment_grid_recycler;
      RecyclerView fragmentGridRecycler = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGridRecycler == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a FrameLayout.
      return new FragmentBaseGridBinding((FrameLayout) rootView, fragmentContentEmpty,
          fragmentGridRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
