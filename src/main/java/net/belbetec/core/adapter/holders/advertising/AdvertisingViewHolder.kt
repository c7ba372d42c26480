/*
 * Shows an ad inside a list item: bind() loads the item's background image with Glide, then
 * configures the item's AdvertisingView and asks it to load the ad for the item's zone. The holder
 * registers itself as the view's AdvertisingCallback, so the ad's show and hide events swap
 * between the background image and the ad. Ad clicks go to the optional listener, and they are
 * ignored when that listener is null.
 */
package net.belbetec.core.adapter.holders.advertising

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerView
import com.net.lib_play365.R

import net.belbetec.advertising.core.Level
import net.belbetec.advertising.core.TargetParametersProvider
import net.belbetec.advertising.view.AdvertisingCallback
import net.belbetec.advertising.view.AdvertisingView
import net.belbetec.core.Play365Application
import net.belbetec.core.adapter.holders.base.OnItemClickListener
import net.belbetec.core.adapter.holders.base.ViewHolder
import net.belbetec.core.adapter.model.advertising.AdvertisingViewModel
import net.belbetec.logger.Logger
import net.belbetec.play365.advertising.MobileAdvertisingViewAdapter365
import net.belbetec.play365.advertising.MobileTargetParametersProvider365

class AdvertisingViewHolder(
    itemView: View,
    private val listener: AdvertisingItemClickListener?
) : ViewHolder<AdvertisingViewModel>(itemView), AdvertisingCallback {

    private val TAG = "AdvertisingViewHolder"
    private val advertisingView: AdvertisingView = find(R.id.advertising_view)
    private val imageBackground: ImageView = find(R.id.backgroundImageView)
    /**
     * One provider is created per holder instance and reused on every bind.
     */
    private var parametersProvider: TargetParametersProvider = MobileTargetParametersProvider365()

    /**
     * Runs on every rebind, so the callback, click listener and settings are applied again for the
     * new item before the ad loads.
     */
    override fun bind(model: AdvertisingViewModel) {
        Glide.with(imageBackground).load(model.backgroundLink).into(imageBackground)
        showAdvertising(model.zonename, parametersProvider)
    }

    /**
     * Does nothing unless the application already has backend data with advertising settings; in
     * that case only the background image from bind() is set up.
     */
    private fun showAdvertising(adZone: String?, parametersProvider: TargetParametersProvider) {
        val application = Play365Application.getApplication()
        val backendDataState = application.backendDataState
        // When sessionPreference is null, Level.fromString receives null.
        val level = Level.fromString(application.sessionPreference?.adLevel)
        if (backendDataState != null && backendDataState.advertising != null) {
            Logger.debug(TAG, "advertisingView -> loadAdvertising")
            // Skip and fullscreen controls are hidden for the in-list ad; only the fullscreen
            // layout has a fullscreen button.
            advertisingView.findViewById<View>(R.id.advertising_layout_skip)!!
                .visibility = View.GONE
            advertisingView.findViewById<View>(R.id.button_full_scr)?.visibility =
                View.GONE
            // Cast fails with an exception if player_view is not a PlayerView.
            val simpleExoPlayerView = advertisingView.findViewById<View>(R.id.player_view) as PlayerView
            simpleExoPlayerView.setShutterBackgroundColor(Color.TRANSPARENT)
            advertisingView.setTargetParameters(parametersProvider)
            advertisingView.setAdsPerHourService(application.adsPerHourService)
            advertisingView.setCallback(this)
            advertisingView.setClickListener { url ->
                if (listener != null) {
                    listener.onAdvertisingClicked(url)
                }
            }
            // The item's zone and the user's ad level pick the ad from the backend settings.
            advertisingView.loadAdvertising(
                MobileAdvertisingViewAdapter365(itemView.context, backendDataState.advertising, level, adZone), 0
            )
        }
    }

    /**
     * The ad is now on screen, so the background placeholder is hidden.
     */
    override fun onShowAdvertising() {
        Logger.debug(TAG, "advertisingView -> onShowAdvertising")
        imageBackground.visibility = View.GONE
    }

    /**
     * Pause, resume, timeout, start-of-loading and error events leave both the ad view and the
     * background unchanged.
     */
    override fun onAdvertisingPaused(isFromScrolling: Boolean) {}

    override fun onAdvertisingResumed() {}

    /**
     * A finished ad keeps the ad view visible but removes its controls, while an ad hidden before
     * it ended brings the background image back instead.
     */
    override fun onHideAdvertising() {
        Logger.debug(TAG, "advertisingView -> onHideAdvertising, ended: " + advertisingView.isPlaybackEnded)
        if (advertisingView.isPlaybackEnded) {
            advertisingView.visibility = View.VISIBLE
            // Throws if the layout has no advertising_controls view.
            advertisingView.findViewById<View>(R.id.advertising_controls)!!.visibility =
                View.GONE
        } else {
            imageBackground.visibility = View.VISIBLE
        }
    }

    override fun adLoadTimeout() {}

    override fun onAdvertisingStartedLoading() {}

    override fun onAdvertisingError() {}

    /**
     * Extends the shared item click listener with the URL of a clicked ad.
     */
    interface AdvertisingItemClickListener : OnItemClickListener {
        fun onAdvertisingClicked(url: String)
    }
}
