/*
 * Binds a VOD card's seven views (poster, title, lock badge, view-count icon and label, outer card
 * frame and image frame) onto a SubVodItemViewHolder by looking each id up in the item view, then
 * clears every one of them on unbind. It shares the posterImageView, titleTextView and
 * card_channel_lock_state ids with the live-item binding, and the view-count ids with the
 * promoted-item binding. Renaming one of those ids therefore touches several bindings.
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

public class SubVodItemViewHolder_ViewBinding implements Unbinder {
  private SubVodItemViewHolder target;

  @UiThread
  public SubVodItemViewHolder_ViewBinding(SubVodItemViewHolder target, View source) {
    this.target = target;

    target.poster = Utils.findRequiredViewAsType(source, R.id.posterImageView, "field 'poster'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'title'", TextView.class);
    target.lockState = Utils.findRequiredViewAsType(source, R.id.card_channel_lock_state, "field 'lockState'", ImageView.class);
    // The view-count icon and label are both required lookups, so the VOD layout must contain
    // them.
    target.viewsNumberIcon = Utils.findRequiredViewAsType(source, R.id.card_views_icon, "field 'viewsNumberIcon'", ImageView.class);
    target.viewsNumberTv = Utils.findRequiredViewAsType(source, R.id.card_views_number, "field 'viewsNumberTv'", TextView.class);
    target.containerVodCard = Utils.findRequiredViewAsType(source, R.id.containerVodCard, "field 'containerVodCard'", RoundKornerFrameLayout.class);
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.imageContainer, "field 'imageContainer'", RoundKornerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubVodItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields makes a repeated unbind throw rather than
    // clear the fields twice.
    this.target = null;

    target.poster = null;
    target.title = null;
    target.lockState = null;
    target.viewsNumberIcon = null;
    target.viewsNumberTv = null;
    target.containerVodCard = null;
    target.imageContainer = null;
  }
}
