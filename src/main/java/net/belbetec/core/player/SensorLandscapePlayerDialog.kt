/*
 * A full-screen dialog that lets its activity rotate with the sensor while the dialog is attached,
 * and sets the activity back to portrait when the dialog is detached.
 */
package net.belbetec.core.player

import android.app.Activity
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Bundle

private const val TAG = "ForceLandscapePlayerDialog"

class SensorLandscapePlayerDialog(private val activity: Activity) :
        Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

  private var previousOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The attach and detach hooks change orientation through ownerActivity, so it is set here;
    // without it their ?. calls would do nothing.
    setOwnerActivity(activity)
  }

  override fun onAttachedToWindow() {
    previousOrientation = activity.requestedOrientation
    ownerActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    super.onAttachedToWindow()
  }

  override fun onDetachedFromWindow() {
    ownerActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    super.onDetachedFromWindow()
  }
}
