/*
 * Binds a multiview fragment's layout to its fields and click handlers, and undoes that binding
 * later. The constructor looks up each id in the given root view, stores the typed views in the
 * fragment's fields, and attaches debouncing click listeners that call the fragment's click
 * methods. Each view that gets a listener is also kept in one of the view7f0a… fields so that
 * unbind can detach it. The constructor must get a root that contains every id used here. unbind
 * may run only once, and it clears both the fragment's fields and the listeners.
 */
package net.belbetec.lib.player.multiview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.mediarouter.app.MediaRouteButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;
import net.belbetec.lib.gui.common.fab.FloatingActionMenu;

public class MultiViewFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound, non-null from construction until unbind; unbind sets it to null and uses
   * that null to reject a second call.
   */
  private MultiViewFragment target;

  /**
   * This field and the six like it keep the views that got click listeners, because unbind must
   * reach those exact views to remove the listeners.
   */
  private View view7f0a00bd;

  private View view7f0a00be;

  private View view7f0a00ce;

  private View view7f0a00cf;

  private View view7f0a00d0;

  private View view7f0a00d1;

  private View view7f0a00d2;

  /**
   * Runs on the UI thread because it touches views. Any missing id or wrong view type fails here,
   * during binding, rather than later at first use.
   */
  @UiThread
  public MultiViewFragment_ViewBinding(final MultiViewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view is not of the given class, and the quoted field description goes into that message.
    target.topLeftText = Utils.findRequiredViewAsType(source, R.id.top_left_text, "field 'topLeftText'", AppCompatTextView.class);
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", AppCompatTextView.class);
    target.bottomLeftText = Utils.findRequiredViewAsType(source, R.id.bottom_left_text, "field 'bottomLeftText'", AppCompatTextView.class);
    target.bottomRightText = Utils.findRequiredViewAsType(source, R.id.bottom_right_text, "field 'bottomRightText'", AppCompatTextView.class);
    target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.media_route_button, "field 'mediaRouteButton'", MediaRouteButton.class);
    target.btnContainer = Utils.findRequiredViewAsType(source, R.id.btn_container, "field 'btnContainer'", LinearLayout.class);
    target.videoControllerBack = Utils.findRequiredViewAsType(source, R.id.video_controller_back, "field 'videoControllerBack'", FloatingActionMenu.class);
    target.topLeftImage = Utils.findRequiredViewAsType(source, R.id.top_left_image, "field 'topLeftImage'", WebImageView.class);
    target.topRightImage = Utils.findRequiredViewAsType(source, R.id.top_right_image, "field 'topRightImage'", WebImageView.class);
    target.bottomLeftImage = Utils.findRequiredViewAsType(source, R.id.bottom_left_image, "field 'bottomLeftImage'", WebImageView.class);
    target.bottomRightImage = Utils.findRequiredViewAsType(source, R.id.bottom_right_image, "field 'bottomRightImage'", WebImageView.class);
    target.multiview = Utils.findRequiredViewAsType(source, R.id.mulitview, "field 'multiview'", LinearLayout.class);
    target.multiviewButton = Utils.findRequiredViewAsType(source, R.id.fragment_stream_back, "field 'multiviewButton'", ImageView.class);
    target.castPlaceholder = Utils.findRequiredViewAsType(source, R.id.fragment_multiview_cast_placeholder, "field 'castPlaceholder'", RelativeLayout.class);
    target.castPlaceholderImage = Utils.findRequiredViewAsType(source, R.id.fragment_multiview_cast_placeholder_image, "field 'castPlaceholderImage'", WebImageView.class);
    target.castText = Utils.findRequiredViewAsType(source, R.id.fragment_multiview_cast_text, "field 'castText'", TextView.class);
    // The lookup and the cast are separate steps because one view both fills qualityButton and
    // gets a listener, so the description names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.fragment_multiview_quality_button, "field 'qualityButton' and method 'clickQuality'");
    target.qualityButton = Utils.castView(view, R.id.fragment_multiview_quality_button, "field 'qualityButton'", ImageView.class);
    // Kept so unbind can clear this listener; qualityButton itself is nulled separately.
    view7f0a00bd = view;
    // A debouncing listener drops rapid repeat taps, so one burst of taps calls clickQuality once
    // rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuality();
      }
    });
    // Same pattern as the quality button: one view supplies the resizeButton field and also gets
    // the clickResizeButton listener.
    view = Utils.findRequiredView(source, R.id.fragment_multiview_resize, "field 'resizeButton' and method 'clickResizeButton'");
    target.resizeButton = Utils.castView(view, R.id.fragment_multiview_resize, "field 'resizeButton'", ImageView.class);
    view7f0a00be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickResizeButton();
      }
    });
    target.multiviewContainer = Utils.findRequiredViewAsType(source, R.id.multiview_container, "field 'multiviewContainer'", FrameLayout.class);
    target.previewTimeRemainingGroup = Utils.findRequiredViewAsType(source, R.id.preview_time_remaining_group, "field 'previewTimeRemainingGroup'", Group.class);
    // This binding only adds a click handler, so no fragment field is set; the view is kept only
    // in view7f0a00ce.
    view = Utils.findRequiredView(source, R.id.top_left, "method 'clickTopLeft'");
    view7f0a00ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTopLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right, "method 'clickTopRight'");
    view7f0a00cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTopRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_left, "method 'clickBottomLeft'");
    view7f0a00d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBottomLeft();
      }
    });
    // Each of the four quadrant views gets its own click method, and unbind clears all four
    // listeners.
    view = Utils.findRequiredView(source, R.id.bottom_right, "method 'clickBottomRight'");
    view7f0a00d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBottomRight();
      }
    });
    // The share control has a click handler only, with no field on the fragment.
    view = Utils.findRequiredView(source, R.id.video_controller_share, "method 'clickShare'");
    view7f0a00d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared, so a
    // repeated call to unbind throws IllegalStateException instead of clearing things twice.
    MultiViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the fragment keeps no references to views from a layout that
    // is being torn down.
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

    // The listeners are removed first, and then the reference is dropped, so the views no longer
    // point to listeners that capture the fragment.
    view7f0a00bd.setOnClickListener(null);
    view7f0a00bd = null;
    view7f0a00be.setOnClickListener(null);
    view7f0a00be = null;
    view7f0a00ce.setOnClickListener(null);
    view7f0a00ce = null;
    view7f0a00cf.setOnClickListener(null);
    view7f0a00cf = null;
    view7f0a00d0.setOnClickListener(null);
    view7f0a00d0 = null;
    view7f0a00d1.setOnClickListener(null);
    view7f0a00d1 = null;
    view7f0a00d2.setOnClickListener(null);
    view7f0a00d2 = null;
  }
}
