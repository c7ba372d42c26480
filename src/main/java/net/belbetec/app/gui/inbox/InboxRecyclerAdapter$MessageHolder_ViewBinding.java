/*
 * Fills a MessageHolder's title, description and date text views and its delete view from one list
 * row, and sets all four back to null on unbind.
 */
package net.belbetec.app.gui.inbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.R;

public class InboxRecyclerAdapter$MessageHolder_ViewBinding implements Unbinder {
  private InboxRecyclerAdapter.MessageHolder target;

  @UiThread
  public InboxRecyclerAdapter$MessageHolder_ViewBinding(InboxRecyclerAdapter.MessageHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.message_recycler_item_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.message_recycler_item_description, "field 'description'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.message_recycler_item_date, "field 'date'", TextView.class);
    // delete is looked up without a type check, so any kind of view can serve as the delete
    // control in the row layout.
    target.delete = Utils.findRequiredView(source, R.id.message_recycler_item_delete, "field 'delete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InboxRecyclerAdapter.MessageHolder target = this.target;
    // target is nulled on the first call, so a repeated unbind throws here instead of clearing a
    // holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.date = null;
    target.delete = null;
  }
}
