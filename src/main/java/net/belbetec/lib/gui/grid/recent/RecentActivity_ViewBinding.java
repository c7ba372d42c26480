/*
 * Binds five views of RecentActivity under a root view: the parent layout, the tab bar, the view
 * pager, and the two LinearLayouts that hold the tabs and the progress indicator. The superclass
 * constructor runs first. unbind is a one-shot teardown that nulls these five fields and only then
 * calls the superclass unbind.
 */
package net.belbetec.lib.gui.grid.recent;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.belbetec.lib.R;
import net.belbetec.lib.gui.common.BaseActivity_ViewBinding;

public class RecentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RecentActivity target;

  @UiThread
  public RecentActivity_ViewBinding(RecentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentActivity_ViewBinding(RecentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.parentLayout = Utils.findRequiredView(source, R.id.recent_activity_parent_layout, "field 'parentLayout'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_recent_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.contentViewPager = Utils.findRequiredViewAsType(source, R.id.activity_recent_content_viewpager, "field 'contentViewPager'", ViewPager.class);
    // The tab and progress containers are both required, so a layout that lacks either id makes
    // construction throw instead of leaving the field null.
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.activity_recent_tab_container, "field 'tabContainer'", LinearLayout.class);
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.activity_recent_progress_container, "field 'progressContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecentActivity target = this.target;
    // A null target means an earlier unbind already ran, and this guard turns a double unbind into
    // an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.tabLayout = null;
    target.contentViewPager = null;
    target.tabContainer = null;
    target.progressContainer = null;

    super.unbind();
  }
}
