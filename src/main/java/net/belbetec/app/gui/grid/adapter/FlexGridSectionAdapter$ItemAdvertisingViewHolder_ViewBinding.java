/*
 * Attaches the advertising carousel and its title text from an advertising card to the holder, and
 * detaches both on unbind. Each lookup throws when its id is missing or its view has another
 * class, so the holder is not left with a null view after construction.
 */
package net.belbetec.app.gui.grid.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.advertising.view.AdvertisingCarouselView;
import net.belbetec.app.R;

public class FlexGridSectionAdapter$ItemAdvertisingViewHolder_ViewBinding implements Unbinder {
  private FlexGridSectionAdapter.ItemAdvertisingViewHolder target;

  @UiThread
  public FlexGridSectionAdapter$ItemAdvertisingViewHolder_ViewBinding(FlexGridSectionAdapter.ItemAdvertisingViewHolder target,
      View source) {
    this.target = target;

    target.advertisingView = Utils.findRequiredViewAsType(source, R.id.advertising, "field 'advertisingView'", AdvertisingCarouselView.class);
    target.adTitle = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'adTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlexGridSectionAdapter.ItemAdvertisingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call hits the null check and
    // throws.
    this.target = null;

    target.advertisingView = null;
    target.adTitle = null;
  }
}
