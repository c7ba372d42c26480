/*
 * Attaches the four views of a related-item card to the holder's fields by looking each id up in
 * the inflated card, and detaches them on unbind. The binding keeps the holder only so unbind can
 * null those fields, and unbind works once.
 */
package net.belbetec.lib.player.video;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.lib.R;
import net.belbetec.app.widget.WebImageView;

public class RelatedRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private RelatedRecyclerAdapter.ItemViewHolder target;

  @UiThread
  public RelatedRecyclerAdapter$ItemViewHolder_ViewBinding(RelatedRecyclerAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.movieSectionItemImagePreview = Utils.findRequiredViewAsType(source, R.id.card_movie_image, "field 'movieSectionItemImagePreview'", WebImageView.class);
    target.movieSectionItemTitle = Utils.findRequiredViewAsType(source, R.id.card_movie_title, "field 'movieSectionItemTitle'", TextView.class);
    target.movieSectionItemPlayCounter = Utils.findRequiredViewAsType(source, R.id.card_movie_play_counter, "field 'movieSectionItemPlayCounter'", AppCompatTextView.class);
    target.movieSectionItemLockState = Utils.findRequiredViewAsType(source, R.id.card_movie_lock_state, "field 'movieSectionItemLockState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedRecyclerAdapter.ItemViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.movieSectionItemImagePreview = null;
    target.movieSectionItemTitle = null;
    target.movieSectionItemPlayCounter = null;
    target.movieSectionItemLockState = null;
  }
}
