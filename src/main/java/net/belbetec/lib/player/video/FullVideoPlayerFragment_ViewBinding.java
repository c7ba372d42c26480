/*
 * Binds the full video player fragment's container and cast placeholder views to its fields, and
 * clears them on unbind. This binding has no click handlers. It only does typed lookups, each of
 * which fails during construction if its id is missing or has the wrong type. unbind may be called
 * only once, because a second call throws.
 */
package net.belbetec.lib.player.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public class FullVideoPlayerFragment_ViewBinding implements Unbinder {
  private FullVideoPlayerFragment target;

  @UiThread
  public FullVideoPlayerFragment_ViewBinding(FullVideoPlayerFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException with the quoted field name if source lacks the id
    // or the view has another type.
    target.container = Utils.findRequiredViewAsType(source, R.id.fragment_full_video_container, "field 'container'", FrameLayout.class);
    target.castPlaceholder = Utils.findRequiredViewAsType(source, R.id.fragment_full_cast_placeholder, "field 'castPlaceholder'", RelativeLayout.class);
    target.castPlaceholderImage = Utils.findRequiredViewAsType(source, R.id.fragment_full_video_cast_placeholder_image, "field 'castPlaceholderImage'", WebImageView.class);
    target.castText = Utils.findRequiredViewAsType(source, R.id.fragment_full_video_cast_text, "field 'castText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullVideoPlayerFragment target = this.target;
    // A null target means unbind already ran, so the method throws rather than clearing things
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.castPlaceholder = null;
    target.castPlaceholderImage = null;
    target.castText = null;
  }
}
