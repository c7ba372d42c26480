/*
 * Connects EpgGridActivity's toolbar back button to onClickBack through a debouncing click
 * listener, and undoes that link in unbind.
 */
package net.belbetec.app.gui.epg.grid;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.BaseActivity_ViewBinding;

public class EpgGridActivity_ViewBinding extends BaseActivity_ViewBinding {

    private EpgGridActivity target;

    private View view7f0a00f5;

    @UiThread
    public EpgGridActivity_ViewBinding(EpgGridActivity target) {
        // Uses the window's decor view as the root to search for the bound views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EpgGridActivity_ViewBinding(final EpgGridActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if the layout has no back button, naming onClickBack in the message.
        view = Utils.findRequiredView(source, R.id.epg_toolbar_button_back, "method 'onClickBack'");
        view7f0a00f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f0a00f5.setOnClickListener(null);
        view7f0a00f5 = null;

        super.unbind();
    }
}
