/*
 * Wraps fragment_creator_content, a ConstraintLayout holding a RecyclerView and a TextView for an
 * empty message, in one object. inflate builds the layout and passes its root to bind. bind finds
 * both views by id and throws, naming the first one that is missing.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

public final class FragmentCreatorContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageEmptyView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only bind constructs this, after both lookups succeed.
   */
  private FragmentCreatorContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageEmptyView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.messageEmptyView = messageEmptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatorContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatorContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the returned view. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_creator_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatorContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // messageEmptyView is checked first, so if both views are missing, the error names
    // messageEmptyView.
    missingId: {
      id = R.id.messageEmptyView;
      TextView messageEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (messageEmptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // ClassCastException unless the root is a ConstraintLayout.
      return new FragmentCreatorContentBinding((ConstraintLayout) rootView, messageEmptyView,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
