/*
 * Binds the activity_series layout, a RelativeLayout root holding a FrameLayout container and an
 * included toolbar. bind finds the container, then the toolbar inclusion, which it wraps with
 * ToolbarBinding. It throws a NullPointerException naming the first missing ID. inflate builds the
 * tree and calls bind.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.lib.R;

public final class ActivitySeriesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout seriesActivityContainer;

  /**
   * Binding of the included toolbar layout; the toolbar's own views are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  private ActivitySeriesBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout seriesActivityContainer, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.seriesActivityContainer = seriesActivityContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeriesBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id set to the ID that was not found.
    missingId: {
      id = R.id.series_activity_container;
      FrameLayout seriesActivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (seriesActivityContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so ToolbarBinding.bind always receives a found
      // view.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // The root is cast, not looked up; a root that is not a RelativeLayout throws
      // ClassCastException.
      return new ActivitySeriesBinding((RelativeLayout) rootView, seriesActivityContainer,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
