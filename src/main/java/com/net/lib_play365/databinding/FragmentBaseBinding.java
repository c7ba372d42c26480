/*
 * Wraps fragment_base, a FrameLayout with an app bar, toolbar, toolbar text, drawer, menu
 * container, content frame, bottom navigation bar and an offline notice, in one object with a
 * field per view. inflate creates the layout and hands its root to bind, which can also take a
 * view inflated elsewhere. bind finds the eight views by id in a fixed order and either returns
 * the full binding or throws, naming the first id not found.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.net.lib_play365.R;

public final class FragmentBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout menuContent;

  @NonNull
  public final BottomNavigationView navigationView;

  @NonNull
  public final TextView offlineNotif;

  @NonNull
  public final TextView textToolbar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after checking every view, so none of the fields is null.
   */
  private FragmentBaseBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbarLayout,
      @NonNull FrameLayout content, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout menuContent, @NonNull BottomNavigationView navigationView,
      @NonNull TextView offlineNotif, @NonNull TextView textToolbar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.content = content;
    this.drawerLayout = drawerLayout;
    this.menuContent = menuContent;
    this.navigationView = navigationView;
    this.offlineNotif = offlineNotif;
    this.textToolbar = textToolbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. Any attaching happens on
    // the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups stop at the first null. For example, if content is missing, appbarLayout has been
    // found, id is R.id.content, and drawer_layout and the rest are never searched.
    missingId: {
      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The R.id names keep the layout's spelling (drawer_layout, menu_content, offline_notif),
      // while the fields use camel case.
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.menu_content;
      LinearLayout menuContent = ViewBindings.findChildViewById(rootView, id);
      if (menuContent == null) {
        break missingId;
      }

      id = R.id.navigationView;
      BottomNavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.offline_notif;
      TextView offlineNotif = ViewBindings.findChildViewById(rootView, id);
      if (offlineNotif == null) {
        break missingId;
      }

      id = R.id.text_toolbar;
      TextView textToolbar = ViewBindings.findChildViewById(rootView, id);
      if (textToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException unless the given root is a FrameLayout.
      return new FragmentBaseBinding((FrameLayout) rootView, appbarLayout, content, drawerLayout,
          menuContent, navigationView, offlineNotif, textToolbar, toolbar);
    }
    // Turns the numeric id into its resource name, one ending in id/toolbar for example, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
