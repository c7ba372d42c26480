/*
 * Connects the single image view of an application card to its holder and later releases it. The
 * constructor looks the view up in the given root by id and stores it on the holder, and unbind
 * clears the holder's field.
 */
package net.belbetec.app.gui.grid.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;

public class FlexGridSectionAdapter$AppViewHolder_ViewBinding implements Unbinder {
  private FlexGridSectionAdapter.AppViewHolder target;

  @UiThread
  public FlexGridSectionAdapter$AppViewHolder_ViewBinding(FlexGridSectionAdapter.AppViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.card_application_image, "field 'image'", WebImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlexGridSectionAdapter.AppViewHolder target = this.target;
    // A second call finds target already null and throws, so the holder's field is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
