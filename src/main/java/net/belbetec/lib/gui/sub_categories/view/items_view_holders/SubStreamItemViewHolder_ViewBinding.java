/*
 * Wires the six views of a stream card in a sub-category list into a SubStreamItemViewHolder:
 * poster, two rounded frames, title, play counter and lock icon. unbind nulls them again so the
 * holder stops referencing the item's views. Binding happens once in the constructor on the UI
 * thread, and unbind is single-use.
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

public class SubStreamItemViewHolder_ViewBinding implements Unbinder {
  private SubStreamItemViewHolder target;

  @UiThread
  public SubStreamItemViewHolder_ViewBinding(SubStreamItemViewHolder target, View source) {
    this.target = target;

    target.poster = Utils.findRequiredViewAsType(source, R.id.posterImageView, "field 'poster'", ImageView.class);
    // containerVodCard and imageContainer are both required RoundKornerFrameLayouts, looked up
    // under distinct ids. A view of another class at either id raises an exception naming the
    // field.
    target.containerVodCard = Utils.findRequiredViewAsType(source, R.id.containerVodCard, "field 'containerVodCard'", RoundKornerFrameLayout.class);
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.imageContainer, "field 'imageContainer'", RoundKornerFrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.card_stream_title, "field 'title'", TextView.class);
    target.playCounter = Utils.findRequiredViewAsType(source, R.id.card_stream_play_counter, "field 'playCounter'", TextView.class);
    // Unlike the other item bindings, the lock icon here uses card_stream_lock_state rather than
    // card_channel_lock_state, so the stream layout must define that id.
    target.imageLockState = Utils.findRequiredViewAsType(source, R.id.card_stream_lock_state, "field 'imageLockState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubStreamItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poster = null;
    target.containerVodCard = null;
    target.imageContainer = null;
    target.title = null;
    target.playCounter = null;
    target.imageLockState = null;
  }
}
