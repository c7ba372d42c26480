package net.belbetec.core.player

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import net.belbetec.logger.Logger

/**
 * Shows the player view full screen: forceShowPlayer moves the view out of its place in the layout
 * into a SensorLandscapePlayerDialog (the sensor picks the orientation while it is shown), and
 * closeFullscreenDialog puts it back where it was. Back pressed in full screen goes to the back
 * press listener; without one, or when it returns false, the dialog just closes.
 */
class LandscapePlayerManager(private val activity: AppCompatActivity, private val playerView: View) {

    private var dialog: SensorLandscapePlayerDialog? = null
    private var originalParent: ViewGroup? = null
    private var originalIndex = 0
    private var originalLayoutParams: ViewGroup.LayoutParams? = null
    private var backPressListener: (() -> Boolean)? = null

    val isInFullScreenMode: Boolean
        get() = dialog?.isShowing == true

    fun setBackPressListener(listener: () -> Boolean) {
        backPressListener = listener
    }

    fun forceShowPlayer() {
        // A second call while shown would detach the view again and overwrite the saved place. No
        // dialog is shown for an activity that is finishing.
        if (isInFullScreenMode || activity.isFinishing) {
            return
        }
        Logger.debug(TAG, "forceShowPlayer")
        // A view can have one parent only, so it leaves its layout before going into the dialog.
        // Its parent, index and layout params are kept for closeFullscreenDialog. With no parent,
        // nothing is kept, and closing leaves the view in no layout.
        val parent = playerView.parent as? ViewGroup
        if (parent != null) {
            originalParent = parent
            originalIndex = parent.indexOfChild(playerView)
            originalLayoutParams = playerView.layoutParams
            parent.removeView(playerView)
        }
        dialog = SensorLandscapePlayerDialog(activity).apply {
            setContentView(playerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
            setOnKeyListener { _, keyCode, event ->
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return@setOnKeyListener false
                }
                // The key up ends the press; the key down is only consumed.
                if (event.action == KeyEvent.ACTION_UP && backPressListener?.invoke() != true) {
                    closeFullscreenDialog()
                }
                true
            }
            show()
        }
    }

    fun closeFullscreenDialog() {
        val fullscreenDialog = dialog ?: return
        Logger.debug(TAG, "closeFullscreenDialog")
        // Cleared first, so isInFullScreenMode turns false and any further call returns at once,
        // even one made while the dialog is dismissed.
        dialog = null
        (playerView.parent as? ViewGroup)?.removeView(playerView)
        originalParent?.let { parent ->
            val index = originalIndex.coerceAtMost(parent.childCount)
            if (originalLayoutParams != null) {
                parent.addView(playerView, index, originalLayoutParams)
            } else {
                parent.addView(playerView, index)
            }
        }
        originalParent = null
        // Dismissed only after the view has moved back, so the view is never left inside a closed
        // dialog.
        fullscreenDialog.dismiss()
    }

    companion object {
        private const val TAG = "LandscapePlayerManager"
    }
}
