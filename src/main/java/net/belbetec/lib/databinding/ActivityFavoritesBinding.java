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
import com.google.android.material.tabs.TabLayout;
import net.belbetec.lib.R;

/**
 * Holds the views of the activity_favorites layout: the included toolbar, the tabs and the pager of the
 * favourite sections.
 */
public final class ActivityFavoritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager activityFavoriteContentViewpager;

  @NonNull
  public final TabLayout activityFavoriteTabLayout;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private ActivityFavoritesBinding(@NonNull LinearLayout rootView, @NonNull ViewPager activityFavoriteContentViewpager, @NonNull TabLayout activityFavoriteTabLayout, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.activityFavoriteContentViewpager = activityFavoriteContentViewpager;
    this.activityFavoriteTabLayout = activityFavoriteTabLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent needs a non-null parent, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The root is added below so that the root itself is
    // bound.
    View root = inflater.inflate(R.layout.activity_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in declaration order and stops at the first one that is missing.
   */
  @NonNull
  public static ActivityFavoritesBinding bind(@NonNull View rootView) {
    // After a break, id names the view that was missing.
    int id;
    missingId: {
      id = R.id.activity_favorite_content_viewpager;
      ViewPager activityFavoriteContentViewpager = ViewBindings.findChildViewById(rootView, id);
      if (activityFavoriteContentViewpager == null) {
        break missingId;
      }

      id = R.id.activity_favorite_tab_layout;
      TabLayout activityFavoriteTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityFavoriteTabLayout == null) {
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
      return new ActivityFavoritesBinding((LinearLayout) rootView, activityFavoriteContentViewpager, activityFavoriteTabLayout, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
