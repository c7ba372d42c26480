package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.belbetec.lib.R;

/**
 * Holds the views of the activity_message_details layout: the included toolbar and the container of the
 * message fragment.
 */
public final class ActivityMessageDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout activityMessageDetailsContainer;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private ActivityMessageDetailsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout activityMessageDetailsContainer, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.activityMessageDetailsContainer = activityMessageDetailsContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent needs a non-null parent, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityMessageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_message_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in declaration order and stops at the first one that is missing.
   */
  @NonNull
  public static ActivityMessageDetailsBinding bind(@NonNull View rootView) {
    // After a break, id names the view that was missing.
    int id;
    missingId: {
      id = R.id.activity_message_details_container;
      FrameLayout activityMessageDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityMessageDetailsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Typed as View because toolbar_layout is an included layout that gets its own binding.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // ToolbarBinding.bind casts the included root to Toolbar, so that include must have a
      // Toolbar root.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityMessageDetailsBinding((LinearLayout) rootView, activityMessageDetailsContainer, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
