/*
 * Connects FavoritesActivity's parent layout, tab layout and view pager fields to their views by
 * id, and nulls them again on unbind. The Utils.findRequired lookups fail when an id is missing
 * and name the field in the message. The typed variants also check the view's class.
 */
package net.belbetec.app.gui.grid.favorite;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.BaseActivity_ViewBinding;

public class FavoritesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FavoritesActivity target;

  @UiThread
  public FavoritesActivity_ViewBinding(FavoritesActivity target) {
    // The single-argument form uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoritesActivity_ViewBinding(FavoritesActivity target, View source) {
    super(target, source);

    this.target = target;

    target.parentLayout = Utils.findRequiredView(source, R.id.activity_favorite_parent_layout, "field 'parentLayout'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_favorite_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.contentViewPager = Utils.findRequiredViewAsType(source, R.id.activity_favorite_content_viewpager, "field 'contentViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FavoritesActivity target = this.target;
    // The target is cleared right after this check, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.tabLayout = null;
    target.contentViewPager = null;

    // The activity's own fields are released first, then the base class releases its bindings.
    super.unbind();
  }
}
