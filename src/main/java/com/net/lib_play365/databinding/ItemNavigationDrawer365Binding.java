/*
 * Binds one navigation drawer item layout, holding an image, an indicator view and a text, to
 * typed final fields. bind checks all three ids in order and casts the root to LinearLayout only
 * after they are found. inflate inflates the layout without attaching it, adds it to the parent by
 * hand if asked, then runs bind.
 */
package com.net.lib_play365.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.net.lib_play365.R;

public final class ItemNavigationDrawer365Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemNavigationDrawerImage;

  /**
   * Declared as a plain View, so any view class carrying this id satisfies bind; only being absent
   * fails.
   */
  @NonNull
  public final View itemNavigationDrawerIndicator;

  @NonNull
  public final AppCompatTextView itemNavigationDrawerText;

  private ItemNavigationDrawer365Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemNavigationDrawerImage,
      @NonNull View itemNavigationDrawerIndicator,
      @NonNull AppCompatTextView itemNavigationDrawerText) {
    this.rootView = rootView;
    this.itemNavigationDrawerImage = itemNavigationDrawerImage;
    this.itemNavigationDrawerIndicator = itemNavigationDrawerIndicator;
    this.itemNavigationDrawerText = itemNavigationDrawerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationDrawer365Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationDrawer365Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_navigation_drawer365, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationDrawer365Binding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id and throws below.
    int id;
    missingId: {
      id = R.id.item_navigation_drawer_image;
      // The first id that returns null ends the search; for example, if the image is missing,
      // neither the indicator nor the text is looked up.
      ImageView itemNavigationDrawerImage = ViewBindings.findChildViewById(rootView, id);
      if (itemNavigationDrawerImage == null) {
        break missingId;
      }

      id = R.id.item_navigation_drawer_indicator;
      View itemNavigationDrawerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (itemNavigationDrawerIndicator == null) {
        break missingId;
      }

      id = R.id.item_navigation_drawer_text;
      AppCompatTextView itemNavigationDrawerText = ViewBindings.findChildViewById(rootView, id);
      if (itemNavigationDrawerText == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a LinearLayout throws ClassCastException
      // after all three lookups have passed.
      return new ItemNavigationDrawer365Binding((LinearLayout) rootView, itemNavigationDrawerImage,
          itemNavigationDrawerIndicator, itemNavigationDrawerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see an unchecked NullPointerException whose message ends with the resource name of
    // the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
