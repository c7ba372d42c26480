package net.belbetec.play365.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.DimenRes
import androidx.fragment.app.Fragment

/**
 * Hides the soft keyboard shown for view. Does nothing when the fragment is not attached.
 */
fun Fragment.hideKeyboard(view: View) {
    val inputMethodManager =
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Whether the activity is shown in portrait now; a null activity counts as portrait.
 */
fun isInPortraitOrientation(activity: Activity?): Boolean {
    if (activity == null) {
        return true
    }
    return activity.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
}

/**
 * The dimension resource in whole pixels, read from the fragment's resources.
 */
fun Fragment.getDimensionPixelSize(@DimenRes dimenRes: Int): Int {
    return resources.getDimensionPixelSize(dimenRes)
}
