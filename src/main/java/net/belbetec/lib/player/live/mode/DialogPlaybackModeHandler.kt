/*
 * Base handler that keeps its shown dialog, so dismiss closes it if set.
 */
package net.belbetec.lib.player.live.mode

import net.belbetec.lib.dialog.SimpleDialog

abstract class DialogPlaybackModeHandler : PlaybackModeHandler {

    var dialog: SimpleDialog? = null

    override fun dismiss() = dialog?.dismiss() ?: Unit
}
