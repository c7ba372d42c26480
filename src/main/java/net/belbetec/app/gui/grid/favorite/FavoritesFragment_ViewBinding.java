/*
 * Connects FavoritesFragment's progress FrameLayout by id on top of the base grid bindings.
 * Unbinding nulls that field before the base unbind runs, and a second unbind throws
 * IllegalStateException.
 */
package net.belbetec.app.gui.grid.favorite;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.grid.base.BaseGridFragment_ViewBinding;

public class FavoritesFragment_ViewBinding extends BaseGridFragment_ViewBinding {
  private FavoritesFragment target;

  @UiThread
  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    super(target, source);

    this.target = target;

    // Fails when the id is missing or the view found is not a FrameLayout.
    target.progress = Utils.findRequiredViewAsType(source, R.id.fragment_favorites_progress, "field 'progress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FavoritesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;

    super.unbind();
  }
}
