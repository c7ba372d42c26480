/*
 * Shows the dialog that appears when preview time is used up, with a cancel button and a purchase
 * button. invoke reads the user preference to choose between guest-user texts and regular texts;
 * for non-guests the message also depends on isAisCustomer(). Both variants connect the positive
 * button to positiveClick and the neutral button to neutralClick, and each button then calls
 * dismiss(). onShow is called before the dialog is shown, so the fragment can pause playback
 * first.
 */
package net.belbetec.lib.ui.live.mode

import android.content.Context

import net.belbetec.ais.fungus.lib.R
import net.belbetec.core.preference.MobileUserPreference
import net.belbetec.lib.app.MobileApplication
import net.belbetec.lib.dialog.SimpleDialog
import net.belbetec.lib.player.live.LivePlayerFragment
import net.belbetec.lib.player.live.mode.DialogPlaybackModeHandler
import net.belbetec.lib.player.live.mode.PlaybackModeHandler
import net.belbetec.lib.util.isAisCustomer
import net.belbetec.logger.Logger

class PreviewTimeRemainingModeHandler(
    private val context: Context,
    private val positiveClick: PlaybackModeHandler.HandlerListener,
    private val neutralClick: PlaybackModeHandler.HandlerListener,
    private val onShow: PlaybackModeHandler.HandlerListener? = null
) : DialogPlaybackModeHandler() {

    override fun invoke() {
        // Stays false when no user preference exists, so the regular dialog is built.
        var isGuestUser = false
        if (MobileApplication.getApplication().userPreference != null) {
            MobileApplication.getApplication().userPreference?.let {
                isGuestUser = (it as MobileUserPreference).isGuestUser
            }
        }
        if (isGuestUser) {

            // Guest variant: the title and message come from the lib module's resources, while the
            // button texts come from this module's R.
            dialog = SimpleDialog.DialogBuilder(context)
                .setTitle(
                    context.getString(
                        net.belbetec.lib.R.string.non_ais_preview_remaining_dialog_title_guest_user
                    )
                )
                .setMessage(
                    context.getString(
                        net.belbetec.lib.R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_guest_user
                    )
                )
                .setPositiveButtonText(
                    R.string.preview_remaining_dialog_guest_user_positive_button_text
                )
                .setPositiveClickListener({
                    Logger.debug(LivePlayerFragment.TAG, "showTimeDeficiencyDialog -> on positive click")
                    // The listener runs before dismiss(), so the fragment's handling happens while
                    // the dialog is still showing.
                    positiveClick.invoke()
                    dismiss()
                }, "purchase_cancel")
                .setNeutralButtonText(
                    R.string.preview_remaining_dialog_guest_user_neutral_button_text
                )
                .setNeutralClickListener({
                    Logger.debug(LivePlayerFragment.TAG, "showTimeDeficiencyDialog -> on neutral click")
                    neutralClick.invoke()
                    dismiss()
                }, "purchase")
                .build()

        } else {

            // Regular variant, used for signed-in users and whenever no user preference exists.
            dialog = SimpleDialog.DialogBuilder(context)
                .setTitle(
                    context.getString(
                        net.belbetec.lib.R.string.non_ais_preview_remaining_dialog_title
                    )
                )
                .setMessage(
                    if (isAisCustomer()){
                        // AIS customers and others get different messages; the title and buttons
                        // are the same for both.
                        context.getString(net.belbetec.lib.R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_ais_user)
                    }
                    else {
                        context.resources.getString(net.belbetec.lib.R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_non_ais_user)
                    }
                )
                .setPositiveButtonText(
                    net.belbetec.lib.R.string.non_ais_preview_remaining_dialog_positive_button_text
                )
                .setPositiveClickListener({
                    Logger.debug(LivePlayerFragment.TAG, "showTimeDeficiencyDialog -> on positive click")
                    positiveClick.invoke()
                    dismiss()
                }, "purchase_cancel")
                .setNeutralButtonText(
                    net.belbetec.lib.R.string.non_ais_preview_remaining_dialog_neutral_button_text
                )
                .setNeutralClickListener({
                    Logger.debug(LivePlayerFragment.TAG, "showTimeDeficiencyDialog -> on neutral click")
                    neutralClick.invoke()
                    dismiss()
                }, "purchase")
                .build()

        }

        // Runs after the dialog is built but before show(), so the caller's listener acts before
        // the dialog becomes visible.
        onShow?.invoke()

        // dialog is the nullable inherited field just assigned above, hence the safe call.
        dialog?.show()
    }

}
