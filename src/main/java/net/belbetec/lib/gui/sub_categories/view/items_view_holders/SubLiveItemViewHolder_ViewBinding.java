/*
 * Attaches the five views of a live-channel list item (poster, lock badge, title, image frame and
 * data frame) to a SubLiveItemViewHolder by id lookup in its item view, and detaches them again on
 * unbind. The constructor must run on the UI thread against an inflated item layout, and unbind
 * may be called once only.
 */
package net.belbetec.lib.gui.sub_categories.view.items_view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout;

import net.belbetec.lib.R;

public class SubLiveItemViewHolder_ViewBinding implements Unbinder {
  private SubLiveItemViewHolder target;

  @UiThread
  public SubLiveItemViewHolder_ViewBinding(SubLiveItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from the source tree or the
    // view has another type, naming the field from the description string. A layout missing any of
    // these ids therefore fails at bind time rather than later.
    target.poster = Utils.findRequiredViewAsType(source, R.id.posterImageView, "field 'poster'", ImageView.class);
    target.lockState = Utils.findRequiredViewAsType(source, R.id.card_channel_lock_state, "field 'lockState'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'title'", TextView.class);
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.imageContainer, "field 'imageContainer'", RoundKornerFrameLayout.class);
    target.dataContainer = Utils.findRequiredViewAsType(source, R.id.dataContainer, "field 'dataContainer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubLiveItemViewHolder target = this.target;
    // A second call finds target already null and fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poster = null;
    target.lockState = null;
    target.title = null;
    target.imageContainer = null;
    target.dataContainer = null;
  }
}
