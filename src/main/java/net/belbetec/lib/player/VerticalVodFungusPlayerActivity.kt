/*
 * A player activity that stays in portrait in every view mode. On a size update, it switches the
 * current fragment to its vertical layout when that fragment is a FullVideoPlayerFragment.
 */
package net.belbetec.lib.player

import android.content.pm.ActivityInfo

import net.belbetec.lib.player.video.FullVideoPlayerFragment

class VerticalVodFungusPlayerActivity : FungusAisPlayerActivity() {
    override fun setOrientationDependOnViewMode() {
        // Assigns only when the orientation differs, so repeated calls leave it untouched.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun updateViewSize() {
        val fragment = currentFragment
        // Other fragment types are left as they are.
        if (fragment is FullVideoPlayerFragment) fragment.onVerticalPlayer()
    }

}
