/*
 * Gates app startup on a usable Google Play services install and a connected network, then applies
 * the backend configuration, sets up analytics and may show an update dialog before continuing.
 * Coroutines on the activity's MainScope delay the services error dialog, and onDestroy cancels
 * them. Startup reaches the base class's onConfigurationReady only when no private id is stored,
 * the version check does not call for an update, or the user declines an optional update.
 */
package net.belbetec.core.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.belbetec.advertising.util.NetUtils
import net.belbetec.core.BackendConfiguration
import net.belbetec.core.PlayApplication
import net.belbetec.core.util.AnalyticsUtils
import net.belbetec.core.util.VersionComparator
import net.belbetec.lib.R
import net.belbetec.lib.app.MobileApplication
import net.belbetec.lib.dialog.SimpleDialog
import net.belbetec.logger.Logger

open class MobileConfigActivity : BaseConfigActivity(), CoroutineScope by MainScope() {

    override fun performPlatformCheck(): Boolean {
        Logger.debug(TAG, "platform check")
        // A false result means a resolution dialog or a toast is being shown in place of
        // continuing.
        return checkGooglePlayServices()
    }

    override fun processAmsConfig() {
        // When offline, the remote config is not requested at all and the user is sent back to the
        // main activity.
        if (!NetUtils.instance(PlayApplication.getApplication() as Context).isConnected) {
            goBackToMainActivity()
        } else {
            presenter.readAmsConfig()
        }
    }

    private fun checkGooglePlayServices(): Boolean {
        Logger.navigation(TAG, "check google play services")
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(this)
        Logger.debug(
            TAG,
            "Google Play Services Available: ${status == ConnectionResult.SUCCESS}"
        )
        if (status != ConnectionResult.SUCCESS) {

            // Resolvable statuses get the platform's resolution dialog; any other status only
            // shows a toast, and both paths return false.
            if (googleApiAvailability.isUserResolvableError(status)) {

                val errorDialog =
                    googleApiAvailability.getErrorDialog(this, status, 9000)

                // The dialog ignores outside taps, and dismissing or cancelling it finishes this
                // activity, so the user cannot get past it without resolving the error.
                errorDialog?.setCanceledOnTouchOutside(false)

                errorDialog?.setOnDismissListener { finish() }

                errorDialog?.setOnCancelListener { finish() }

                // show the resolution dialog after a short delay
                launch {
                    // The coroutine runs on the main dispatcher, so show() is called on the UI
                    // thread; if the activity is destroyed within 1500 ms, onDestroy cancels it
                    // first.
                    delay(1500)
                    errorDialog?.show()
                }
            } else {
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show()

            }
            return false
        }

        return true
    }

    override fun selectLocalConfig() {
        // A config that is already held is applied directly; otherwise the selection fragment is
        // shown so the user can pick one.
        if (config != null) {
            onLocalConfigReady(config!!)
        } else {
            showConfigFragment()
            makeUiVisible(true)
        }
    }

    override fun onConfigurationReady(backendConfiguration: BackendConfiguration) {
        makeUiVisible(true)

        // Analytics settings from the response are stored before initializeAnalytics runs below.
        MobileApplication.setConfAnalytic(AnalyticsUtils.getConfigurationsFromResponse(backendConfiguration.analyticsBuh))

        // The user counts as a guest if preferences flag it or the app utility recognises the
        // session's private id as a guest id.
        val isGuest: Boolean = MobileApplication.getApplication().userPreference?.isGuestUser == true
                || MobileApplication.getApplication().serviceLocator.getAppUtil()
                    .isGuestUserUdId(
                        MobileApplication.getApplication().initSessionPreference().privateId
                    )

        MobileApplication.getApplication().initializeAnalytics(isGuest)

        val actualVersion: String = backendConfiguration.versionInfo.version
        val forceUpdate = backendConfiguration.versionInfo.needForseUpgrade()


        // Without a private id the version check is skipped and startup continues at once.
        if (MobileApplication.getApplication().initSessionPreference().privateId != null) {
            val appVersion = "2.9.17.29"
            // compare only the part before any "-" suffix
            val currentVersion =
                if (appVersion.contains("-")) {
                    // For example "3.1.0-rc2" splits into ["3.1.0", "rc2"] and only "3.1.0" is
                    // compared.
                    appVersion.split("-".toRegex()).toTypedArray()[0]
                } else {
                    appVersion
                }

            // Only a negative comparison result opens the update dialog; any other result
            // continues startup.
            if ((VersionComparator.versionCompare(currentVersion, actualVersion)) < 0) {
                SimpleDialog.DialogBuilder(this)
                    .setTitle("")
                    .setMessage(
                        if (forceUpdate) getString(R.string.force_update_title) else getString(
                            R.string.optional_update_title
                        )
                    )
                    .setPositiveButtonText(R.string.non_ais_dialog_button_ok)
                    .setNegativeButtonText(R.string.txt_negative_btn_for_dialogs)

                    .setPositiveClickListener({
                        Logger.debug(
                            TAG,
                            "showUpdateVersionDialog -> positive click"
                        )
                        // This click opens the store listing for this package but does not call
                        // onConfigurationReady, so startup does not go on from here.
                        val uri = Uri.parse(
                            "https://play.google.com/store/apps/details?id=$packageName"
                        )
                        val goToMarket =
                            Intent(Intent.ACTION_VIEW, uri)
                        startActivity(goToMarket)

                    }, "ok")
                    .setNegativeClickListener({
                        Logger.debug(
                            TAG,
                            "showUpdateVersionDialog -> negative click"
                        )
                        // Declining an optional update continues startup; declining a forced one
                        // ends the activity with RESULT_CANCELED.
                        if (!forceUpdate) {

                            super.onConfigurationReady(backendConfiguration)
                        } else {
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        }

                    }, "cancel")
                    .build().show()

            } else {
                super.onConfigurationReady(backendConfiguration)
            }
        } else {
            super.onConfigurationReady(backendConfiguration)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending coroutines such as the delayed error dialog, so nothing is shown on a
        // destroyed activity.
        coroutineContext.cancelChildren()
    }

    companion object {
        private const val TAG = "MobileConfigActivity"
    }
}
