/*
 * Binds the fragment's four annotated view fields to views found by id under the given root view,
 * and unbind sets those fields back to null.
 */
package net.belbetec.app.player.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.R;
import net.belbetec.app.gui.common.WebImageView;

public class FullVideoPlayerFragment_ViewBinding implements Unbinder {
  private FullVideoPlayerFragment target;

  @UiThread
  public FullVideoPlayerFragment_ViewBinding(FullVideoPlayerFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the view is missing or has another
    // type, so a layout without any of these ids fails at bind time.
    target.container = Utils.findRequiredViewAsType(source, R.id.fragment_full_video_container, "field 'container'", FrameLayout.class);
    target.castPlaceholder = Utils.findRequiredViewAsType(source, R.id.fragment_full_cast_placeholder, "field 'castPlaceholder'", RelativeLayout.class);
    target.castPlaceholderImage = Utils.findRequiredViewAsType(source, R.id.fragment_full_video_cast_placeholder_image, "field 'castPlaceholderImage'", WebImageView.class);
    target.castText = Utils.findRequiredViewAsType(source, R.id.fragment_full_video_cast_text, "field 'castText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullVideoPlayerFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.castPlaceholder = null;
    target.castPlaceholderImage = null;
    target.castText = null;
  }
}
