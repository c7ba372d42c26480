/*
 * Binds the grid fragment's recycler and empty label from the inflated layout, and clears both on
 * unbind. The constructor looks each view up by id and type, so a missing or wrongly typed view
 * fails the binding at construction. unbind works only once per binding.
 */
package net.belbetec.app.gui.grid.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.R;

public class BaseGridFragment_ViewBinding implements Unbinder {
  private BaseGridFragment target;

  @UiThread
  public BaseGridFragment_ViewBinding(BaseGridFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_grid_recycler, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.fragment_content_empty, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseGridFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
  }
}
