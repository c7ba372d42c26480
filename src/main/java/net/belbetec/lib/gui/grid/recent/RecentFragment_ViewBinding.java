/*
 * Binds RecentFragment's FrameLayout progress view on top of the base grid bindings, using the
 * root view the caller passes in. Teardown clears progress first and then lets the base class
 * clear the recycler and empty views.
 */
package net.belbetec.lib.gui.grid.recent;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import net.belbetec.lib.R;
import net.belbetec.lib.gui.grid.base.BaseGridFragment_ViewBinding;

public class RecentFragment_ViewBinding extends BaseGridFragment_ViewBinding {
  private RecentFragment target;

  @UiThread
  public RecentFragment_ViewBinding(RecentFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing fragment_recent_progress view, or one that is not a FrameLayout, throws during
    // construction.
    target.progress = Utils.findRequiredViewAsType(source, R.id.fragment_recent_progress, "field 'progress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RecentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;

    super.unbind();
  }
}
