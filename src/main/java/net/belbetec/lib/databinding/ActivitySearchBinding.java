/*
 * Binds the activity_search layout, whose LinearLayout root contains a search field with back and
 * clear buttons, two TabLayouts, a ViewPager, a FrameLayout for empty content, a toolbar and an
 * included progress layout. inflate creates the tree and hands the root to bind. bind finds each
 * of the ten children in field order and constructs the holder only when all are present. The
 * first absent ID ends the lookups and is reported in a NullPointerException.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import net.belbetec.lib.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activitySearchContainer;

  @NonNull
  public final ViewPager activitySearchContentViewpager;

  /**
   * Binding of an included layout rather than a view; the inclusion's inner views are reached
   * through this object.
   */
  @NonNull
  public final LayoutProgressMiniBinding activitySearchProgressLayout;

  @NonNull
  public final TabLayout activitySearchTabLayout;

  /**
   * Both tab layouts are required: bind fails if either ID is absent, so the inflated layout must
   * declare both IDs.
   */
  @NonNull
  public final TabLayout activityTabletSearchTabLayout;

  @NonNull
  public final AppCompatImageView searchActivityBackButton;

  @NonNull
  public final AppCompatImageView searchActivityClearButton;

  @NonNull
  public final EditText searchActivitySearchField;

  @NonNull
  public final FrameLayout searchContentEmpty;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; callers obtain instances through inflate or bind, which supply a found view for every
   * parameter.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activitySearchContainer,
      @NonNull ViewPager activitySearchContentViewpager,
      @NonNull LayoutProgressMiniBinding activitySearchProgressLayout,
      @NonNull TabLayout activitySearchTabLayout,
      @NonNull TabLayout activityTabletSearchTabLayout,
      @NonNull AppCompatImageView searchActivityBackButton,
      @NonNull AppCompatImageView searchActivityClearButton,
      @NonNull EditText searchActivitySearchField, @NonNull FrameLayout searchContentEmpty,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activitySearchContainer = activitySearchContainer;
    this.activitySearchContentViewpager = activitySearchContentViewpager;
    this.activitySearchProgressLayout = activitySearchProgressLayout;
    this.activitySearchTabLayout = activitySearchTabLayout;
    this.activityTabletSearchTabLayout = activityTabletSearchTabLayout;
    this.searchActivityBackButton = searchActivityBackButton;
    this.searchActivityClearButton = searchActivityClearButton;
    this.searchActivitySearchField = searchActivitySearchField;
    this.searchContentEmpty = searchContentEmpty;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is added by addView after inflation,
    // which requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the view that was not
    // found.
    missingId: {
      id = R.id.activity_search_container;
      LinearLayout activitySearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (activitySearchContainer == null) {
        break missingId;
      }

      id = R.id.activity_search_content_viewpager;
      ViewPager activitySearchContentViewpager = ViewBindings.findChildViewById(rootView, id);
      if (activitySearchContentViewpager == null) {
        break missingId;
      }

      // Included layout: located as a generic View first and then wrapped by
      // LayoutProgressMiniBinding.bind, which resolves the views inside it.
      id = R.id.activity_search_progress_layout;
      View activitySearchProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (activitySearchProgressLayout == null) {
        break missingId;
      }
      LayoutProgressMiniBinding binding_activitySearchProgressLayout = LayoutProgressMiniBinding.bind(activitySearchProgressLayout);

      id = R.id.activity_search_tab_layout;
      TabLayout activitySearchTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (activitySearchTabLayout == null) {
        break missingId;
      }

      id = R.id.activity_tablet_search_tab_layout;
      TabLayout activityTabletSearchTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityTabletSearchTabLayout == null) {
        break missingId;
      }

      id = R.id.search_activity_back_button;
      AppCompatImageView searchActivityBackButton = ViewBindings.findChildViewById(rootView, id);
      if (searchActivityBackButton == null) {
        break missingId;
      }

      id = R.id.search_activity_clear_button;
      AppCompatImageView searchActivityClearButton = ViewBindings.findChildViewById(rootView, id);
      if (searchActivityClearButton == null) {
        break missingId;
      }

      id = R.id.search_activity_search_field;
      EditText searchActivitySearchField = ViewBindings.findChildViewById(rootView, id);
      if (searchActivitySearchField == null) {
        break missingId;
      }

      id = R.id.search_content_empty;
      FrameLayout searchContentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (searchContentEmpty == null) {
        break missingId;
      }

      // Looked up last, so if both this and an earlier view are absent, the earlier ID is the one
      // reported.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the layout's top view is a LinearLayout.
      return new ActivitySearchBinding((LinearLayout) rootView, activitySearchContainer,
          activitySearchContentViewpager, binding_activitySearchProgressLayout, activitySearchTabLayout,
          activityTabletSearchTabLayout, searchActivityBackButton, searchActivityClearButton,
          searchActivitySearchField, searchContentEmpty, toolbar);
    }
    // getResourceName yields a name of the form package:type/entry, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
