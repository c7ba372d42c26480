/*
 * Shows a subscribe dialog: invoke first notifies the optional show listener, then builds the
 * dialog for item and keeps it for the inherited dismiss.
 */
package net.belbetec.lib.player.live.mode

import android.content.Context

import net.belbetec.api.response.common.Item
import net.belbetec.lib.gui.purchase.SubscribeDialog

class SubscribePlaybackModeHandler(private val context: Context,
                                   private val showListener: PlaybackModeHandler.HandlerListener?,
                                   private val callback: SubscribeDialog.Callback)
    : DialogPlaybackModeHandler() {

    /**
     * Must be set before invoke, or reading it throws.
     */
    lateinit var item: Item

    override fun invoke() {
        showListener?.invoke()
        dialog = SubscribeDialog(callback).build(context, item)
        dialog?.show()
    }
}
