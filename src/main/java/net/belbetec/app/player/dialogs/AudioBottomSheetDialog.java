/*
 * Shows a bottom sheet with one radio button per audio language and reports the one the user
 * picks. On creation it fills the group in list order and pre-checks the entry that matches the
 * default audio, or the first entry when none matches. A pick notifies the listener, updates the
 * parent settings sheet if one was passed, and closes the sheet, which also reports onDialogClosed
 * through the dismiss override.
 */
package net.belbetec.app.player.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import java.util.Collections;
import java.util.List;

import net.belbetec.app.R;
import net.belbetec.app.gui.settings.LanguageHelper;
import net.belbetec.app.util.TextAdapter;

public class AudioBottomSheetDialog extends BaseBottomSheetDialog {
    @BindView(R.id.multilang_radio_group)
    RadioGroup radioGroup;
    PlayerSettingBottomSheetDialog playerSettingBottomSheetDialog;
    private List<String> audioLanguage = Collections.emptyList();
    private PlayerSettingBottomSheetDialog.OnDialogSettingListener listener;
    private String audioType;

    public AudioBottomSheetDialog(@NonNull Context context, List<String> list, String defaultAudio,
                                  PlayerSettingBottomSheetDialog.OnDialogSettingListener listener,
                                  PlayerSettingBottomSheetDialog playerSettingBottomSheetDialog) {
        super(context);
        this.playerSettingBottomSheetDialog = playerSettingBottomSheetDialog;
        // Stored as a full language name, not the raw code.
        audioType = LanguageHelper.getFullLanguageName(defaultAudio);
        this.listener = listener;
        audioLanguage = list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each button's id is its index i, so ids start at 0 and audioLanguage.get(id) recovers
        // the code; the list must stay unchanged while the sheet is open.
        for (int i = 0; i < audioLanguage.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext())
                    .inflate(R.layout.radio_button_layout, null);
            TextAdapter.setDefaultTypeface(radioButton);
            radioButton.setText(LanguageHelper.getFullLanguageName(audioLanguage.get(i)));
            radioButton.setId(i);
            // A button is checked when the full names match ignoring case, or when the raw entry
            // equals the stored name. If several match, RadioGroup keeps only the last one added
            // as checked.
            radioButton.setChecked(LanguageHelper
                                           .getFullLanguageName(audioLanguage.get(i))
                                           .equalsIgnoreCase(LanguageHelper
                                                                     .getFullLanguageName(audioType))
                                           || audioLanguage.get(i).equals(audioType));
            radioGroup.addView(radioButton, new RadioGroup.LayoutParams(-1, -2));
        }
        // -1 means nothing is checked. The change listener is attached only after this fallback,
        // so these initial checks never fire onAudioChanged or dismiss.
        if (radioGroup.getCheckedRadioButtonId() == -1 && radioGroup.getChildAt(0) != null) {
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton tempButton = group.findViewById(checkedId);
            if (tempButton.isChecked()) {
                // Sends the raw language code, looked up by the button's index id, not the display
                // text.
                listener.onAudioChanged(audioLanguage.get(tempButton.getId()));
                if (playerSettingBottomSheetDialog != null) {
                    playerSettingBottomSheetDialog.setAudioType(audioLanguage.get(tempButton.getId()));
                }
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        listener.onDialogClosed();
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_audio_chooser;
    }
}
