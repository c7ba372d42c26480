/*
 * Shows a bottom sheet with one radio button per subtitle label and reports the picked label to
 * the setting listener. onCreate builds the buttons, pre-checks the one that matches the current
 * subtitle type, and then attaches the change listener. Picking a button reports its label and
 * dismisses the sheet, and every dismissal also calls onDialogClosed.
 */
package net.belbetec.app.player.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import java.util.Collections;
import java.util.List;

import net.belbetec.app.R;

public class SubtitlesBottomSheetDialog extends BaseBottomSheetDialog {

    @BindView(R.id.subtitles_radio_group)
    RadioGroup radioGroup;

    /**
     * The constructor replaces this empty default with the caller's list, keeping the same
     * reference. That list must not be null, because onCreate calls size on it.
     */
    private List<String> subtitlesLanguage = Collections.emptyList();
    private PlayerSettingBottomSheetDialog.OnDialogSettingListener listener;
    private String subtitlesType;

    public SubtitlesBottomSheetDialog(@NonNull Context context, List<String> subtitlesLanguage, String subtitlesType,
                                      PlayerSettingBottomSheetDialog.OnDialogSettingListener listener) {
        super(context);
        this.subtitlesLanguage = subtitlesLanguage;
        this.listener = listener;
        this.subtitlesType = subtitlesType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // radioGroup is used right after this call, so it must already be bound when the
        // superclass onCreate returns.
        super.onCreate(savedInstanceState);
        for (int i = 0; i < subtitlesLanguage.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.radio_button_layout, null);
            radioButton.setText(subtitlesLanguage.get(i));
            // The view id is the list index, so the change listener can map a checked button back
            // to its label with get(getId()).
            radioButton.setId(i);

            // A button is checked when its lowercased label contains the type or equals it
            // exactly. For example, the label "English" with the type "eng" is checked through the
            // contains test.
            radioButton.setChecked(subtitlesLanguage.get(i).toLowerCase().contains(subtitlesType) ||
                    subtitlesLanguage.get(i).equals(subtitlesType));

            radioGroup.addView(radioButton, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The listener is attached after the loop, so the setChecked calls above do not fire it
        // and report a change.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
            if (radioButton.isChecked()) {
                listener.onSubtitlesChanged(subtitlesLanguage.get(radioButton.getId()));
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // This runs for every dismissal, including the one that follows a selection, so the
        // listener gets onSubtitlesChanged first and then onDialogClosed.
        super.dismiss();
        listener.onDialogClosed();
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_subtitles_chooser;
    }


}
