/*
 * Main-screen fragment whose application-state check reads the session preferences and then
 * accepts every screen. It also holds a private helper that shows an untitled message dialog about
 * second-screen purchase.
 */
package net.belbetec.lib.ui.main

import android.content.Context
import net.belbetec.api.response.screen.Screen
import net.belbetec.core.data.FungusSessionPreferences
import net.belbetec.lib.R
import net.belbetec.lib.app.FungusAisMobileApplication
import net.belbetec.lib.dialog.SimpleDialog
import net.belbetec.lib.gui.main.MainFragment
import net.belbetec.logger.Logger

class FungusMainFragment : MainFragment() {

    override fun validateApplicationState(screen: Screen): Boolean {
        // The cast throws ClassCastException if the application's session preference is not a
        // FungusSessionPreferences.
        val sessionPreference =
            FungusAisMobileApplication.getApplication().sessionPreference as FungusSessionPreferences

        // The result does not depend on the screen or the preferences read above.
        return true
    }

    private fun showSecondScreenDialog(context: Context) {
        Logger.debug(TAG, "runApplication -> show dialog for non-ais user")
        SimpleDialog.DialogBuilder(context)
            .setTitle(null)
            .setMessage(context.getString(R.string.second_screen_purchase_dialog_text))
            .build()
            .show()
    }

    companion object {
        private const val TAG = "MainFragment"
    }
}
