/*
 * Adds FavoritesFragment's FrameLayout progress view to the grid bindings made by
 * BaseGridFragment_ViewBinding, whose constructor runs first so the recycler and empty views are
 * set. unbind clears progress and then defers to the base unbind, which nulls the rest.
 */
package net.belbetec.lib.gui.grid.favorite;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import net.belbetec.lib.R;
import net.belbetec.lib.gui.grid.base.BaseGridFragment_ViewBinding;

public class FavoritesFragment_ViewBinding extends BaseGridFragment_ViewBinding {
  private FavoritesFragment target;

  @UiThread
  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    super(target, source);

    this.target = target;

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
