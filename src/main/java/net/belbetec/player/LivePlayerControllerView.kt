/*
 * Extends the VOD controller for live playback, inflating its own layout and showing a progress
 * bar while an asset loads or buffers. initBinding inflates the live layout into this view and
 * binds the base controller's binding onto that same root, so inherited code and live-only views
 * share one hierarchy. liveBinding is lateinit, so getViewBinding and the isBuffering setter need
 * initBinding to have run first.
 */
package net.belbetec.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.net.lib_play365.R
import com.net.lib_play365.databinding.LayoutLivePlayerControlBinding
import net.belbetec.logger.Logger
import net.belbetec.player.core.asset.AssetState

class LivePlayerControllerView(context: Context, attrs: AttributeSet? = null) : VodPlayerControllerView(context, attrs, 0) {

    val TAG = "LivePlayerControllerView"

    lateinit var liveBinding: LayoutLivePlayerControlBinding

    override fun getViewBinding(): ViewBinding {
        return liveBinding
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_live_player_control
    }

    override fun initBinding() {
        liveBinding = LayoutLivePlayerControlBinding.inflate(LayoutInflater.from(context), this, true)
        // bind looks up the base binding's views inside the live layout's root, so that layout
        // must contain them.
        binding = com.net.lib_play365.databinding.LayoutPlayerControlBinding.bind(liveBinding.root)
    }

    override fun init() {
        Logger.debug(TAG, "initializing...")
        super.init()
    }

    /**
     * Overriding the setter ties every buffering change to the live progress bar's visibility.
     */
    override var isBuffering: Boolean = false
        set(value) {
            Logger.debug(TAG, "isBuffering -> value: $value")
            if (value) {
                liveBinding.progressBar.visibility = View.VISIBLE
            } else {
                liveBinding.progressBar.visibility = View.GONE
            }
            field = value
        }

    /**
     * Any state other than LOADING, BUFFERING, READY_FOR_PLAY or PLAYING leaves the buffering flag
     * and progress bar unchanged.
     */
    override fun onAssetStateUpdate(assetState: Int) {
        Logger.debug(TAG, "onAssetStateUpdate -> state: $assetState")
        // LOADING and BUFFERING show the progress bar; READY_FOR_PLAY and PLAYING hide it, PLAYING
        // also sends ACTION_SHOW_PROGRESS to the controller
        when (assetState) {
            AssetState.LOADING, AssetState.BUFFERING -> {
                isBuffering = true
            }
            AssetState.PLAYING -> {
                isBuffering = false
                controllerHandler.sendEmptyMessage(ACTION_SHOW_PROGRESS)
            }
            AssetState.READY_FOR_PLAY -> {
                isBuffering = false
            }
        }
    }

}
