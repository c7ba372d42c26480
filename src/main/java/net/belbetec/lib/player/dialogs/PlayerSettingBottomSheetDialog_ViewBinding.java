/*
 * Binds the settings sheet's three buttons and three labels and wires each button's click to its
 * handler. The one-argument constructor searches the dialog window's decor view. Each button view
 * is also kept in its own field so unbind can remove its click listener later. unbind nulls the
 * six target fields, detaches the listeners and throws IllegalStateException if called a second
 * time.
 */
package net.belbetec.lib.player.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.belbetec.lib.R;

public class PlayerSettingBottomSheetDialog_ViewBinding implements Unbinder {
    private PlayerSettingBottomSheetDialog target;

    /**
     * Kept only so that unbind can detach this view's click listener.
     */
    private View subtitlesButtonView;

    private View audioButtonView;

    private View qualityButtonView;

    @UiThread
    public PlayerSettingBottomSheetDialog_ViewBinding(PlayerSettingBottomSheetDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayerSettingBottomSheetDialog_ViewBinding(PlayerSettingBottomSheetDialog target, View source) {
        this.target = target;

        View view;
        // A missing view makes the lookup fail at once, with a message naming both the field and
        // the handler bound to it.
        view = Utils.findRequiredView(source, R.id.player_bottom_sheet_subtitles_button, "field 'subtitlesButton' and method 'clickSubtitles'");
        target.subtitlesButton = Utils.castView(view, R.id.player_bottom_sheet_subtitles_button, "field 'subtitlesButton'", LinearLayout.class);
        subtitlesButtonView = view;
        // ButterKnife's debouncing listener drops further clicks, on this or any other debounced
        // view, until the main thread runs its reset. A quick double tap therefore calls
        // clickSubtitles only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSubtitles();
            }
        });
        view = Utils.findRequiredView(source, R.id.player_bottom_sheet_audio_button, "field 'audioButton' and method 'clickAudio'");
        target.audioButton = Utils.castView(view, R.id.player_bottom_sheet_audio_button, "field 'audioButton'", LinearLayout.class);
        audioButtonView = view;
        // The same debouncing applies here, so a quick double tap runs clickAudio only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAudio();
            }
        });
        view = Utils.findRequiredView(source, R.id.player_bottom_sheet_quality_button, "field 'qualityButton' and method 'clickQuality'");
        target.qualityButton = Utils.castView(view, R.id.player_bottom_sheet_quality_button, "field 'qualityButton'", LinearLayout.class);
        qualityButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickQuality();
            }
        });
        // The labels need no click handling, so each is looked up and cast in one step.
        target.subtitlesText = Utils.findRequiredViewAsType(source, R.id.player_bottom_sheet_subtitles_text, "field 'subtitlesText'", TextView.class);
        target.audioText = Utils.findRequiredViewAsType(source, R.id.player_bottom_sheet_audio_text, "field 'audioText'", TextView.class);
        target.bitrateText = Utils.findRequiredViewAsType(source, R.id.player_bottom_sheet_bitrate_text, "field 'bitrateText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerSettingBottomSheetDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subtitlesButton = null;
        target.audioButton = null;
        target.qualityButton = null;
        target.subtitlesText = null;
        target.audioText = null;
        target.bitrateText = null;

        // The listeners are removed after the fields are cleared, using the views saved at bind
        // time, because the target's fields are already null by then.
        subtitlesButtonView.setOnClickListener(null);
        subtitlesButtonView = null;
        audioButtonView.setOnClickListener(null);
        audioButtonView = null;
        qualityButtonView.setOnClickListener(null);
        qualityButtonView = null;
    }
}
