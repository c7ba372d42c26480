/*
 * Shows a message-only dialog with no title about purchasing for second-screen use, and forwards a
 * positive click to positiveClick.
 */
package net.belbetec.lib.ui.live.mode

import android.content.Context

import net.belbetec.lib.R
import net.belbetec.lib.dialog.SimpleDialog
import net.belbetec.lib.player.live.LivePlayerFragment
import net.belbetec.lib.player.live.mode.DialogPlaybackModeHandler
import net.belbetec.lib.player.live.mode.PlaybackModeHandler
import net.belbetec.logger.Logger

class SecondScreenPlaybackModeHandler(
    private val context: Context,
    private val positiveClick: PlaybackModeHandler.HandlerListener
) : DialogPlaybackModeHandler() {

    override fun invoke() {
        dialog = SimpleDialog.DialogBuilder(context)
            .setTitle(null)
            .setMessage(context.getString(R.string.second_screen_purchase_dialog_text))
            .setPositiveClickListener({
                Logger.debug(LivePlayerFragment.TAG, "SecondScreenPurchaseDialog -> positive click")
                // Unlike the preview dialog, this handler does not call dismiss() after the
                // listener runs.
                positiveClick.invoke()
            }, "second_screen")
            .build()

        dialog?.show()
    }
}
