/*
 * Binds the audio sheet's radio group field to its view and clears it again. The one-argument
 * constructor searches the dialog window's decor view, so the window must already exist. The
 * lookup fails at once if the view is missing, and a second unbind throws IllegalStateException.
 */
package net.belbetec.app.player.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.belbetec.app.R;

public class AudioBottomSheetDialog_ViewBinding implements Unbinder {
    private AudioBottomSheetDialog target;

    @UiThread
    public AudioBottomSheetDialog_ViewBinding(AudioBottomSheetDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AudioBottomSheetDialog_ViewBinding(AudioBottomSheetDialog target, View source) {
        this.target = target;

        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.multilang_radio_group, "field 'radioGroup'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioBottomSheetDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioGroup = null;
    }
}
