/*
 * Connects the progress field of RecentFragment to its view by id on top of the base grid
 * bindings, and clears it on unbind. A second unbind call throws.
 */
package net.belbetec.app.gui.grid.recent;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.grid.base.BaseGridFragment_ViewBinding;

public class RecentFragment_ViewBinding extends BaseGridFragment_ViewBinding {
    private RecentFragment target;

    @UiThread
    public RecentFragment_ViewBinding(RecentFragment target, View source) {
        super(target, source);

        this.target = target;

        // A required lookup fails when the fragment layout has no view with this id.
        target.progress = Utils.findRequiredViewAsType(source, R.id.fragment_recent_progress, "field 'progress'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        RecentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The field is cleared before the base class unbinds its own fields.
        target.progress = null;

        super.unbind();
    }
}
