/*
 * Adds RecentSectionFragment's ProgressBar, found under fragment_recent_progress, to the base grid
 * bindings. RecentFragment binds that same id as a FrameLayout, so each typed lookup must match
 * the layout its own fragment inflates. unbind clears progress before the base teardown.
 */
package net.belbetec.lib.gui.grid.section;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import net.belbetec.lib.R;
import net.belbetec.lib.gui.grid.base.BaseGridFragment_ViewBinding;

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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;

    super.unbind();
  }
}
