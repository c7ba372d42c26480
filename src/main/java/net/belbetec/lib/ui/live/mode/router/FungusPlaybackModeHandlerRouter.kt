/*
 * Picks the playback-mode handler for an item from the error reason in its play data and runs it
 * at once. A subscription error reuses the injected subscribe handler after storing the item on
 * it. Two reasons share the time-remaining handler, and every other reason, null included, gets a
 * new empty handler.
 */
package net.belbetec.lib.ui.live.mode.router

import net.belbetec.api.response.common.Item
import net.belbetec.core.util.playback.playback.ErrorReason
import net.belbetec.core.util.playback.playback.ItemPlayData
import net.belbetec.lib.player.live.mode.EmptyPlaybackModeHandler
import net.belbetec.lib.player.live.mode.PlaybackModeHandler
import net.belbetec.lib.player.live.mode.SubscribePlaybackModeHandler
import net.belbetec.lib.player.live.mode.router.PlaybackModeHandlerRouter
import net.belbetec.lib.ui.live.mode.PreviewTimeRemainingModeHandler

class FungusPlaybackModeHandlerRouter(
    private val subscribe: SubscribePlaybackModeHandler,
    private val timeRemainingModeHandler: PreviewTimeRemainingModeHandler
) : PlaybackModeHandlerRouter(subscribe) {

    override fun invoke(
        item: Item,
        itemPlayData: ItemPlayData
    ) {
        val handler: PlaybackModeHandler = when (itemPlayData.errorReason) {
            // apply returns the shared subscribe handler itself, so its item field is overwritten
            // on each subscription error before it runs.
            ErrorReason.SUBSCRIBE -> subscribe.apply { this.item = item }
            ErrorReason.BECOME_AIS, ErrorReason.TIME_LEFT -> timeRemainingModeHandler
            else -> EmptyPlaybackModeHandler()
        }
        // The choice is kept in currentHandler before it is invoked, so the field always refers to
        // the handler that ran last.
        currentHandler = handler
        currentHandler!!.invoke()
    }
}
