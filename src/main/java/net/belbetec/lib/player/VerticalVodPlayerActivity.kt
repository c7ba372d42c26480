/*
 * Same portrait-only behavior as the Fungus variant, built on PlayerActivity. A size update puts a
 * FullVideoPlayerFragment into its vertical layout.
 */
package net.belbetec.lib.player

import android.content.pm.ActivityInfo

import net.belbetec.lib.player.video.FullVideoPlayerFragment

class VerticalVodPlayerActivity : PlayerActivity() {
    override fun setOrientationDependOnViewMode() {
        // Skips the assignment when already portrait.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
    override fun updateViewSize() {
        val fragment = currentFragment
        // Fragments of any other type get no size change.
        if (fragment is FullVideoPlayerFragment) fragment.onVerticalPlayer()
    }

}
