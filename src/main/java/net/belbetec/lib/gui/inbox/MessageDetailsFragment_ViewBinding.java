/*
 * Looks up a MessageDetailsFragment's image, title, body, action-button views and an optional
 * backdrop, and sends clicks on the action and delete buttons to the fragment's doAction and
 * delete. The clicked views are also kept in this binding, so unbind can remove their listeners as
 * well as null the fragment's fields. Unbind works once and throws if called again.
 */
package net.belbetec.lib.gui.inbox;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public class MessageDetailsFragment_ViewBinding implements Unbinder {
  private MessageDetailsFragment target;

  /**
   * Kept only so unbind can remove the action button's listener after the fragment's own
   * buttonAction field has been nulled.
   */
  private View buttonActionView;

  private View buttonDeleteView;

  @UiThread
  public MessageDetailsFragment_ViewBinding(final MessageDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.fragment_inbox_message_image, "field 'image'", WebImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.fragment_inbox_message_title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.fragment_inbox_message_body, "field 'body'", TextView.class);
    target.buttonActionText = Utils.findRequiredViewAsType(source, R.id.fragment_inbox_message_button_action_text, "field 'buttonActionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_inbox_message_button_action, "field 'buttonAction' and method 'doAction'");
    target.buttonAction = Utils.castView(view, R.id.fragment_inbox_message_button_action, "field 'buttonAction'", LinearLayout.class);
    buttonActionView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls doAction
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doAction();
      }
    });
    // Optional lookup: backdrop stays null when the layout has no view with this id, so fragment
    // code has to handle null.
    target.backdrop = Utils.findOptionalViewAsType(source, R.id.backdrop, "field 'backdrop'", WebImageView.class);
    // The delete button has no field in the fragment; only its click is bound, and
    // buttonDeleteView keeps it so unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.fragment_inbox_message_button_delete, "method 'delete'");
    buttonDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.body = null;
    target.buttonActionText = null;
    target.buttonAction = null;
    target.backdrop = null;

    buttonActionView.setOnClickListener(null);
    buttonActionView = null;

    buttonDeleteView.setOnClickListener(null);
    buttonDeleteView = null;
  }
}
