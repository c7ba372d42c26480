/*
 * Wires the five views of a channel card into the holder: image, title, counter, lock icon and
 * root layout. Unbind releases them. Unlike the movie and stream cards, the root here is looked up
 * as a RelativeLayout, so the card layout must keep that class at the root id or construction
 * fails.
 */
package net.belbetec.app.gui.grid.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;

public class FlexGridSectionAdapter$ItemLiveViewHolder_ViewBinding implements Unbinder {
  private FlexGridSectionAdapter.ItemLiveViewHolder target;

  @UiThread
  public FlexGridSectionAdapter$ItemLiveViewHolder_ViewBinding(FlexGridSectionAdapter.ItemLiveViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.card_channel_image, "field 'image'", WebImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.card_channel_title, "field 'title'", TextView.class);
    target.playCounter = Utils.findRequiredViewAsType(source, R.id.card_channel_play_counter, "field 'playCounter'", TextView.class);
    target.imageLockState = Utils.findRequiredViewAsType(source, R.id.card_channel_lock_state, "field 'imageLockState'", ImageView.class);
    // The holder field is typed RelativeLayout, which is why this lookup checks the class instead
    // of taking a plain View.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_channel, "field 'cardView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlexGridSectionAdapter.ItemLiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.playCounter = null;
    target.imageLockState = null;
    target.cardView = null;
  }
}
