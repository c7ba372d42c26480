/*
 * Binds a settings fragment's tab layout and view pager from its inflated view by resource id, and
 * unbind clears both fields; a second unbind throws IllegalStateException because target is nulled
 * on the first call.
 */
package net.belbetec.lib.gui.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.belbetec.lib.R;

public class SettingsFragment_ViewBinding implements Unbinder {

  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view is not of the given type, so the layout
    // must keep both ids.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_settings_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_settings_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }

}
