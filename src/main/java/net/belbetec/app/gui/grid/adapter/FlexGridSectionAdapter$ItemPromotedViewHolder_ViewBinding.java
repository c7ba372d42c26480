/*
 * Binds the views of a promoted movie card to its holder and clears them when unbound: image,
 * title, promotional text, lock icon and card root. The class is open to extension. The autoplay
 * binding calls this constructor first and this unbind last, so these five fields are filled
 * before and cleared after the subclass's own.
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

public class FlexGridSectionAdapter$ItemPromotedViewHolder_ViewBinding implements Unbinder {
  private FlexGridSectionAdapter.ItemPromotedViewHolder target;

  @UiThread
  public FlexGridSectionAdapter$ItemPromotedViewHolder_ViewBinding(FlexGridSectionAdapter.ItemPromotedViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.card_movie_image, "field 'image'", WebImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.card_movie_title, "field 'title'", TextView.class);
    target.promotedText = Utils.findRequiredViewAsType(source, R.id.card_movie_promoted_text, "field 'promotedText'", TextView.class);
    target.imageLockState = Utils.findRequiredViewAsType(source, R.id.card_movie_lock_state, "field 'imageLockState'", ImageView.class);
    // The root is fetched untyped, matching the View-typed field on the holder.
    target.cardView = Utils.findRequiredView(source, R.id.card_movie, "field 'cardView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FlexGridSectionAdapter.ItemPromotedViewHolder target = this.target;
    // Throws on a second call; a subclass reaches this check through super.unbind after clearing
    // its own fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.promotedText = null;
    target.imageLockState = null;
    target.cardView = null;
  }
}
