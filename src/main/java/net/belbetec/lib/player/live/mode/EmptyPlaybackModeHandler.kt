/*
 * No-op handler: invoke and dismiss both do nothing.
 */
package net.belbetec.lib.player.live.mode

class EmptyPlaybackModeHandler : PlaybackModeHandler {

    override fun invoke() = Unit
    override fun dismiss() = Unit
}
