/*
 * Looks up the seven views of a programme-guide card by id, stores them on the holder and clears
 * them all on unbind. Every view except the card root is checked against its expected type. A
 * layout that lacks an id or changes a view's class therefore fails when the holder is built
 * rather than later during binding.
 */
package net.belbetec.app.gui.grid.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;

public class FlexGridSectionAdapter$EpgViewHolder_ViewBinding implements Unbinder {
  private FlexGridSectionAdapter.EpgViewHolder target;

  @UiThread
  public FlexGridSectionAdapter$EpgViewHolder_ViewBinding(FlexGridSectionAdapter.EpgViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.card_epg_poster, "field 'image'", WebImageView.class);
    target.dateMonth = Utils.findRequiredViewAsType(source, R.id.card_epg_date_month, "field 'dateMonth'", TextView.class);
    target.dateDay = Utils.findRequiredViewAsType(source, R.id.card_epg_date_day, "field 'dateDay'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.card_epg_title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.card_epg_time, "field 'time'", TextView.class);
    target.channelLogo = Utils.findRequiredViewAsType(source, R.id.card_epg_channel_logo, "field 'channelLogo'", WebImageView.class);
    // The card root is kept as a plain View, so only its presence is checked, not its class.
    target.cardView = Utils.findRequiredView(source, R.id.card_program, "field 'cardView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FlexGridSectionAdapter.EpgViewHolder target = this.target;
    // A repeated unbind throws instead of silently nulling an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.dateMonth = null;
    target.dateDay = null;
    target.title = null;
    target.time = null;
    target.channelLogo = null;
    target.cardView = null;
  }
}
