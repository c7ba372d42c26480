/*
 * Binds this fragment's grid, refresh container and header image on top of the base grid bindings.
 * Each lookup is required, so a layout without one of these ids fails at bind time. Unbind clears
 * the fields before the base bindings and fails on a second call.
 */
package net.belbetec.app.gui.grid.section;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.gui.grid.base.BaseGridFragment_ViewBinding;

public class GridSectionFragment_ViewBinding extends BaseGridFragment_ViewBinding {

    private GridSectionFragment target;

    @UiThread
    public GridSectionFragment_ViewBinding(GridSectionFragment target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup checks both that the id is present and that the view is of the given class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_grid_recycler, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_grid_section_swipe_container, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.headerImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'headerImage'", WebImageView.class);
    }

    @Override
    public void unbind() {
        GridSectionFragment target = this.target;
        // Because target is cleared before the fields, a second unbind throws
        // IllegalStateException instead of running again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.headerImage = null;

        // The subclass fields are cleared first; then the base class clears its own.
        super.unbind();
    }
}
