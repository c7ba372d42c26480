/*
 * Contract for playback-mode actions: invoke performs one, and dismiss closes it.
 */
package net.belbetec.lib.player.live.mode

interface PlaybackModeHandler {

    fun invoke()

    fun dismiss()

    interface HandlerListener {
        fun invoke()
    }
}
