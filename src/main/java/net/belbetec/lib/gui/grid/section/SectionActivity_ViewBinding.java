/*
 * Binds SectionActivity's two optional title views under a root view, which defaults to the
 * window's decor view, after the superclass bindings. Either field stays null when the layout
 * lacks its id, so code that uses them has to allow for null. unbind clears both fields and then
 * calls the superclass unbind.
 */
package net.belbetec.lib.gui.grid.section;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import net.belbetec.lib.R;
import net.belbetec.lib.gui.common.BaseActivity_ViewBinding;

public class SectionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SectionActivity target;

  @UiThread
  public SectionActivity_ViewBinding(SectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SectionActivity_ViewBinding(SectionActivity target, View source) {
    super(target, source);

    this.target = target;

    // findOptionalViewAsType returns null for an absent id instead of throwing, but it still fails
    // if the view it finds is not an AppCompatTextView.
    target.titleTabletActionBar = Utils.findOptionalViewAsType(source, R.id.titleTabletActionBar, "field 'titleTabletActionBar'", AppCompatTextView.class);
    target.customToolbarTitle = Utils.findOptionalViewAsType(source, R.id.customToolbarTitle, "field 'customToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTabletActionBar = null;
    target.customToolbarTitle = null;

    super.unbind();
  }
}
