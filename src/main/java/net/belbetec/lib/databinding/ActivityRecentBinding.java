/*
 * Binds the activity_recent layout: a LinearLayout root containing a content ViewPager, a tab
 * layout with its container, a progress container and an included toolbar. bind resolves the
 * children in field order and wraps the toolbar inclusion with ToolbarBinding. It returns the
 * holder only when every lookup succeeds; otherwise it reports the first missing ID. inflate
 * produces the view tree and delegates to bind.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import net.belbetec.app.widget.TypefaceTabLayout;
import net.belbetec.lib.R;

public final class ActivityRecentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager activityRecentContentViewpager;

  @NonNull
  public final LinearLayout activityRecentProgressContainer;

  @NonNull
  public final LinearLayout activityRecentTabContainer;

  @NonNull
  public final TypefaceTabLayout activityRecentTabLayout;

  /**
   * The same object as the root returned by getRoot, taken by casting rather than by a child
   * lookup.
   */
  @NonNull
  public final LinearLayout recentActivityParentLayout;

  /**
   * Binding of the included toolbar layout rather than a view; the toolbar's inner views are
   * reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  private ActivityRecentBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager activityRecentContentViewpager,
      @NonNull LinearLayout activityRecentProgressContainer,
      @NonNull LinearLayout activityRecentTabContainer,
      @NonNull TypefaceTabLayout activityRecentTabLayout,
      @NonNull LinearLayout recentActivityParentLayout, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.activityRecentContentViewpager = activityRecentContentViewpager;
    this.activityRecentProgressContainer = activityRecentProgressContainer;
    this.activityRecentTabContainer = activityRecentTabContainer;
    this.activityRecentTabLayout = activityRecentTabLayout;
    this.recentActivityParentLayout = recentActivityParentLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; when attachToParent is true the root is added by addView
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out of this block, skipping the return and reaching
    // the shared error at the end.
    missingId: {
      id = R.id.activity_recent_content_viewpager;
      ViewPager activityRecentContentViewpager = ViewBindings.findChildViewById(rootView, id);
      if (activityRecentContentViewpager == null) {
        break missingId;
      }

      id = R.id.activity_recent_progress_container;
      LinearLayout activityRecentProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityRecentProgressContainer == null) {
        break missingId;
      }

      id = R.id.activity_recent_tab_container;
      LinearLayout activityRecentTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityRecentTabContainer == null) {
        break missingId;
      }

      id = R.id.activity_recent_tab_layout;
      TypefaceTabLayout activityRecentTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityRecentTabLayout == null) {
        break missingId;
      }

      // Taken from the root by cast, so it cannot be missing and needs no null check. The cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout recentActivityParentLayout = (LinearLayout) rootView;

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The inclusion's own views are resolved by ToolbarBinding.bind, not by the lookups in this
      // method.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      return new ActivityRecentBinding((LinearLayout) rootView, activityRecentContentViewpager,
          activityRecentProgressContainer, activityRecentTabContainer, activityRecentTabLayout,
          recentActivityParentLayout, binding_toolbarLayout);
    }
    // id still holds the value from the last assignment before the break. For example, if only the
    // tab layout is absent, the message names activity_recent_tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
