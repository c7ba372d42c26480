/*
 * Binds the settings screen, a LinearLayout root holding a TabLayout and a ViewPager. inflate
 * creates the tree from R.layout.fragment_settings and forwards the root to bind. bind finds the
 * tabs, then the pager, and either returns a binding holding both or throws naming the id it could
 * not find.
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

import com.google.android.material.tabs.TabLayout;

import net.belbetec.lib.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout fragmentSettingsTabLayout;

  @NonNull
  public final ViewPager fragmentSettingsViewpager;

  /**
   * Private; instances come only from bind, after both views have been found.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout fragmentSettingsTabLayout,
      @NonNull ViewPager fragmentSettingsViewpager) {
    this.rootView = rootView;
    this.fragmentSettingsTabLayout = fragmentSettingsTabLayout;
    this.fragmentSettingsViewpager = fragmentSettingsViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached with the parent's layout params; attaching below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.fragment_settings_tab_layout;
      TabLayout fragmentSettingsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsTabLayout == null) {
        break missingId;
      }

      // Reached only after the tab layout was found; if the pager is missing, id is
      // R.id.fragment_settings_viewpager when the message is built.
      id = R.id.fragment_settings_viewpager;
      ViewPager fragmentSettingsViewpager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsViewpager == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new FragmentSettingsBinding((LinearLayout) rootView, fragmentSettingsTabLayout,
          fragmentSettingsViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
