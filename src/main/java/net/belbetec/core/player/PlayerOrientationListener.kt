/*
 * Fires a callback once the device has turned at least THRESHOLD degrees from a reference angle.
 * onOrientationChanged keeps the latest reading. startListening takes that reading as the
 * reference and arms the check. The first later reading that far away disarms it and invokes the
 * callback. onResume and onPause enable and disable sensor delivery.
 */
package net.belbetec.core.player

import android.app.Activity
import android.hardware.SensorManager
import android.view.OrientationEventListener

import net.belbetec.logger.Logger

const val THRESHOLD = 90

class PlayerOrientationListener(private val activity: Activity?,
                                private val thresholdReachedCallback: () -> Unit)
    : OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {

  private var lastOrientation: Int = 0
  private var startWatchingOrientation: Int = 0
  private var watchingOrientation = false

  companion object {
    private const val TAG = "PlayerOrientationListener"
  }

  override fun onOrientationChanged(orientation: Int) {
    Logger.debug(TAG, "onOrientationChanged: $orientation")

    // Negative readings mean the angle is unknown, for example when the device lies flat; skipping
    // them keeps them out of lastOrientation.
    if (orientation < 0) {
      return
    }

    lastOrientation = orientation

    if (watchingOrientation) {
      val dist = distance(orientation, startWatchingOrientation)
      Logger.debug(TAG, "onOrientationChanged: distance $dist")
      if (dist >= THRESHOLD) {
        Logger.debug(TAG, "onOrientationChanged: distance threshold reached")
        // Disarming before the callback runs means one startListening call yields at most one
        // callback.
        watchingOrientation = false

        thresholdReachedCallback.invoke()
      }
    }
  }


  fun onResume() {
    enable()
  }


  fun onPause() {
    disable()
  }


  fun startListening() {
    Logger.debug(TAG, "onFullscreenSelected")
    watchingOrientation = true
    // If no reading has arrived yet, the reference stays 0.
    startWatchingOrientation = lastOrientation
  }

  // Shortest angular distance in degrees between two orientations
  private fun distance(alpha: Int, beta: Int): Int {
    // For example, alpha 350 and beta 10 give 340, which the wrap below turns into 20.
    val phi = Math.abs(beta - alpha) % 360
    return if (phi > 180) {
      360 - phi
    } else {
      phi
    }
  }
}
