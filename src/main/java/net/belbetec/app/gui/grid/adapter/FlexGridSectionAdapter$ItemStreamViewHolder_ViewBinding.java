/*
 * Stores the image, title, counter, lock icon and card root of a stream card on its holder and
 * nulls them on unbind. Each lookup targets a card_stream id, so the layout passed in must contain
 * all five or construction throws.
 */
package net.belbetec.app.gui.grid.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;

public class FlexGridSectionAdapter$ItemStreamViewHolder_ViewBinding implements Unbinder {
  private FlexGridSectionAdapter.ItemStreamViewHolder target;

  @UiThread
  public FlexGridSectionAdapter$ItemStreamViewHolder_ViewBinding(FlexGridSectionAdapter.ItemStreamViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.card_stream_image, "field 'image'", WebImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.card_stream_title, "field 'title'", TextView.class);
    target.playCounter = Utils.findRequiredViewAsType(source, R.id.card_stream_play_counter, "field 'playCounter'", TextView.class);
    target.imageLockState = Utils.findRequiredViewAsType(source, R.id.card_stream_lock_state, "field 'imageLockState'", ImageView.class);
    // Only the root's existence is checked, not its class.
    target.cardView = Utils.findRequiredView(source, R.id.card_stream, "field 'cardView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FlexGridSectionAdapter.ItemStreamViewHolder target = this.target;
    // Guards against clearing twice; target is set to null before the fields, so the guard trips
    // on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.playCounter = null;
    target.imageLockState = null;
    target.cardView = null;
  }
}
