/*
 * Shows a bottom sheet with one radio button per audio language and passes the picked language to
 * a TrackSettingsListener, then closes. onCreate fills the group from audioLanguages and makes
 * sure one button is checked. Only after that does it register itself as the change listener, so
 * the initial checks never reach onCheckedChanged.
 */
package net.belbetec.lib.player.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup

import net.belbetec.lib.R
import net.belbetec.lib.gui.settings.getFullLanguageName

class AudioBottomSheetDialog(
    context: Context,
    private val audioLanguages: List<String>,
    private val currentLanguage: String?,
    private val listener: TrackSettingsListener<String>
) : BaseBottomSheetDialog(context), RadioGroup.OnCheckedChangeListener {

    private lateinit var radioGroup: RadioGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        radioGroup = findViewById<RadioGroup>(R.id.multilang_radio_group)!!
        initializeRadioGroup()
        // If no language matched currentLanguage, including when currentLanguage is null, the
        // first button is checked instead. An empty list leaves nothing checked.
        if (radioGroup.checkedRadioButtonId == -1) {
            if (radioGroup.getChildAt(0) != null) {
                (radioGroup.getChildAt(0) as RadioButton).isChecked = true
            }
        }
        radioGroup.setOnCheckedChangeListener(this)
    }

    private fun initializeRadioGroup() {
        audioLanguages.forEachIndexed {
            index, _ ->
            val radioButton = LayoutInflater.from(context).inflate(R.layout.radio_button_layout, null) as RadioButton
            radioButton.text = getFullLanguageName(context, audioLanguages[index])
            // Ids equal list indexes, so onCheckedChanged can use checkedId directly as an index
            // into audioLanguages.
            radioButton.id = index
            // Both sides go through getFullLanguageName and are compared ignoring case. With
            // languages [en, fr] and currentLanguage fr, button 1 starts checked.
            radioButton.isChecked = getFullLanguageName(context, audioLanguages[index]).equals(currentLanguage?.let { getFullLanguageName(context, it) },true)

            val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
            radioGroup.addView(radioButton, params)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_audio_chooser
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val button = group?.findViewById<RadioButton>(checkedId)
        if (button?.isChecked == true) {
            listener.onTrackChanged(audioLanguages[checkedId])
            dismiss()
        }

    }


}
