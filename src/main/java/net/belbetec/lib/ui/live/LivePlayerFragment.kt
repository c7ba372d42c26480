/*
 * Extends the shared live player fragment so that preview playback reports its progress and shows
 * a purchase dialog when preview time runs out. Whenever playback leaves its current state (on
 * pause, on a channel switch, after new play data arrives, and before relogin),
 * sendCurrentChannelPreviewInfo passes the channel id and player position to the presenter, but
 * only when the play data mode is not NORMAL. configurePlaybackModeRouter builds the preview
 * dialog handler with three listeners. The positive one records a cancel, the neutral one starts a
 * purchase, and the show listener pauses live playback and ads. The relogin path holds back the
 * base relogin until the presenter's callback runs.
 */
package net.belbetec.lib.ui.live

import android.os.Bundle
import android.view.View

import net.belbetec.api.response.common.Item
import net.belbetec.core.preference.MobileUserPreference
import net.belbetec.core.util.playback.playback.ItemPlayData
import net.belbetec.core.util.playback.playback.PlaybackMode
import net.belbetec.lib.app.MobileApplication
import net.belbetec.lib.gui.common.BaseActivity
import net.belbetec.lib.gui.common.BasePresenter
import net.belbetec.lib.gui.settings.updateLanguage
import net.belbetec.lib.player.live.mode.PlaybackModeHandler
import net.belbetec.lib.player.live.mode.router.PlaybackModeHandlerRouter
import net.belbetec.lib.ui.live.mode.PreviewTimeRemainingModeHandler
import net.belbetec.lib.ui.live.mode.router.FungusPlaybackModeHandlerRouter
import net.belbetec.logger.Logger

open class LivePlayerFragment : net.belbetec.lib.player.live.LivePlayerFragment() {

    override fun onPause() {
        super.onPause()
        // Reports preview progress when the screen is left; nothing waits on the report, so no
        // callback is passed.
        sendCurrentChannelPreviewInfo(null)
    }

    override fun initializePresenter() : BasePresenter? {
        // The private methods below cast presenter back to LivePlayerPresenter and skip their call
        // when the cast fails.
        return LivePlayerPresenter(this,analyticsData)
    }

    override fun configurePlaybackModeRouter(): PlaybackModeHandlerRouter {
        // Calling this also changes the preview labels' visibility on the binding, not just
        // creating the handler.
        val previewTimeRemainingModeHandler = previewTimeRemainingModeHandler()
        val subscribePlaybackModeHandler = subscribePlaybackModeHandler()

        return FungusPlaybackModeHandlerRouter(subscribePlaybackModeHandler, previewTimeRemainingModeHandler)
    }

