/*
 * Replaces the parent movie info screen's time-deficiency dialog with one rebuilt on each call.
 * The positive button re-enables the subscribe and play buttons. The neutral button purchases the
 * current item when isAisCustomer returns true, and otherwise sends the user to the subscribe
 * page.
 */
package net.belbetec.lib.ui.info

import net.belbetec.api.response.General.ItemHead
import net.belbetec.fungus.utils.redirectToSubscribePage
import net.belbetec.lib.R
import net.belbetec.lib.dialog.SimpleDialog
import net.belbetec.lib.util.isAisCustomer

class MovieInfoFragment : net.belbetec.lib.player.video.MovieInfoFragment() {

    override fun showTimeDeficiencyDialog() {
        // Closes any earlier dialog before the field is replaced, so two dialogs do not stack.
        timeDeficiencyDialog?.dismiss()

        context?.let { ctx ->
            timeDeficiencyDialog = SimpleDialog.DialogBuilder(ctx)
                    .setTitle(getString(R.string.non_ais_preview_remaining_dialog_title))
                    .setMessage(getString(R.string.non_ais_preview_time_remaining_reach_maximum_time_dialog_message_ais_user))
                    .setPositiveButtonText(R.string.non_ais_preview_remaining_dialog_positive_button_text)
                    .setPositiveClickListener({
                        btnSubscribeOrPlay.isEnabled = true
                        playButton.isEnabled = true
                    }, "purchase_cancel")
                    .setNeutralButtonText(R.string.non_ais_preview_remaining_dialog_neutral_button_text)
                    .setNeutralClickListener({
                        if (isAisCustomer()) {
                            // Purchase runs only when item is non-null.
                            item?.let(::purchaseItem)
                        } else {
                            ctx.redirectToSubscribePage()
                        }
                    },"purchase")
                    .build()
        }
        // When context is null, no new dialog is built and this shows whatever the field still
        // holds.
        timeDeficiencyDialog?.show()
    }

    override fun purchaseItem(item: ItemHead) {
        super.purchaseItem(item)
    }
}
