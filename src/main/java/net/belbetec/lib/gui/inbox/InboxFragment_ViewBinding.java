/*
 * Looks up the fragment's swipe-refresh layout and recycler view in a source view and stores them
 * in the fragment's fields, then clears those fields again on unbind. The constructor does all
 * lookups at once. Unbind can run only once: a second call finds the stored target already null
 * and throws.
 */
package net.belbetec.lib.gui.inbox;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.lib.R;

public class InboxFragment_ViewBinding implements Unbinder {
    private InboxFragment target;

    @UiThread
    public InboxFragment_ViewBinding(InboxFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent from source or the view found is not
        // of the given class, so a layout without these ids fails here.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_inbox_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_inbox_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InboxFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
