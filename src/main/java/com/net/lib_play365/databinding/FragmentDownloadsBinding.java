/*
 * Wraps fragment_downloads, a RelativeLayout holding a RecyclerView and a LinearLayout shown when
 * there are no downloads, in one object. inflate builds the layout and hands its root to bind.
 * bind finds both children by id and throws, naming the first missing one.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

public final class FragmentDownloadsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView downloadsView;

  @NonNull
  public final LinearLayout noDownloads;

  /**
   * Private; bind calls it only once both views are found.
   */
  private FragmentDownloadsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView downloadsView, @NonNull LinearLayout noDownloads) {
    this.rootView = rootView;
    this.downloadsView = downloadsView;
    this.noDownloads = noDownloads;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root. Attaching afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_downloads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // downloads_view is looked up first. If it is missing, no_downloads is never searched and the
    // message ends in id/downloads_view.
    missingId: {
      id = R.id.downloads_view;
      RecyclerView downloadsView = ViewBindings.findChildViewById(rootView, id);
      if (downloadsView == null) {
        break missingId;
      }

      id = R.id.no_downloads;
      LinearLayout noDownloads = ViewBindings.findChildViewById(rootView, id);
      if (noDownloads == null) {
        break missingId;
      }

      // ClassCastException unless the root is a RelativeLayout.
      return new FragmentDownloadsBinding((RelativeLayout) rootView, downloadsView, noDownloads);
    }
    // Turns id into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
