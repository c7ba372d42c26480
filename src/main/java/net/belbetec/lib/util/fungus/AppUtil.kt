/*
 * Specialises the shared AppUtil for the fungus application. User-state validation accepts every
 * item, and a private helper can show an untitled simple dialog with the second-screen purchase
 * message.
 */
package net.belbetec.lib.util.fungus

import android.content.Context
import net.belbetec.api.response.common.Item
import net.belbetec.core.data.FungusSessionPreferences
import net.belbetec.lib.R
import net.belbetec.lib.app.FungusAisMobileApplication
import net.belbetec.lib.dialog.SimpleDialog
import net.belbetec.logger.Logger

class AppUtil : net.belbetec.lib.util.AppUtil() {

    /**
     * Returns true for every item and context, so this override never blocks an item on user
     * state.
     */
    override fun validateUserState(item: Item, context: Context): Boolean {
        val preferences = FungusAisMobileApplication.getApplication().sessionPreference as FungusSessionPreferences
        return true
    }

    private fun showSecondScreenDialog(context: Context) {
        Logger.debug("AppUtil", "runApplication -> show dialog for non-ais user")
        SimpleDialog.DialogBuilder(context)
            .setTitle(null)
            .setMessage(context.getString(R.string.second_screen_purchase_dialog_text))
            .build()
            .show()
    }
}
