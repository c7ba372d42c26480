/*
 * Binds the recent-section progress bar on top of the base grid bindings. The lookup is required,
 * so a layout without this id fails at bind time. Unbind clears the field, then the base bindings,
 * and throws if called a second time.
 */
package net.belbetec.app.gui.grid.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.grid.base.BaseGridFragment_ViewBinding;

public class RecentSectionFragment_ViewBinding extends BaseGridFragment_ViewBinding {

    private RecentSectionFragment target;

    @UiThread
    public RecentSectionFragment_ViewBinding(RecentSectionFragment target, View source) {
        super(target, source);
        this.target = target;

        target.progress = Utils.findRequiredViewAsType(source, R.id.fragment_recent_progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        RecentSectionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.progress = null;

        super.unbind();
    }
}
