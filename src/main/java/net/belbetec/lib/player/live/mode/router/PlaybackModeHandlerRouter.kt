/*
 * Routes a playback request to a mode handler. This base invoke sends each call to the subscribe
 * handler, ignores the play data, and records the handler so dismiss can close it.
 */
package net.belbetec.lib.player.live.mode.router

import net.belbetec.api.response.common.Item
import net.belbetec.core.util.playback.playback.ItemPlayData
import net.belbetec.lib.player.live.mode.PlaybackModeHandler
import net.belbetec.lib.player.live.mode.SubscribePlaybackModeHandler

open class PlaybackModeHandlerRouter(private val subscribe: SubscribePlaybackModeHandler) {

    protected var currentHandler : PlaybackModeHandler? = null

    open fun invoke(item: Item, itemPlayData: ItemPlayData) {
        // Item is assigned first because the handler reads its lateinit item inside invoke.
        subscribe.item  = item
        currentHandler  = subscribe
        subscribe.invoke()
    }

    fun dismiss() = currentHandler?.dismiss() ?: Unit
}
