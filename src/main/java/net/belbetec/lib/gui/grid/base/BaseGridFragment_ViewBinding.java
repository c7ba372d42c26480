/*
 * Looks up the grid fragment's RecyclerView and empty-state TextView under a given root view and
 * stores them in the fragment's fields, and unbind nulls them once. Subclass bindings call this
 * constructor first and this unbind last, which @CallSuper requires of overrides.
 */
package net.belbetec.lib.gui.grid.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.lib.R;

public class BaseGridFragment_ViewBinding implements Unbinder {
  private BaseGridFragment target;

  @UiThread
  public BaseGridFragment_ViewBinding(BaseGridFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_grid_recycler, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.fragment_content_empty, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseGridFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
  }
}
