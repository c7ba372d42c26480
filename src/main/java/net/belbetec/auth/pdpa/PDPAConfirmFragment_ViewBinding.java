/*
 * Finds the accept button and the two text views of the confirm screen inside an inflated view and
 * stores them in the fragment's fields, then sets those fields back to null on unbind. The
 * constructor must run before unbind, and each binding can be unbound only once.
 */
package net.belbetec.auth.pdpa;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.lib.R;

public class PDPAConfirmFragment_ViewBinding implements Unbinder {
    private PDPAConfirmFragment target;

    @UiThread
    public PDPAConfirmFragment_ViewBinding(PDPAConfirmFragment target, View source) {
        this.target = target;

        // A required lookup fails if no view has this id or if the view is not of the given class,
        // and the error message names the field.
        target.acceptButton = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'acceptButton'", Button.class);
        target.tosTextView = Utils.findRequiredViewAsType(source, R.id.tosTextView, "field 'tosTextView'", TextView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tosTitleTextView, "field 'titleTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PDPAConfirmFragment target = this.target;
        // The first unbind nulls target, so a second call on the same binding throws instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.acceptButton = null;
        target.tosTextView = null;
        target.titleTextView = null;
    }
}
