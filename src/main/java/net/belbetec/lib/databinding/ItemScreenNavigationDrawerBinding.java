/*
 * Binds the image, indicator and text views of the R.layout.item_screen_navigation_drawer layout.
 * inflate builds the tree, bind finds the three views by id in that order, and the private
 * constructor keeps them in final fields next to the LinearLayout root. The first missing id ends
 * the lookup with a NullPointerException naming it.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

/**
 * View binding for res/layout/item_screen_navigation_drawer.xml
 */
public final class ItemScreenNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as WebImageView from net.belbetec.app.widget, so the view with this id must be that
   * class or a subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final WebImageView itemNavigationDrawerImage;

  /**
   * Typed as plain View, so any view class satisfies the lookup.
   */
  @NonNull
  public final View itemNavigationDrawerIndicator;

  @NonNull
  public final AppCompatTextView itemNavigationDrawerText;

  private ItemScreenNavigationDrawerBinding(@NonNull LinearLayout rootView,
      @NonNull WebImageView itemNavigationDrawerImage,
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
  public static ItemScreenNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScreenNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_screen_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScreenNavigationDrawerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id always names the lookup in progress, so a layout lacking both the indicator and the text
    // reports only the indicator.
    missingId: {
      id = R.id.item_navigation_drawer_image;
      WebImageView itemNavigationDrawerImage = ViewBindings.findChildViewById(rootView, id);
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

      return new ItemScreenNavigationDrawerBinding((LinearLayout) rootView,
          itemNavigationDrawerImage, itemNavigationDrawerIndicator, itemNavigationDrawerText);
    }
    // The message carries the full resource name in package:type/entry form, for example ending in
    // :id/item_navigation_drawer_text when only the text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
