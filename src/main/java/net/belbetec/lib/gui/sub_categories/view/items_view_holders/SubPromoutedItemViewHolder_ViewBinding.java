/*
 * Connects a SubPromoutedItemViewHolder's poster, large container, lock badge, and view-count icon
 * and label to the views of its item layout, and clears them on unbind.
 * SubAutoPlayItemViewHolder_ViewBinding extends this class. It builds on these five lookups and
 * calls this unbind at the end of its own, as CallSuper requires of every override.
 */
package net.belbetec.lib.gui.sub_categories.view.items_view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout;

import net.belbetec.lib.R;

public class SubPromoutedItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Private to this class, so a subclass keeps its own target reference and each binding checks
   * and clears its own.
   */
  private SubPromoutedItemViewHolder target;

  @UiThread
  public SubPromoutedItemViewHolder_ViewBinding(SubPromoutedItemViewHolder target, View source) {
    this.target = target;

    target.poster = Utils.findRequiredViewAsType(source, R.id.posterImageView, "field 'poster'", ImageView.class);
    target.bigItemContainer = Utils.findRequiredViewAsType(source, R.id.bigItemContainer, "field 'bigItemContainer'", RoundKornerFrameLayout.class);
    target.lockState = Utils.findRequiredViewAsType(source, R.id.card_channel_lock_state, "field 'lockState'", ImageView.class);
    target.viewsNumberIcon = Utils.findRequiredViewAsType(source, R.id.card_views_icon, "field 'viewsNumberIcon'", ImageView.class);
    target.viewsNumberTv = Utils.findRequiredViewAsType(source, R.id.card_views_number, "field 'viewsNumberTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubPromoutedItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the check above.
    this.target = null;

    target.poster = null;
    target.bigItemContainer = null;
    target.lockState = null;
    target.viewsNumberIcon = null;
    target.viewsNumberTv = null;
  }
}
