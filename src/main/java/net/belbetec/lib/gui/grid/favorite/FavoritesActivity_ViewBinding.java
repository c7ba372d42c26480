/*
 * Binds FavoritesActivity's parent layout, tab bar and view pager under a root view, which
 * defaults to the window's decor view, after the superclass binds its share. unbind drops these
 * three references and then calls the superclass unbind, so teardown runs in the reverse order of
 * binding.
 */
package net.belbetec.lib.gui.grid.favorite;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.belbetec.lib.R;
import net.belbetec.lib.gui.common.BaseActivity_ViewBinding;

public class FavoritesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FavoritesActivity target;

  @UiThread
  public FavoritesActivity_ViewBinding(FavoritesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoritesActivity_ViewBinding(FavoritesActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView returns a plain View, so parentLayout gets no cast, unlike the typed
    // lookups below; a missing id still throws.
    target.parentLayout = Utils.findRequiredView(source, R.id.activity_favorite_parent_layout, "field 'parentLayout'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_favorite_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.contentViewPager = Utils.findRequiredViewAsType(source, R.id.activity_favorite_content_viewpager, "field 'contentViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FavoritesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared makes any repeated unbind fail at the check
    // above.
    this.target = null;

    target.parentLayout = null;
    target.tabLayout = null;
    target.contentViewPager = null;

    super.unbind();
  }
}
