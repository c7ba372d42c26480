/*
 * Binds a section card's image, title and a container layout to its holder and clears them on
 * unbind. The container is fetched by the generic id container. The adapter attaches its own click
 * listener to it as well as to the card root.
 */
package net.belbetec.app.gui.grid.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;

public class FlexGridSectionAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private FlexGridSectionAdapter.SectionViewHolder target;

  @UiThread
  public FlexGridSectionAdapter$SectionViewHolder_ViewBinding(FlexGridSectionAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.card_section_image, "field 'image'", WebImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.card_section_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlexGridSectionAdapter.SectionViewHolder target = this.target;
    // A second unbind throws rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.container = null;
    target.title = null;
  }
}
