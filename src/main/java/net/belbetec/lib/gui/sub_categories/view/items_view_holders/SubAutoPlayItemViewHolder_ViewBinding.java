/*
 * Binds the auto-play card views of a SubAutoPlayItemViewHolder on top of the promoted-item
 * binding it extends. The parent constructor fills the shared fields first, then four more are
 * looked up in the same source view. unbind clears these four before handing off to the parent,
 * which clears its own.
 */
package net.belbetec.lib.gui.sub_categories.view.items_view_holders;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout;

import net.belbetec.autoplay.ui.BaseAutoPlayView;
import net.belbetec.lib.R;

public class SubAutoPlayItemViewHolder_ViewBinding extends SubPromoutedItemViewHolder_ViewBinding {
  /**
   * Held only so unbind can reach the holder; it is null once unbound, which is how a second
   * unbind is detected.
   */
  private SubAutoPlayItemViewHolder target;

  @UiThread
  public SubAutoPlayItemViewHolder_ViewBinding(SubAutoPlayItemViewHolder target, View source) {
    // Runs first, so the poster, lock and view-count fields are set before the auto-play ones.
    // Java's type rules mean the target is also a SubPromoutedItemViewHolder.
    super(target, source);

    this.target = target;

    target.promotedDataContainer = Utils.findRequiredViewAsType(source, R.id.promoted_data_container, "field 'promotedDataContainer'", FrameLayout.class);
    target.autoPlayView = Utils.findRequiredViewAsType(source, R.id.auto_play_view, "field 'autoPlayView'", BaseAutoPlayView.class);
    target.autoplayContainer = Utils.findRequiredViewAsType(source, R.id.autoplay_container, "field 'autoplayContainer'", CardView.class);
    target.cardMovie = Utils.findRequiredViewAsType(source, R.id.card_movie, "field 'cardMovie'", RoundKornerFrameLayout.class);
  }

  @Override
  public void unbind() {
    SubAutoPlayItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promotedDataContainer = null;
    target.autoPlayView = null;
    target.autoplayContainer = null;
    target.cardMovie = null;

    // Required by the parent's CallSuper contract, and called last so the parent's own fields are
    // cleared after these.
    super.unbind();
  }
}
