/*
 * Binds the dialog's radioGroup field to the view with id subtitles_radio_group and clears that
 * field again on unbind.
 */
package net.belbetec.app.player.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.R;

public class SubtitlesBottomSheetDialog_ViewBinding implements Unbinder {
  private SubtitlesBottomSheetDialog target;

  @UiThread
  public SubtitlesBottomSheetDialog_ViewBinding(SubtitlesBottomSheetDialog target) {
    // Looks the view up in the dialog window's decor view, so the window content must exist when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubtitlesBottomSheetDialog_ViewBinding(SubtitlesBottomSheetDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a RadioGroup, and names the
    // field in its message.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.subtitles_radio_group, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubtitlesBottomSheetDialog target = this.target;
    // The first unbind nulls the target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
  }
}
