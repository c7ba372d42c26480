/*
 * Holds only the LinearLayout root of R.layout.item_login_navigation_drawer. inflate builds the
 * tree, and bind checks the root for null and casts it without looking up any child views.
 */
package net.belbetec.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.belbetec.lib.R;

/**
 * View binding for res/layout/item_login_navigation_drawer.xml
 */
public final class ItemLoginNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemLoginNavigationDrawerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoginNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoginNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_login_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoginNavigationDrawerBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds; the check makes a null argument fail here rather than
    // yield a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemLoginNavigationDrawerBinding((LinearLayout) rootView);
  }
}
