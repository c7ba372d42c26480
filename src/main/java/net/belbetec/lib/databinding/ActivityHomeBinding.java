package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.belbetec.lib.R;

/**
 * Holds the views of the activity_home layout: the toolbar with its titles; the screen's fragment is added
 * to the root (home_root) below them.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customToolbarTitle;

  @NonNull
  public final LinearLayout homeRoot;

  @NonNull
  public final TextView titleTabletActionBar;

  @NonNull
  public final Toolbar toolbar;

  private ActivityHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView customToolbarTitle, @NonNull LinearLayout homeRoot, @NonNull TextView titleTabletActionBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.customToolbarTitle = customToolbarTitle;
    this.homeRoot = homeRoot;
    this.titleTabletActionBar = titleTabletActionBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent needs a non-null parent, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in declaration order and stops at the first one that is missing.
   */
  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // After a break, id names the view that was missing.
    int id;
    missingId: {
      id = R.id.custom_toolbar_title;
      TextView customToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarTitle == null) {
        break missingId;
      }

      // home_root is the layout's root itself, so it needs no lookup and cannot be missing. It is
      // the same object as rootView.
      LinearLayout homeRoot = (LinearLayout) rootView;

      id = R.id.title_tablet_action_bar;
      TextView titleTabletActionBar = ViewBindings.findChildViewById(rootView, id);
      if (titleTabletActionBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the casts here and for homeRoot throw
      // ClassCastException.
      return new ActivityHomeBinding((LinearLayout) rootView, customToolbarTitle, homeRoot, titleTabletActionBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
