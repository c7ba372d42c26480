/*
 * Shows the top-level player settings sheet, with quality, audio and subtitle buttons that each
 * open their own picker sheet. Callers must pass the track lists, current types and listener
 * through the setters before show, because onCreate reads them once. It uses them to hide quality
 * when there are no tracks, subtitles when there are no languages, and audio unless there are at
 * least two, and to write each button's "title • value" label. Later type setters refresh a label
 * only once the views are bound. A click opens a child picker, remembered in currentDialog, and
 * closes this sheet; the listener receives the child's choices.
 */
package net.belbetec.lib.player.dialogs;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Collections;
import java.util.List;

import net.belbetec.lib.R;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.player.track.VideoTrack;

public class PlayerSettingBottomSheetDialog extends BaseBottomSheetDialog {
    @BindView(R.id.player_bottom_sheet_quality_button)
    LinearLayout qualityButton;
    @BindView(R.id.player_bottom_sheet_audio_button)
    LinearLayout audioButton;
    @BindView(R.id.player_bottom_sheet_subtitles_button)
    LinearLayout subtitlesButton;
    @BindView(R.id.player_bottom_sheet_subtitles_text)
    TextView subtitlesText;
    @BindView(R.id.player_bottom_sheet_audio_text)
    TextView audioText;
    @BindView(R.id.player_bottom_sheet_bitrate_text)
    TextView bitrateText;
    private List<VideoTrack> videoResolutions = Collections.emptyList();
    private List<String> subtitlesLanguage = Collections.emptyList();
    private List<String> audioLanguage = Collections.emptyList();
    private OnDialogSettingListener listener;
    private String subtitlesType;
    private String audioType;
    private String subtitlesTitle;
    private String audioTitle;
    private String qualityTitle;
    /**
     * The chosen quality as a number, or -1 for automatic; it stays 0 until setQualityType is
     * called.
     */
    private int qualityType;
    /**
     * The most recently opened child picker, checked so that taps cannot stack a second child on
     * top of a showing one.
     */
    private BaseBottomSheetDialog currentDialog;

    public PlayerSettingBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        subtitlesTitle = getContext().getString(R.string.player_settings_dialog_subtitles);
        audioTitle = getContext().getResources().getString(R.string.player_settings_dialog_audio);
        qualityTitle = getContext().getResources().getString(R.string.player_settings_dialog_quality);
        if (videoResolutions.isEmpty()) {
            qualityButton.setVisibility(View.GONE);
        } else {
            // -1 shows the localized automatic label; any other value is shown as the number, so
            // 720 gives "<quality title> • 720".
            if (qualityType != -1) {
                bitrateText.setText(qualityTitle + " • " + qualityType);
            } else {
                bitrateText.setText(qualityTitle + " • " + getContext().getString(R.string.string_auto));
            }
        }
        if (subtitlesLanguage.isEmpty()) {
            subtitlesButton.setVisibility(View.GONE);
        } else {
            subtitlesText.setText(subtitlesTitle + " • " + subtitlesType);
        }
        // A single audio language leaves nothing to choose, so the button hides unless there are
        // two or more.
        if (audioLanguage.size() > 1) {
            audioText.setText(audioTitle + " • " + audioType);
        } else {
            audioButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_bottom_sheet_dialog_layout;
    }

    public void setListener(OnDialogSettingListener listener) {
        this.listener = listener;
    }

    public void setVideoResolutions(List<VideoTrack> videoResolutions) {
        this.videoResolutions = videoResolutions;
    }

    public void setSubtitlesLanguage(List<String> subtitlesLanguage) {
        this.subtitlesLanguage = subtitlesLanguage;
    }

    public void setAudioLanguage(List<String> audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public void setQualityType(int qualityType) {
        this.qualityType = qualityType;
        // bitrateText is null until the views bind, so before onCreate the value is only stored
        // and onCreate shows it later.
        if (bitrateText != null) {
            if (this.qualityType != -1) {
                bitrateText.setText(qualityTitle + " • " + qualityType);
            } else {
                bitrateText.setText(qualityTitle + " • "
                                            + getContext().getString(R.string.string_auto));
            }
        }
    }

    public void setAudioType(String audioLang) {
        this.audioType = audioLang;
        if (audioText != null) {
            // Unlike onCreate, which shows audioType as stored, this converts the code to its full
            // language name.
            String fullLanguageName = LanguageHelperKt.getFullLanguageName(getContext(), audioLang);
            audioText.setText(String.format("%s • %s", audioTitle, fullLanguageName));
        }
    }

    public void setSubtitlesType(String subtitlesType) {
        this.subtitlesType = subtitlesType;
        if (subtitlesText != null) {
            subtitlesText.setText(subtitlesTitle + " • " + subtitlesType);
        }
    }

    @OnClick(R.id.player_bottom_sheet_quality_button)
    public void clickQuality() {
        // Does nothing while an earlier child picker is still on screen.
        if (currentDialogIsShowing()) return;
        // The listener must be set first, because a method reference on a null listener throws
        // NullPointerException.
        currentDialog = new QualityBottomSheetDialog(getContext(),
                                                     videoResolutions,
                                                     qualityType,
                                                     listener::onQualityChanged);
        currentDialog.show();
        // This sheet closes right after the child opens, and the child stays on screen by itself.
        dismiss();
    }

    @OnClick(R.id.player_bottom_sheet_subtitles_button)
    public void clickSubtitles() {
        if (currentDialogIsShowing()) return;
        currentDialog = new SubtitlesBottomSheetDialog(getContext(),
                                                       subtitlesLanguage,
                                                       subtitlesType,
                                                       listener::onSubtitlesChanged);
        currentDialog.show();
        dismiss();
    }

    @OnClick(R.id.player_bottom_sheet_audio_button)
    public void clickAudio() {
        // Closes this sheet before any check, so a tap with no audio type set only closes it.
        dismiss();
        if (audioType == null) return;
        if (currentDialogIsShowing()) return;
        currentDialog = new AudioBottomSheetDialog(getContext(),
                                                   audioLanguage,
                                                   audioType,
                                                   listener::onAudioChanged);
        // Reports onDialogClosed whenever the audio picker goes away, however it is dismissed.
        currentDialog.setOnDismissListener(dialog -> listener.onDialogClosed());
        currentDialog.show();
    }

    private boolean currentDialogIsShowing() {
        // False until a child has been opened.
        return currentDialog != null && currentDialog.isShowing();
    }

    /**
     * Receives the child pickers' choices and the notice that a sheet has closed.
     */
    public interface OnDialogSettingListener {
        void onQualityChanged(VideoTrack selectedQuality);

        void onAudioChanged(String audioLanguage);

        void onSubtitlesChanged(String subtitlesLanguage);

        void onDialogClosed();
    }
}
