/*
 * Gives typed access to the two views of the fragment_inbox layout: a swipe-menu recycler view and
 * a swipe-to-refresh layout, held under a FrameLayout root. inflate inflates the layout and passes
 * its root to bind. bind resolves both children by id, recycler first, and throws naming the first
 * one that is missing, so a returned instance has neither field null.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tubb.smrv.SwipeMenuRecyclerView;

import net.belbetec.lib.R;

public final class FragmentInboxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeMenuRecyclerView fragmentInboxRecyclerView;

  @NonNull
  public final SwipeRefreshLayout fragmentInboxSwipeRefreshLayout;

  private FragmentInboxBinding(@NonNull FrameLayout rootView,
      @NonNull SwipeMenuRecyclerView fragmentInboxRecyclerView,
      @NonNull SwipeRefreshLayout fragmentInboxSwipeRefreshLayout) {
    this.rootView = rootView;
    this.fragmentInboxRecyclerView = fragmentInboxRecyclerView;
    this.fragmentInboxSwipeRefreshLayout = fragmentInboxSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating so that the layout root, not the parent,
    // goes on to bind.
    View root = inflater.inflate(R.layout.fragment_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the error path with id still holding
    // the failing id.
    missingId: {
      id = R.id.fragment_inbox_recycler_view;
      SwipeMenuRecyclerView fragmentInboxRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInboxRecyclerView == null) {
        break missingId;
      }

      id = R.id.fragment_inbox_swipe_refresh_layout;
      SwipeRefreshLayout fragmentInboxSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInboxSwipeRefreshLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only once both children exist; another root type throws
      // ClassCastException.
      return new FragmentInboxBinding((FrameLayout) rootView, fragmentInboxRecyclerView,
          fragmentInboxSwipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
