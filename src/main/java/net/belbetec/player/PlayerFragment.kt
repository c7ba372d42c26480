/*
 * Hosts a video player screen that plays the URL passed in its arguments on an ExoPlayer-based
 * engine and reports start, playing and stop events to analytics. The binding exists after
 * onCreateView, the landscape manager after onViewCreated, and the engine only after the first
 * onResume, so the controller callbacks below depend on that order. Asset state changes drive the
 * screen-on flag and the analytics calls. The bound player controller gets the same states, reads
 * position, duration and volume from this fragment, and sends play, pause, seek, volume and
 * full-screen commands back to it. Pausing, from the controller or from the lifecycle, stops the
 * player.
 */
package net.belbetec.player

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.elveto.cmsdkCore.CMSDKTypes
import com.net.lib_play365.R
import com.net.lib_play365.databinding.FragmentPlayerBinding

import net.belbetec.core.Play365Application
import net.belbetec.core.analytic.AnalyticsHelper
import net.belbetec.core.player.LandscapePlayerManager
import net.belbetec.play365.downloads.DownloadsFragment
import net.belbetec.play365.util.DisplayUtil
import net.belbetec.play365.util.NetworkUtils
import net.belbetec.player.impl.exoplayer.ExoPlayerAsset
import net.belbetec.player.impl.exoplayer.ExoPlayerEngineImpl
import net.belbetec.player.impl.exoplayer.ExoPlayerImpl
import net.belbetec.player.core.BasePlayerEngine
import net.belbetec.player.core.asset.AssetState

class PlayerFragment : Fragment(), PlayerDataProvider, PlayerControlListener {

    private lateinit var analyticsHelper: AnalyticsHelper
    private lateinit var playerEngine: BasePlayerEngine
    private lateinit var videoUrl: String
    private lateinit var binding: FragmentPlayerBinding
    private lateinit var landscapePlayerManager: LandscapePlayerManager

