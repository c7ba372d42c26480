/*
 * Connects MessageDetailsFragment's views and click handlers to a root view. Four views are looked
 * up by type. The action layout is both a field and the trigger for doAction, and the delete
 * button only triggers delete. Both listeners are DebouncingOnClickListener instances, which
 * ignore a click that follows another in the same frame. unbind nulls the fields and detaches both
 * listeners through its own stored references to the two views, and it throws if called twice.
 */
package net.belbetec.app.gui.inbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;

public class MessageDetailsFragment_ViewBinding implements Unbinder {

    private MessageDetailsFragment target;
    private View buttonActionView;
    private View buttonDeleteView;

    @UiThread
    public MessageDetailsFragment_ViewBinding(final MessageDetailsFragment target, View source) {
        this.target = target;
        target.image = Utils.findRequiredViewAsType(source, R.id.fragment_inbox_message_image, "field 'image'", WebImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.fragment_inbox_message_title, "field 'title'", TextView.class);
        target.body = Utils.findRequiredViewAsType(source, R.id.fragment_inbox_message_body, "field 'body'", TextView.class);
        target.buttonActionText = Utils.findRequiredViewAsType(source, R.id.fragment_inbox_message_button_action_text, "field 'buttonActionText'", TextView.class);

        View view;
        // The description names both the field and the method, so an error for a missing view says
        // which of them needed it.
        view = Utils.findRequiredView(source, R.id.fragment_inbox_message_button_action, "field 'buttonAction' and method 'doAction'");
        // castView confirms that the found view is a LinearLayout and fails with the description
        // if it is not.
        target.buttonAction = Utils.castView(view, R.id.fragment_inbox_message_button_action, "field 'buttonAction'", LinearLayout.class);
        // Kept here so unbind can still detach the listener after target.buttonAction has been set
        // to null.
        buttonActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doAction();
            }
        });
        // Delete has no field on the fragment, so this local reference is the only way unbind can
        // reach the view.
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

        // Detaching the listeners stops a late click from calling into a fragment whose view
        // fields are already null.
        buttonActionView.setOnClickListener(null);
        buttonActionView = null;
        buttonDeleteView.setOnClickListener(null);
        buttonDeleteView = null;
    }
}
