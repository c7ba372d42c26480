/*
 * Binds FavoritesSectionFragment's ProgressBar after the base grid bindings; unlike
 * FavoritesFragment, this progress field is typed ProgressBar rather than FrameLayout. unbind
 * nulls it and then runs the base unbind, and a second call throws.
 */
package net.belbetec.lib.gui.grid.section;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import net.belbetec.lib.R;
import net.belbetec.lib.gui.grid.base.BaseGridFragment_ViewBinding;

public class FavoritesSectionFragment_ViewBinding extends BaseGridFragment_ViewBinding {
  private FavoritesSectionFragment target;

  @UiThread
  public FavoritesSectionFragment_ViewBinding(FavoritesSectionFragment target, View source) {
    super(target, source);

    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.fragment_favorite_progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FavoritesSectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;

    super.unbind();
  }
}
