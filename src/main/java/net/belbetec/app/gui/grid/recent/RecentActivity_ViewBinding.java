/*
 * Connects the five @BindView fields of RecentActivity to views in its layout by id, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as the root for
 * the lookup.
 */
package net.belbetec.app.gui.grid.recent;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.BaseActivity_ViewBinding;

public class RecentActivity_ViewBinding extends BaseActivity_ViewBinding {
    private RecentActivity target;

    @UiThread
    public RecentActivity_ViewBinding(RecentActivity target) {
        // The decor view is the root of the whole window, so every id in the activity layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecentActivity_ViewBinding(RecentActivity target, View source) {
        super(target, source);

        this.target = target;

        // A required lookup fails when the layout has no view with this id, so a missing view
        // shows up at binding time rather than later as a null field.
        target.parentLayout = Utils.findRequiredView(source, R.id.recent_activity_parent_layout, "field 'parentLayout'");
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_recent_tab_layout, "field 'tabLayout'", TabLayout.class);
        target.contentViewPager = Utils.findRequiredViewAsType(source, R.id.activity_recent_content_viewpager, "field 'contentViewPager'", ViewPager.class);
        target.tabContainer = Utils.findRequiredViewAsType(source, R.id.activity_recent_tab_container, "field 'tabContainer'", LinearLayout.class);
        target.progressContainer = Utils.findRequiredViewAsType(source, R.id.activity_recent_progress_container, "field 'progressContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RecentActivity target = this.target;
        // A second unbind call throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the activity's view references after unbinding.
        target.parentLayout = null;
        target.tabLayout = null;
        target.contentViewPager = null;
        target.tabContainer = null;
        target.progressContainer = null;

        // The base class is unbound after this class's own fields are cleared.
        super.unbind();
    }
}
