package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.belbetec.lib.R;

/**
 * Holds the views of the activity_epg_grid layout: the guide toolbar with its back, search and calendar
 * buttons and titles, and the container of the guide fragment.
 */
public final class ActivityEpgGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout activityEpgGridContainer;

  @NonNull
  public final ImageButton epgToolbarButtonBack;

  @NonNull
  public final ImageButton epgToolbarButtonCalendar;

  @NonNull
  public final ImageButton epgToolbarButtonSearch;

  @NonNull
  public final AppCompatTextView epgToolbarCenterTitle;

  @NonNull
  public final AppCompatTextView epgToolbarTitleLeft;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from inflate or bind.
   */
  private ActivityEpgGridBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout activityEpgGridContainer, @NonNull ImageButton epgToolbarButtonBack, @NonNull ImageButton epgToolbarButtonCalendar, @NonNull ImageButton epgToolbarButtonSearch, @NonNull AppCompatTextView epgToolbarCenterTitle, @NonNull AppCompatTextView epgToolbarTitleLeft, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityEpgGridContainer = activityEpgGridContainer;
    this.epgToolbarButtonBack = epgToolbarButtonBack;
    this.epgToolbarButtonCalendar = epgToolbarButtonCalendar;
    this.epgToolbarButtonSearch = epgToolbarButtonSearch;
    this.epgToolbarCenterTitle = epgToolbarCenterTitle;
    this.epgToolbarTitleLeft = epgToolbarTitleLeft;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEpgGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent needs a non-null parent, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityEpgGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets the parent's layout params. Adding it separately
    // keeps the inflated root, not the parent, as the view that gets bound.
    View root = inflater.inflate(R.layout.activity_epg_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in declaration order and stops at the first one that is missing.
   */
  @NonNull
  public static ActivityEpgGridBinding bind(@NonNull View rootView) {
    // Holds the last id looked up, so after a break it names the view that was missing.
    int id;
    // Any break leaves this block without reaching the return and falls through to the error
    // below.
    missingId: {
      id = R.id.activity_epg_grid_container;
      FrameLayout activityEpgGridContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityEpgGridContainer == null) {
        break missingId;
      }

      id = R.id.epg_toolbar_button_back;
      ImageButton epgToolbarButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (epgToolbarButtonBack == null) {
        break missingId;
      }

      id = R.id.epg_toolbar_button_calendar;
      ImageButton epgToolbarButtonCalendar = ViewBindings.findChildViewById(rootView, id);
      if (epgToolbarButtonCalendar == null) {
        break missingId;
      }

      id = R.id.epg_toolbar_button_search;
      ImageButton epgToolbarButtonSearch = ViewBindings.findChildViewById(rootView, id);
      if (epgToolbarButtonSearch == null) {
        break missingId;
      }

      id = R.id.epg_toolbar_center_title;
      AppCompatTextView epgToolbarCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (epgToolbarCenterTitle == null) {
        break missingId;
      }

      id = R.id.epg_toolbar_title_left;
      AppCompatTextView epgToolbarTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (epgToolbarTitleLeft == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityEpgGridBinding((LinearLayout) rootView, activityEpgGridContainer, epgToolbarButtonBack, epgToolbarButtonCalendar, epgToolbarButtonSearch, epgToolbarCenterTitle, epgToolbarTitleLeft, toolbar);
    }
    // getResourceName gives the full "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