    companion object {
        private const val URL_ARG = "url_arg"
        private const val SUPPORT_PORTRAIT_MODE_ARG = "isSupportsPortraitMode"

        @JvmStatic
        fun newInstance(videoUrl: String, isSupportsPortraitMode: Boolean = true): PlayerFragment {
            val fragment = PlayerFragment()
            val args = Bundle()
            args.putString(URL_ARG, videoUrl)
            args.putBoolean(SUPPORT_PORTRAIT_MODE_ARG, isSupportsPortraitMode)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null assertion throws if the fragment was built without the URL argument, so
        // instances should come from newInstance.
        videoUrl = arguments?.getString(URL_ARG)!!
        analyticsHelper = Play365Application.getApplication().serviceLocator.analyticsHelper365
        // The session id is an underscore followed by the millisecond clock value, so each
        // onCreate starts a new id.
        analyticsHelper.setMediaSessionId("_" + System.currentTimeMillis())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = FragmentPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller follows this fragment's lifecycle until onDestroyView removes it.
        lifecycle.addObserver(binding.playerController)
        // The cast throws unless the host activity is an AppCompatActivity.
        landscapePlayerManager = LandscapePlayerManager(requireActivity() as AppCompatActivity, binding.playerContainerCardView)
    }

    override fun onResume() {
        super.onResume()
        binding.playerController.setPlaybackViewListener(this)
        // Every resume builds a new engine and player through playVideo, replacing the one from
        // the previous resume.
        playVideo()
    }

    private fun playVideo() {

        playerEngine = ExoPlayerEngineImpl()
        playerEngine.setPlayerView(binding.playerViewVideoPage)
        playerEngine.player = ExoPlayerImpl(context)
        playerEngine.prepare()

        val asset = ExoPlayerAsset().apply {
            // The asset's "uniq_id" entry holds the video URL.
            map("uniq_id", videoUrl)
        }
        // Asset states BUFFERING and PLAYING keep the screen on, IDLE/PAUSED/ENDED/STOPPED end playback
        asset.addAssetStateListener{
            when(it) {
                AssetState.BUFFERING -> {
                    keepScreenOn(true)
                    // The start event is sent only while the player reports its first start.
                    if (playerEngine.player.isFirstStart) {
                        val mediaCurrentPosition = playerEngine.player.currentPosition
                        val mediaType = CMSDKTypes.ContentType.film
                        analyticsHelper.mediaStart(null, mediaCurrentPosition, mediaType, playerEngine.player.quality.toDouble(), 0)
                    }
                }
                AssetState.PLAYING -> {
                    keepScreenOn(true)
                    playbackStarted()
                }
                // Each of these four states sends a stop event, so a pause and a later stop both
                // report.
                AssetState.IDLE, AssetState.PAUSED, AssetState.ENDED, AssetState.STOPPED -> {
                    keepScreenOn(false)
                    playbackFinished()
                }
            }
        }
        binding.playerController.playerDataProvider = this

        playerEngine.asset = asset
        // The controller's listener is added after this fragment's own listener, so it receives
        // the same state changes.
        playerEngine.asset?.addAssetStateListener(binding.playerController)

        fullScreen()

        playerEngine.player?.play()
        // The listener returns true in every branch. It closes the full-screen dialog if one is
        // open. When online, it then passes the back press to the activity. When offline, it
        // clears the back stack and shows the downloads page.
        landscapePlayerManager.setBackPressListener {
            if (landscapePlayerManager.isInFullScreenMode) {
                landscapePlayerManager.closeFullscreenDialog()
            }

            if (NetworkUtils.checkActiveInternetConnection(context)) {
                activity?.onBackPressed()
            } else {
                // The pop and replace run once for each PlayerFragment found in the manager.
                fragmentManager?.fragments?.forEach {
                    if (it is PlayerFragment) {
                        requireFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        requireFragmentManager().beginTransaction().apply {
                            replace(R.id.content, DownloadsFragment.newInstance(getString(R.string.download_page_title)), "TOP_FRAGMENT_TAG")
                            commit()
                        }
                    }
                }
            }
            return@setBackPressListener true
        }
    }

    private fun releasePlayer() {
        playerEngine.player?.stop()
    }

    private fun playbackStarted() {

        if (playerEngine.player.isFirstStart) {
            val currentTime = System.currentTimeMillis()
            // For example, a start time of 1000 and a current time of 3500 give the string "2500".
            analyticsHelper.mediaIsPlaying(null, (currentTime - playerEngine.player.startTime).toString())
        }

    }

    private fun playbackFinished() {
        // The stop event always sends a target position of 0 and fixed zero or null values for the
        // other extra fields.
        var mediaStopCurrentPosition: Long = getCurrentPosition()
        var bitrateSwitches = playerEngine!!.player.bitrateSwitches
        var mediaStopBitrateReal = playerEngine!!.player.quality
        var mediaStopBBufferTimeTotal = playerEngine!!.player.bufferredDuration
        var mediaStopBitrate: String = playerEngine!!.player.quality.toString()
        var mediaDuration: Long = playerEngine!!.player.duration
        var targetPositionSeconds: Long = 0

        analyticsHelper.mediaStop(null, mediaStopCurrentPosition,
                    targetPositionSeconds, bitrateSwitches, mediaStopBitrateReal.toLong(), mediaStopBBufferTimeTotal, null, false, 0.0,
                    0.0, mediaStopBitrate, mediaDuration, 0L)

    }

    private fun keepScreenOn(keepScreenOn: Boolean) {
        DisplayUtil.keepScreenOn(activity as Activity?, keepScreenOn)
    }

    override fun getCurrentPosition(): Long {
        // Returns 0 when the engine has no player.
        return playerEngine.player?.currentPosition ?: 0
    }

    override fun getDuration(): Long {
        return playerEngine.player?.duration ?: 0
    }

    override fun isPlaying(): Boolean {
        return playerEngine.player?.isPlaying ?: false
    }

    override fun getVolume(): Int {
        // The float volume is truncated, so 99.7 gives 99.
        return playerEngine.player?.volume?.toInt() ?: 0
    }

    override fun start() {
        playerEngine.player?.play()
    }

    override fun pause() {
        // A pause stops the player.
        releasePlayer()
    }

    override fun seekTo(newPosition: Long) {
        playerEngine.player?.seekTo(newPosition)
    }

    override fun mute() {
        playerEngine.player?.volume = 0f
    }

    override fun unmute() {
        // Unmute always restores 100, whatever the volume was before mute set it to 0.
        playerEngine.player?.volume = 100f
    }

    override fun fullScreen() {
        // Returns early only when already in full screen and the portrait argument is false. A
        // true argument or not being in full screen leads to forceShowPlayer. A missing arguments
        // bundle makes the assertion throw.
        if (landscapePlayerManager.isInFullScreenMode && !arguments?.getBoolean(SUPPORT_PORTRAIT_MODE_ARG)!!) return

        landscapePlayerManager.forceShowPlayer()
    }

    override fun onPause() {
        super.onPause()
        releasePlayer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycle.removeObserver(binding.playerController)
    }
}
