/*
 * Shows a radio list of subtitle options and passes the choice to the listener; the entry equal to
 * the disabled string is passed as null. Each entry starts checked if it matches subtitlesType,
 * and the last entry is checked when none match. The change listener is set only afterwards, so
 * these initial checks report nothing.
 */
package net.belbetec.lib.player.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import net.belbetec.lib.R
import net.belbetec.lib.gui.settings.getFullLanguageName

class SubtitlesBottomSheetDialog(
    context: Context,
    private val subtitlesLanguage: List<String>,
    private val subtitlesType: String?,
    private val listener: TrackSettingsListener<String?>
) : BaseBottomSheetDialog(context) {

    private var radioGroup: RadioGroup? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        radioGroup = findViewById(R.id.subtitles_radio_group)
        var isChecked = false
        subtitlesLanguage.indices.forEach { index ->
            val radioButton = LayoutInflater.from(context).inflate(
                R.layout.radio_button_layout,
                null
            ) as RadioButton
            radioButton.text = getFullLanguageName(context, subtitlesLanguage[index])
            radioButton.id = index
            // An entry matches when its lowercase form contains subtitlesType, when it equals
            // subtitlesType exactly, or, if subtitlesType is null, when it is the disabled entry.
            // For [en, fr, disabled] and subtitlesType fr, entry 1 starts checked.
            radioButton.isChecked =
                subtitlesLanguage[index].lowercase().contains(subtitlesType.toString()) ||
                        subtitlesLanguage[index] == subtitlesType || (subtitlesType == null && subtitlesLanguage[index] == context.getString(R.string.disabled))

            val params = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )
            radioGroup?.addView(radioButton, params)
            // Records whether any entry matched, so the fallback below runs only when none did.
            if (radioButton.isChecked) {
                isChecked = true
            }
        }

        // Nothing matched: fall back to the last option
        if (!isChecked) {
            (radioGroup!!.getChildAt(radioGroup!!.childCount - 1) as RadioButton).isChecked = true
        }

        radioGroup?.setOnCheckedChangeListener { group, checkedId ->
            val button = group.findViewById<View>(checkedId) as RadioButton
            if (button.isChecked) {
                // Button ids are list indexes, so button.id reads the matching entry back from
                // subtitlesLanguage.
                val selectedSubtitles = subtitlesLanguage[button.id]
                listener.onTrackChanged(
                    if (selectedSubtitles == context.getString(R.string.disabled)) null else selectedSubtitles
                )
                dismiss()
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_subtitles_chooser
    }


}
