/*
 * Main activity that adds a welcome dialog for users who are not AIS customers, a Fungus logout
 * presenter, and a sync-failure dialog that closes the activity. The welcome dialog appears only
 * after the base welcome routing has run, and only when the session asks for a welcome message and
 * the backend state lists at least one offer.
 */
package net.belbetec.lib.ui.main

import net.belbetec.auth.logout.FungusLogoutPresenter
import net.belbetec.auth.logout.LogoutPresenter
import net.belbetec.core.data.FungusSessionPreferences
import net.belbetec.lib.R
import net.belbetec.lib.app.FungusAisMobileApplication
import net.belbetec.lib.dialog.SimpleDialog
import net.belbetec.lib.gui.browser.BrowserActivity
import net.belbetec.lib.util.isAisCustomer
import net.belbetec.logger.Logger

open class MainActivity : net.belbetec.lib.gui.main.base.MainActivity() {

    override fun routeWelcome() {
        super.routeWelcome()

        // AIS customers get only the base welcome routing.
        if (isAisCustomer()) return

        Logger.debug(TAG, "routeWelcome -> is not AIS customer")
        val application = FungusAisMobileApplication.getApplication()
        val sessionPreference = application.sessionPreference as FungusSessionPreferences

        if (sessionPreference.welcomeMessageRequired) {
            val state = application.backendDataState
            // A null state or null offers list becomes an empty list, so the dialog is skipped
            // instead of failing.
            if (state?.offers.orEmpty().isNotEmpty()) {
                SimpleDialog.DialogBuilder(this)
                    .setTitle("")
                    .setMessage(getString(R.string.non_ais_welcome_to_ais))
                    .setNeutralButtonText(R.string.non_ais_dialog_button_info)
                    .setNeutralClickListener({
                        Logger.navigation(TAG, "welcome dialog neutral button click")
                        // The neutral button opens the plan information page in the in-app
                        // browser, using this activity as the context.
                        startActivity(BrowserActivity.getStartIntent(this@MainActivity, INFO_PLAN_URL))
                    }, "ok")
                    .build()
                    .show()
            }
        }
    }

    override fun getLogoutPresenter(): LogoutPresenter {
        // A new presenter bound to this activity is created on each call.
        return FungusLogoutPresenter(this)
    }

    override fun routeSyncFail() {
        Logger.debug(TAG, "routeSyncFail")
        SimpleDialog.DialogBuilder(this)
            .setMessage(getString(R.string.error_ams_no_connection))
            .setPositiveButtonText(R.string.txt_positive_btn_for_dialogs)
            .setPositiveClickListener({
                // The positive button is the dialog's only action, and it closes this activity.
                finish()
            }, "ok").build().show()
    }

    companion object {
        private const val TAG = "MainActivity"
        private const val INFO_PLAN_URL = "http://www.operator.example/tvplay/"
    }
}
