/*
 * Binds a StreamFragment to its layout. The constructor fills the title, image and route button
 * fields and sends debounced clicks on the back view to backToMultiView; unbind clears those
 * fields and removes that listener.
 */
package net.belbetec.app.player.multiview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.widget.TypefaceTextView;

public class StreamFragment_ViewBinding implements Unbinder {
    private StreamFragment target;

    /**
     * Kept only so unbind can detach the back view's listener.
     */
    private View view2131362203;

    /**
     * Runs on the main thread; each lookup throws if its view is missing or has another class.
     */
    @UiThread
    public StreamFragment_ViewBinding(final StreamFragment target, View source) {
        this.target = target;

        View view;
        target.titleItem = Utils.findRequiredViewAsType(source, R.id.fragment_stream_text, "field 'titleItem'", TypefaceTextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.fragment_stream_image, "field 'imageView'", WebImageView.class);
        target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.fragment_stream_route_button, "field 'mediaRouteButton'", MediaRouteButton.class);
        view = Utils.findRequiredView(source, R.id.fragment_stream_back, "method 'backToMultiView'");
        view2131362203 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backToMultiView();
            }
        });
    }

    /**
     * A second call throws, because target is set to null before the fields and the listener are
     * released.
     */
    @CallSuper
    @Override
    public void unbind() {
        StreamFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleItem = null;
        target.imageView = null;
        target.mediaRouteButton = null;

        view2131362203.setOnClickListener(null);
        view2131362203 = null;
    }
}
