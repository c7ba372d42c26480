/*
 * Builds the dialog shown when preview time has run out, with title, message and button labels
 * chosen by whether the user is a guest. The positive button reports onCancelled and the neutral
 * button reports onSuccess, both with the item given to build.
 */
package net.belbetec.lib.gui.purchase

import android.content.Context

import net.belbetec.api.response.common.Item
import net.belbetec.core.preference.MobileUserPreference
import net.belbetec.lib.R
import net.belbetec.lib.app.MobileApplication
import net.belbetec.lib.dialog.SimpleDialog
import net.belbetec.lib.util.isAisCustomer
import net.belbetec.logger.Logger

class SubscribeDialog(val callback: Callback?) {

    companion object {
        private const val TAG = "SubscribeDialog"
    }

    interface Callback {
        fun onSuccess(item: Item)
        fun onCancelled(item: Item)
    }


    fun build(context: Context, item: Item): SimpleDialog {
        // A missing user preference counts as a non-guest user.
        val isGuest = (MobileApplication.getApplication().getUserPreference() as MobileUserPreference?)?.isGuestUser ?: false
        Logger.debug(TAG, "build")
        // The message is checked in order guest, then isAisCustomer, then the rest, so a guest
        // always gets the guest text.
        return SimpleDialog.DialogBuilder(context)
                .setTitle(
                        if (isGuest) context.resources.getString(R.string.non_ais_preview_remaining_dialog_title_guest_user)
                        else context.resources.getString(R.string.non_ais_preview_remaining_dialog_title)
                )
                .setMessage(
                        if (isGuest) context.resources.getString(R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_guest_user)
                        else if (isAisCustomer()) context.resources.getString(R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_ais_user)
                        else context.resources.getString(R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_non_ais_user)
                )
                .setPositiveButtonText(
                        if (isGuest) R.string.preview_remaining_dialog_guest_user_positive_button_text
                        else R.string.non_ais_preview_remaining_dialog_positive_button_text
                )
                .setPositiveClickListener(
                        {
                            // Clicks are logged even when no callback is set, since callback is
                            // nullable.
                            Logger.navigation(TAG, "positive click")
                            callback?.onCancelled(item)
                        }, "purchase_cancel"
                )
                .setNeutralButtonText(
                        if (isGuest) R.string.preview_remaining_dialog_guest_user_neutral_button_text
                        else R.string.non_ais_preview_remaining_dialog_neutral_button_text
                )
                .setNeutralClickListener(
                        {
                            // The neutral button, not the positive one, is the purchase path,
                            // matching its "purchase" tag.
                            Logger.navigation(TAG, "neutral click")
                            callback?.onSuccess(item)
                        }, "purchase"
                )
                .build()
    }
}
