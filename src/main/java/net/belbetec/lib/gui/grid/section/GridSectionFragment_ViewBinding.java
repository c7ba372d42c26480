/*
 * Binds GridSectionFragment's recycler, swipe-to-refresh container and header image under the
 * given root view, after the base grid bindings. unbind nulls these three fields and then calls
 * the base unbind, which also clears the empty view.
 */
package net.belbetec.lib.gui.grid.section;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;
import net.belbetec.lib.gui.grid.base.BaseGridFragment_ViewBinding;

public class GridSectionFragment_ViewBinding extends BaseGridFragment_ViewBinding {
  private GridSectionFragment target;

  @UiThread
  public GridSectionFragment_ViewBinding(GridSectionFragment target, View source) {
    super(target, source);

    this.target = target;

    // The fragment_grid_recycler id is looked up here as well as in the base constructor, so both
    // lookups must find a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_grid_recycler, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_grid_section_swipe_container, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // headerImage must be a WebImageView, and any other view type under header_image makes the
    // lookup throw.
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'headerImage'", WebImageView.class);
  }

  @Override
  public void unbind() {
    GridSectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.headerImage = null;

    super.unbind();
  }
}
