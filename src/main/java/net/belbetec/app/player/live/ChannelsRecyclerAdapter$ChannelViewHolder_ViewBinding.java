/*
 * Binds a channel row holder's fields to views looked up by id in the row layout, and clears them
 * again on unbind. The constructor sets every field at once and fails if a required view is
 * missing. Unbind may run only once for each binding.
 */
package net.belbetec.app.player.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.widget.TypefaceTextView;

public class ChannelsRecyclerAdapter$ChannelViewHolder_ViewBinding implements Unbinder {
  private ChannelsRecyclerAdapter.ChannelViewHolder target;

  @UiThread
  public ChannelsRecyclerAdapter$ChannelViewHolder_ViewBinding(
      ChannelsRecyclerAdapter.ChannelViewHolder target, View source) {
    this.target = target;

    target.channelItemNumberText = Utils.findRequiredViewAsType(source, R.id.channel_item_number_text, "field 'channelItemNumberText'", TypefaceTextView.class);
    target.channelItemImage = Utils.findRequiredViewAsType(source, R.id.channel_item_image, "field 'channelItemImage'", WebImageView.class);
    // The marker is kept as a plain View, so no type check is made for it.
    target.marker = Utils.findRequiredView(source, R.id.channel_recycler_item_state_marker, "field 'marker'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelsRecyclerAdapter.ChannelViewHolder target = this.target;
    // Clearing target first means a second unbind finds null and throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelItemNumberText = null;
    target.channelItemImage = null;
    target.marker = null;
  }
}
