/*
 * Wires a MultiViewFragment to its inflated layout. The constructor looks up twenty views into the
 * fragment's fields and attaches seven debounced click listeners that forward to the fragment's
 * click methods; unbind nulls those twenty fields and detaches those seven listeners. The
 * constructor must run with the root view before the fragment touches any bound field. unbind may
 * succeed only once, after which the fields are null and taps no longer reach the fragment. The
 * private view fields exist only so unbind can find the clickable views again and remove their
 * listeners.
 */
package net.belbetec.app.player.multiview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.gui.common.fab.FloatingActionMenu;
import net.belbetec.app.widget.TypefaceTextView;

public class MultiViewFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. unbind sets it to null, and a null value is how a repeated unbind call
     * is detected.
     */
    private MultiViewFragment target;

    /**
     * Each of these holds one view that was given a click listener, so unbind can remove it later.
     * Views bound only to fields need no such reference.
     */
    private View view2131362196;
    private View view2131362197;
    private View view2131362557;
    private View view2131362561;
    private View view2131361886;
    private View view2131361889;
    private View view2131362596;

    /**
     * Must run on the main thread. Each lookup throws if the id is absent from source or the view
     * has another class, and the quoted description names the field or method in the error. A
     * layout change therefore fails here instead of leaving a null field to crash later.
     */
    @UiThread
    public MultiViewFragment_ViewBinding(MultiViewFragment target, View source) {
        this.target = target;

        View view;
        target.topLeftText = Utils.findRequiredViewAsType(source, R.id.top_left_text, "field 'topLeftText'", TypefaceTextView.class);
        target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TypefaceTextView.class);
        target.bottomLeftText = Utils.findRequiredViewAsType(source, R.id.bottom_left_text, "field 'bottomLeftText'", TypefaceTextView.class);
        target.bottomRightText = Utils.findRequiredViewAsType(source, R.id.bottom_right_text, "field 'bottomRightText'", TypefaceTextView.class);
        target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.media_route_button, "field 'mediaRouteButton'", MediaRouteButton.class);
        target.btnContainer = Utils.findRequiredViewAsType(source, R.id.btn_container, "field 'btnContainer'", LinearLayout.class);
        target.videoControllerBack = Utils.findRequiredViewAsType(source, R.id.video_controller_back, "field 'videoControllerBack'", FloatingActionMenu.class);
        target.topLeftImage = Utils.findRequiredViewAsType(source, R.id.top_left_image, "field 'topLeftImage'", WebImageView.class);
        target.topRightImage = Utils.findRequiredViewAsType(source, R.id.top_right_image, "field 'topRightImage'", WebImageView.class);
        target.bottomLeftImage = Utils.findRequiredViewAsType(source, R.id.bottom_left_image, "field 'bottomLeftImage'", WebImageView.class);
        target.bottomRightImage = Utils.findRequiredViewAsType(source, R.id.bottom_right_image, "field 'bottomRightImage'", WebImageView.class);
        target.multiview = Utils.findRequiredViewAsType(source, R.id.mulitview, "field 'multiview'", LinearLayout.class);
        // multiviewButton is found by the fragment_stream_back id, the same id
        // StreamFragment_ViewBinding uses for its back click.
        target.multiviewButton = Utils.findRequiredViewAsType(source, R.id.fragment_stream_back, "field 'multiviewButton'", ImageView.class);
        target.castPlaceholder = Utils.findRequiredViewAsType(source, R.id.fragment_multiview_cast_placeholder, "field 'castPlaceholder'", RelativeLayout.class);
        target.castPlaceholderImage = Utils.findRequiredViewAsType(source, R.id.fragment_multiview_cast_placeholder_image, "field 'castPlaceholderImage'", WebImageView.class);
        target.castText = Utils.findRequiredViewAsType(source, R.id.fragment_multiview_cast_text, "field 'castText'", TextView.class);
        // The lookup and cast are split so the same view can be stored in a field and also given a
        // listener. The description names both uses because a missing view breaks both.
        view = Utils.findRequiredView(source, R.id.fragment_multiview_quality_button, "field 'qualityButton' and method 'clickQuality'");
        target.qualityButton = Utils.castView(view, R.id.fragment_multiview_quality_button, "field 'qualityButton'", ImageView.class);
        view2131362196 = view;
        // The debounced listener drops clicks that arrive before the main thread has finished with
        // a previous one, so a quick double tap calls clickQuality once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickQuality();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_multiview_resize, "field 'resizeButton' and method 'clickResizeButton'");
        target.resizeButton = Utils.castView(view, R.id.fragment_multiview_resize, "field 'resizeButton'", ImageView.class);
        view2131362197 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickResizeButton();
            }
        });
        target.multiviewContainer = Utils.findRequiredViewAsType(source, R.id.multiview_container, "field 'multiviewContainer'", FrameLayout.class);
        target.previewTimeRemainingGroup = Utils.findRequiredViewAsType(source, R.id.preview_time_remaining_group, "field 'previewTimeRemainingGroup'", Group.class);
        // The four quadrant containers are not stored in fragment fields; they only take clicks,
        // and each tap forwards to the matching quadrant method.
        view = Utils.findRequiredView(source, R.id.top_left, "method 'clickTopLeft'");
        view2131362557 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTopLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.top_right, "method 'clickTopRight'");
        view2131362561 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTopRight();
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_left, "method 'clickBottomLeft'");
        view2131361886 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBottomLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_right, "method 'clickBottomRight'");
        view2131361889 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBottomRight();
            }
        });
        // The share control is bound for its click only, with no field on the fragment.
        view = Utils.findRequiredView(source,R.id.video_controller_share,"method 'clickShare'");
        view2131362596 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShare();
            }
        });
    }

    /**
     * target is cleared before any view is touched, so a second call throws instead of
     * dereferencing view fields that are already null. CallSuper requires subclasses that override
     * this to call it.
     */
    @CallSuper
    @Override
    public void unbind() {
        MultiViewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's fields drops its references to the view tree, so the fragment can
        // outlive its views without keeping them alive.
        target.topLeftText = null;
        target.topRightText = null;
        target.bottomLeftText = null;
        target.bottomRightText = null;
        target.mediaRouteButton = null;
        target.btnContainer = null;
        target.videoControllerBack = null;
        target.topLeftImage = null;
        target.topRightImage = null;
        target.bottomLeftImage = null;
        target.bottomRightImage = null;
        target.multiview = null;
        target.multiviewButton = null;
        target.castPlaceholder = null;
        target.castPlaceholderImage = null;
        target.castText = null;
        target.qualityButton = null;
        target.resizeButton = null;
        target.multiviewContainer = null;
        target.previewTimeRemainingGroup = null;

        // The anonymous listeners hold the fragment, so each one is detached here. Otherwise a
        // view that is kept around would keep calling into an unbound fragment.
        view2131362196.setOnClickListener(null);
        view2131362196 = null;
        view2131362197.setOnClickListener(null);
        view2131362197 = null;
        view2131362557.setOnClickListener(null);
        view2131362557 = null;
        view2131362561.setOnClickListener(null);
        view2131362561 = null;
        view2131361886.setOnClickListener(null);
        view2131361886 = null;
        view2131361889.setOnClickListener(null);
        view2131361889 = null;
        view2131362596.setOnClickListener(null);
        view2131362596 = null;
    }
}
