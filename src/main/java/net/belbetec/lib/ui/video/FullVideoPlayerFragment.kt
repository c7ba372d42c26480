/*
 * Video player fragment that replaces the base dialog shown when preview time runs out and changes
 * how purchases start. Guests are offered a relogin with a real account. After that, the item
 * either plays again or, if it is still not playable normally, leads to the subscribe page. Other
 * users choose between cancelling and subscribing. Each choice is reported to analytics with the
 * current distributor URL.
 */
package net.belbetec.lib.ui.video

import net.belbetec.ais.fungus.lib.R
import net.belbetec.api.distibution.DistributorHandler
import net.belbetec.api.response.common.Item
import net.belbetec.core.analytic.AnalyticsHelper
import net.belbetec.core.preference.MobileUserPreference
import net.belbetec.core.util.playback.playback.PlaybackMode
import net.belbetec.fungus.utils.isFbbUser
import net.belbetec.fungus.utils.redirectToSubscribePage
import net.belbetec.lib.app.FungusAisMobileApplication
import net.belbetec.lib.app.MobileApplication
import net.belbetec.lib.dialog.SimpleDialog
import net.belbetec.lib.gui.common.BaseActivity
import net.belbetec.lib.gui.settings.updateLanguage
import net.belbetec.lib.player.PlayerActivity
import net.belbetec.lib.util.isAisCustomer

class FullVideoPlayerFragment : net.belbetec.lib.player.video.FullVideoPlayerFragment() {

    /**
     * Taken from the application's service locator once, when the fragment is created.
     */
    var analyticsHelper: AnalyticsHelper = FungusAisMobileApplication.getApplication().serviceLocator.analyticsHelper

    override fun showTimeDeficiencyDialog(isVertical: Boolean?) {
        // context!! throws if the fragment is not attached.
        updateLanguage(context!!)
        // Marks a dialog as open. Every button handler below sets the flag back to false first.
        setDialogOpen(true)
        // With no user preference the user counts as a non-guest. Otherwise the preference must be
        // a MobileUserPreference, or the cast throws.
        val isGuest = if (MobileApplication.getApplication().userPreference != null)
            (MobileApplication.getApplication().userPreference as MobileUserPreference).isGuestUser
        else false

        if (isGuest) {
            SimpleDialog.DialogBuilder(activity)
                .setTitle(getString(net.belbetec.lib.R.string.non_ais_preview_remaining_dialog_title_guest_user))
                .setMessage(getString(R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_guest_user))
                .setPositiveButtonText(R.string.preview_remaining_dialog_guest_user_positive_button_text)
                .setPositiveClickListener({
                    setDialogOpen(false)
                    // Reports the cancel choice, then hides progress and leaves the controls
                    // disabled.
                    analyticsHelper.tryPlayPremium(analyticsData, item, "cancel", "cancel", server)
                    playerControlListener.hideProgress()
                    enableControls(false)
                }, "purchase_cancel")
                .setNeutralButtonText(R.string.preview_remaining_dialog_guest_user_neutral_button_text)
                .setNeutralClickListener({
                    setDialogOpen(false)
                    val currentActivity = activity
                    // If the host is not a BaseActivity, the neutral button only closes the
                    // dialog, and no relogin starts.
                    if (currentActivity is BaseActivity) {
                        // Runs once the guest has logged in with a real account
                        reloginRunnable = Runnable {
                            // After relogin, availability is checked again for the new account.
                            // Any mode other than NORMAL still needs a purchase. NORMAL clears the
                            // player's saved state and replays the item.
                            if (MobileApplication.getApplication().serviceLocator.itemAvailabilityValidator.canPlayItem(item).playbackMode != PlaybackMode.NORMAL) {
                                analyticsHelper.tryPlayPremium(analyticsData, item, "purchase", "purchase", server)
                                when {
                                    isAisCustomer() -> redirectToSubscribePage(item)
                                    else -> redirectToSubscribePage(item)
                                }
                                enableControls(false)
                            } else {
                                if (activity is PlayerActivity) {
                                    (activity as PlayerActivity).clearPlaybackState()
                                }
                                enableControls(true)
                                playItem(item)
                            }
                        }
                        // Controls stay disabled while relogin runs. Only the success path in the
                        // runnable enables them again.
                        enableControls(false)
                        currentActivity.reloginWithRealUser(true)
                    }
                }, "purchase")
                .build().show(isVertical)
        } else {
            SimpleDialog.DialogBuilder(activity)
                .setTitle(getString(net.belbetec.lib.R.string.non_ais_preview_remaining_dialog_title))
                .setMessage(if (isAisCustomer()) getString(R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_ais_user)
                else getString(R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_non_ais_user))
                .setPositiveButtonText(R.string.non_ais_preview_remaining_dialog_positive_button_text)
                .setPositiveClickListener({
                    setDialogOpen(false)
                    analyticsHelper.tryPlayPremium(analyticsData, item, "cancel", "cancel", server)
                    playerControlListener.hideProgress()
                    enableControls(false)
                }, "purchase_cancel")
                .setNeutralButtonText(R.string.non_ais_preview_remaining_dialog_neutral_button_text)
                .setNeutralClickListener({
                    setDialogOpen(false)
                    // Reports the purchase choice before redirecting, then disables the controls.
                    analyticsHelper.tryPlayPremium(analyticsData, item, "purchase", "purchase", server)
                    when {
                        isAisCustomer() -> redirectToSubscribePage(item)
                        else -> redirectToSubscribePage(item)
                    }
                    enableControls(false)
                }, "purchase")
                .build().show(isVertical)
        }
    }

    private fun showSecondScreenPurchaseDialog() {
        // Shows nothing if the fragment has no context.
        context?.let {
            SimpleDialog.DialogBuilder(it)
                    .setTitle(null)
                    .setMessage(it.getString(R.string.second_screen_purchase_dialog_text))
                    .build()
                    .show()
        }
    }

    override fun purchaseVideo(item: Item) {
        // Only a user who is both an AIS customer and an FBB user goes straight to the subscribe
        // page. For example, an AIS customer who is not FBB takes the base purchase flow.
        if (!isAisCustomer() || !isFbbUser()) {
            super.purchaseVideo(item)
        } else {
            context?.apply {
                this.redirectToSubscribePage()
            }
        }
    }

    /**
     * Read again on each access. A null distributor URL gives an empty string.
     */
    private val server: String
        get() = DistributorHandler.actualUrl.orEmpty()
}
