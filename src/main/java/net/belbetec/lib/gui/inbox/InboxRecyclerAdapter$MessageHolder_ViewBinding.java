/*
 * Fills the title, description, date and delete views of one inbox message row into a
 * MessageHolder, and nulls them again on unbind. The holder is kept only so unbind can reach it.
 * Setting it to null before clearing the fields makes a repeated unbind throw instead of running
 * twice.
 */
package net.belbetec.lib.gui.inbox;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.lib.R;

public class InboxRecyclerAdapter$MessageHolder_ViewBinding implements Unbinder {
  private InboxRecyclerAdapter.MessageHolder target;

  @UiThread
  public InboxRecyclerAdapter$MessageHolder_ViewBinding(InboxRecyclerAdapter.MessageHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.message_recycler_item_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.message_recycler_item_description, "field 'description'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.message_recycler_item_date, "field 'date'", TextView.class);
    // delete is fetched as a plain View with no cast, which matches its View field, but the lookup
    // still fails if the id is missing.
    target.delete = Utils.findRequiredView(source, R.id.message_recycler_item_delete, "field 'delete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InboxRecyclerAdapter.MessageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.date = null;
    target.delete = null;
  }
}
