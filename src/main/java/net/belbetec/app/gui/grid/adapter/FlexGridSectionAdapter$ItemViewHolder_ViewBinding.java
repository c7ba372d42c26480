/*
 * Fills the six views of a plain movie card, including its progress bar, into the holder and
 * clears them again on unbind. Unlike most of the other bindings, the class is final and its
 * unbind carries no CallSuper mark, as the final class cannot be extended. Construction fails if
 * any id is missing from the card layout or is bound to a view of another class.
 */
package net.belbetec.app.gui.grid.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;

public final class FlexGridSectionAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private FlexGridSectionAdapter.ItemViewHolder target;

  @UiThread
  public FlexGridSectionAdapter$ItemViewHolder_ViewBinding(FlexGridSectionAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.card_movie_image, "field 'image'", WebImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.card_movie_title, "field 'title'", TextView.class);
    target.playCounter = Utils.findRequiredViewAsType(source, R.id.card_movie_play_counter, "field 'playCounter'", TextView.class);
    target.imageLockState = Utils.findRequiredViewAsType(source, R.id.card_movie_lock_state, "field 'imageLockState'", ImageView.class);
    target.cardView = Utils.findRequiredView(source, R.id.card_movie, "field 'cardView'");
    // The progress bar must exist even for items with no saved position; the holder hides it at
    // bind time rather than the layout leaving it out.
    target.progress = Utils.findRequiredViewAsType(source, R.id.card_movie_progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FlexGridSectionAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.playCounter = null;
    target.imageLockState = null;
    target.cardView = null;
    target.progress = null;
  }
}
