/*
 * Listens for a package broadcast and, when its EXTRA_UID value matches the Google Play services
 * package, checks whether those services are usable. If they are not and the error is
 * user-resolvable, the app's main activity is relaunched in a fresh task. onReceive reads and
 * filters the extras, and checkGooglePlayServices queries GoogleApiAvailability. dropApplication
 * builds the restart intent from the activity factory held by the application.
 */
package net.belbetec.core.receiver.google

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import net.belbetec.core.MobileActivityFactory
import net.belbetec.lib.app.MobileApplication
import net.belbetec.logger.Logger

class GooglePlayServicesBroadcastReceiver : BroadcastReceiver() {

  private val TAG = "GooglePlayServicesBroadcastReceiver"


  override fun onReceive(context: Context?, intent: Intent?) {
    Logger.debug(TAG, "intent is null")

    intent?.let {
      // Only this value decides whether the check runs; the two flags below are read just for the
      // log line.
      val packageRemoved = it.getStringExtra(Intent.EXTRA_UID)
      val extraDataRemoved = it.getBooleanExtra(Intent.EXTRA_DATA_REMOVED, false)
      val replacing = it.getBooleanExtra(Intent.EXTRA_REPLACING, false)
      Logger.debug(TAG,
              "packageRemoved: $packageRemoved, are extraDataRemoved: $extraDataRemoved, isPackageAdded: $replacing")

      // The context is needed both for the availability query and for starting the activity.
      if ("com.google.android.gms" == packageRemoved && context != null) {
        checkGooglePlayServices(context)
      }
    }
  }

  private fun checkGooglePlayServices(context: Context): Boolean {
    Logger.debug(TAG, "check google play services")
    val googleAPI = GoogleApiAvailability.getInstance()
    val result = googleAPI.isGooglePlayServicesAvailable(context)
    Logger.debug(TAG,
            "Google Play Services Available:  " + (result == ConnectionResult.SUCCESS))
    // A non-resolvable error is only logged, and the app is not restarted; both failure branches
    // return false.
    if (result != ConnectionResult.SUCCESS) {
      if (googleAPI.isUserResolvableError(result)) {
        dropApplication(context)
      } else {
        Logger.debug(TAG, "Error")
      }
      return false
    }
    return true
  }

  private fun dropApplication(context: Context) {
    Logger.debug(TAG, "Restart application")
    val factory = MobileApplication.getApplication().factoryClub.getActivityFactory<MobileActivityFactory>()
    val intent = Intent(context, factory.getMainActivityClass())
    // CLEAR_TASK with NEW_TASK clears the existing task and starts the main activity as the root
    // of a new one. NEW_TASK is also required when starting an activity from a receiver's context.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    intent.putExtra("ARG_RESET_CONFIG", false)
    context.startActivity(intent)
  }
}
