/*
 * Lists video tracks as radio buttons and passes the chosen VideoTrack to the listener, then
 * closes. Tracks that the device does not support are drawn dimmed and cannot be selected. The
 * initial checks are made before the change listener is registered, so they report nothing.
 */
package net.belbetec.lib.player.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.RadioButton
import android.widget.RadioGroup

import net.belbetec.lib.R
import net.belbetec.player.track.VideoTrack

class QualityBottomSheetDialog(
        context: Context,
        private val videoTracks: List<VideoTrack>,
        private val currentQuality: Int = -1,
        private val listener: TrackSettingsListener<VideoTrack>
    ) :
    BaseBottomSheetDialog(context),
    RadioGroup.OnCheckedChangeListener {

    private lateinit var radioGroup: RadioGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        radioGroup = findViewById<RadioGroup>(R.id.bitrates_radio_group)!!
        // Looping in reverse puts the last track at the top, while each button id keeps the
        // track's original index. Tracks 0, 1 and 2 appear as 2, 1, 0, and picking the top one
        // reports videoTracks[2].
        for (i in videoTracks.indices.reversed()) {
            val track = videoTracks[i]
            val radioButton = LayoutInflater.from(context).inflate(R.layout.radio_button_layout, null) as RadioButton
            radioButton.id = i
            radioButton.text = track.name
            radioButton.isEnabled = track.isSupportedOnDevice
            radioButton.isFocusable = track.isSupportedOnDevice
            radioButton.setTextColor(if(track.isSupportedOnDevice) context.resources.getColor(R.color.white) else context.resources.getColor(R.color.transparency_white_20))
            // A track starts checked when its height equals currentQuality. The default of -1
            // leaves every button unchecked unless a track reports that height.
            radioButton.isChecked = track.height == currentQuality
            val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
            radioGroup.addView(radioButton, params)
        }
        radioGroup.setOnCheckedChangeListener(this)

        // Once laid out, size the sheet to the height of the option list
        window?.decorView?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                radioGroup.viewTreeObserver.removeOnPreDrawListener(this)
                setPeekHeight(radioGroup.height)
                return false
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_quality_chooser
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val button = group?.findViewById<RadioButton>(checkedId)
        // When the group is cleared, checkedId is -1, findViewById returns null and no track is
        // reported.
        if (button?.isChecked == true) {
            listener.onTrackChanged(videoTracks[button.id])
            dismiss()
        }
    }
}
