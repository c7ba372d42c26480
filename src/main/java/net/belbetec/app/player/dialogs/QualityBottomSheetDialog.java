/*
 * Shows a bottom sheet that lists video resolutions as radio buttons and reports the one the user
 * picks. Resolutions the device cannot play are disabled, made unfocusable and dimmed. The
 * resolution whose height equals bitrateType starts checked. A pick passes the resolution to the
 * listener and closes the sheet, which also reports onDialogClosed. Before the first draw, the
 * peek height is set to the group's measured height so the sheet opens tall enough for every
 * option.
 */
package net.belbetec.app.player.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import java.util.Collections;
import java.util.List;

import net.belbetec.app.R;
import net.belbetec.app.player.exo.VideoResolution;
import net.belbetec.app.util.TextAdapter;

public class QualityBottomSheetDialog extends BaseBottomSheetDialog {
    @BindView(R.id.bitrates_radio_group)
    RadioGroup radioGroup;
    private int bitrateType = -1;
    private PlayerSettingBottomSheetDialog.OnDialogSettingListener listener;
    private List<VideoResolution> videoResolutions = Collections.emptyList();

    public QualityBottomSheetDialog(@NonNull Context context, List<VideoResolution> videoResolutions,
                                    int bitrateType,
                                    PlayerSettingBottomSheetDialog.OnDialogSettingListener listener) {
        super(context);
        this.listener = listener;
        this.bitrateType = bitrateType;
        this.videoResolutions = videoResolutions;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reverse order puts the last entry on top while each id stays its list index. For
        // example, heights [360, 720, 1080] appear as 1080, 720, 360 with ids 2, 1, 0, and get(id)
        // maps a pick back to its resolution.
        for (int i = videoResolutions.size() - 1; i >= 0; i--) {
            VideoResolution resolution = videoResolutions.get(i);
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext())
                    .inflate(R.layout.radio_button_layout, null);
            TextAdapter.setDefaultTypeface(radioButton);
            radioButton.setText(resolution.getName());
            radioButton.setId(i);
            radioButton.setEnabled(resolution.isSupportedOnDevice());
            radioButton.setFocusable(resolution.isSupportedOnDevice());
            radioButton.setTextColor(resolution.isSupportedOnDevice()
                                     ? getContext().getResources().getColor(R.color.white)
                                     : getContext().getResources().getColor(R.color.transparency_white_20));
            // There is no fallback here, so if no height equals bitrateType, nothing starts
            // checked.
            radioButton.setChecked(resolution.getHeight() == bitrateType);
            radioGroup.addView(radioButton, new RadioGroup.LayoutParams(-1, -2));
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton tempButton = group.findViewById(checkedId);
            if (tempButton.isChecked()) {
                listener.onQualityChanged(videoResolutions.get(tempButton.getId()));
                dismiss();
            }
        });
        // Runs before the first draw, once the group has been measured, so its real height is
        // known.
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                radioGroup.getViewTreeObserver().removeOnPreDrawListener(this);
                setPeekHeight(radioGroup.getHeight());
                // Returning false cancels the current draw pass.
                return false;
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
        return R.layout.dialog_quality_chooser;
    }
}
