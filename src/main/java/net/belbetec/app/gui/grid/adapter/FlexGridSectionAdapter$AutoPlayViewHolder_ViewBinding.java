/*
 * Extends the promoted-card binding so an autoplay holder gets the promoted card's views plus its
 * data container and autoplay view. The superclass constructor runs first and fills the inherited
 * fields. Unbind clears this class's two fields before handing over to the superclass, which
 * clears the rest.
 */
package net.belbetec.app.gui.grid.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.autoplay.ui.BaseAutoPlayView;

public class FlexGridSectionAdapter$AutoPlayViewHolder_ViewBinding extends FlexGridSectionAdapter$ItemPromotedViewHolder_ViewBinding {
  /**
   * Kept apart from the superclass's own private target, so each level checks for its own repeated
   * unbind.
   */
  private FlexGridSectionAdapter.AutoPlayViewHolder target;

  @UiThread
  public FlexGridSectionAdapter$AutoPlayViewHolder_ViewBinding(FlexGridSectionAdapter.AutoPlayViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.promotedDataContainer = Utils.findRequiredViewAsType(source, R.id.promoted_data_container, "field 'promotedDataContainer'", LinearLayout.class);
    target.autoPlayView = Utils.findRequiredViewAsType(source, R.id.auto_play_view, "field 'autoPlayView'", BaseAutoPlayView.class);
  }

  @Override
  public void unbind() {
    FlexGridSectionAdapter.AutoPlayViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promotedDataContainer = null;
    target.autoPlayView = null;

    super.unbind();
  }
}