    override fun playChannel(liveItem: Item?, isErrorLoadingChannel: Boolean) {
        Logger.debug(TAG, "playChannel: " + liveItem?.id)
        // Runs before super.playChannel, so the report is built from the channel, mode and
        // position as they stand before the base call.
        sendCurrentChannelPreviewInfo(null)
        super.playChannel(liveItem, isErrorLoadingChannel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the chosen language to both the fragment's context and its host activity.
        updateLanguage(requireContext())
        updateLanguage(requireActivity())
    }

    override fun updateItemPlayData(itemPlayData: ItemPlayData?) {
        Logger.debug(TAG, "updateItemPlayData: " + itemPlayData?.playbackMode)
        super.updateItemPlayData(itemPlayData)
        // Runs after super, so the mode check reads itemPlayData as the base method leaves it.
        sendCurrentChannelPreviewInfo(null)
    }

    override fun onPrepareForRelogin() {
        // The PREVIEW check asks the availability validator rather than itemPlayData; with no
        // current channel, relogin goes straight to the base method.
        if (currentChannel != null && MobileApplication.getApplication().serviceLocator
                .itemAvailabilityValidator.canPlayItem(currentChannel).playbackMode == PlaybackMode.PREVIEW
        ) {
            // Relogin continues only after the preview progress has been reported
            sendCurrentChannelPreviewInfo(Runnable { super.onPrepareForRelogin() })
        } else {
            super.onPrepareForRelogin()
        }
    }

    // Reports the preview position of the current channel unless it is played normally
    private fun sendCurrentChannelPreviewInfo(onCompleteRunnable: Runnable?) {
        Logger.debug(TAG, "sendCurrentChannelPreviewInfo -> playbackMode: " + itemPlayData.playbackMode)
        // In NORMAL mode, or when presenter is not a LivePlayerPresenter, nothing is sent and
        // onCompleteRunnable never runs. Callers that pass a callback must therefore only do so
        // when it is certain to be reached. If no player control listener is set, the position
        // falls back to 0.
        if (itemPlayData.playbackMode != PlaybackMode.NORMAL) {
            (presenter as? LivePlayerPresenter)?.sendPreviewInfo(
                currentChannel?.id,
                playerControlListener?.currentPosition ?: 0L
            ) {
                // Runs from the presenter's completion callback, so the caller's follow-up step
                // waits for the report.
                onCompleteRunnable?.run()
            }
        }
    }

    private fun previewTimeRemainingModeHandler(): PreviewTimeRemainingModeHandler {
        // If the binding is null, the label updates are skipped but the handler is still built.
        binding?.run {
            // The "time is over" title appears only once the preview has ended; the remaining-time
            // group is hidden in both cases.
            if (isPreviewTimeEnded) previewTimeIsOverTitle.visibility = View.VISIBLE
            previewTimeRemainingGroup.visibility = View.GONE
        }
        return PreviewTimeRemainingModeHandler(requireContext(), previewErrorOnPositiveListener(), previewErrorOnNeutralListener(), previewErrorOnShowListener())
    }

    private fun previewErrorOnPositiveListener() = object : PlaybackModeHandler.HandlerListener {
        override fun invoke() {
            Logger.debug(TAG, "showTimeDeficiencyDialog -> on positive click")
            isDialogOpen = false
            channelListener?.stopAdOnLive(true)

            // Records that the user cancelled from the live screen.
            sendTryPlayPremium("live", "cancel")
        }
    }

    private fun previewErrorOnShowListener() = object : PlaybackModeHandler.HandlerListener {
        override fun invoke() {
            // Pauses the live stream and ad showing while the dialog is up.
            channelListener?.run{
                pauseLive()
                pauseAdShowing(true)
            }
            // Repeats the label update from previewTimeRemainingModeHandler at the moment the
            // dialog shows.
            if (isPreviewTimeEnded) binding.previewTimeIsOverTitle.visibility = View.VISIBLE
            binding.previewTimeRemainingGroup.visibility = View.GONE
        }
    }

    private fun previewErrorOnNeutralListener() = object : PlaybackModeHandler.HandlerListener {
        override fun invoke() {

            Logger.debug(TAG, "showTimeDeficiencyDialog -> on neutral click")
            isDialogOpen = false
            // Stays false when no user preference is set, so such users take the direct purchase
            // path below.
            var isGuestUser = false

            if (MobileApplication.getApplication().userPreference != null) {
                val userPreference = MobileApplication.getApplication().userPreference as MobileUserPreference
                isGuestUser = userPreference.isGuestUser
            }

            if (isGuestUser) {
                // Guest users have to log in with a real account before purchasing
                val activity = activity
                // If the host is not a BaseActivity, a guest gets neither relogin nor purchase.
                if (activity is BaseActivity) {
                    // Stored in reloginRunnable rather than run now, and started via
                    // reloginWithRealUser.
                    reloginRunnable = Runnable {
                        // The channel is checked again for the new account. If it now plays in
                        // NORMAL mode it is replayed; otherwise the same purchase steps as for a
                        // non-guest run.
                        if (MobileApplication.getApplication().serviceLocator
                                .itemAvailabilityValidator.canPlayItem(currentChannel).playbackMode == PlaybackMode.NORMAL
                        ) {
                            val channel = currentChannel
                            // Keeps the item in a local so it can still be passed to playChannel
                            // after currentChannel is cleared.
                            currentChannel = null
                            playChannel(channel, false)
                        } else {
                            channelListener?.stopAdOnLive(true)
                            // Records the purchase choice, then saves the current position locally
                            // before purchaseItem starts.
                            sendTryPlayPremium("live", "purchase")
                            (presenter as? LivePlayerPresenter)?.savePositionLocally(
                                currentChannel?.id,
                                playerControlListener?.currentPosition ?: 0
                            )
                            purchaseItem(currentChannel)
                            channelListener?.pauseLive()
                        }
                    }
                    activity.reloginWithRealUser(true)
                }
            } else {
                // Non-guest users go straight to purchase with the same steps the relogin callback
                // uses.
                channelListener?.stopAdOnLive(true)
                sendTryPlayPremium("live", "purchase")
                (presenter as? LivePlayerPresenter)?.savePositionLocally(
                    currentChannel?.id,
                    playerControlListener?.currentPosition ?: 0
                )
                purchaseItem(currentChannel)
                channelListener?.pauseLive()
            }
        }
    }
}
