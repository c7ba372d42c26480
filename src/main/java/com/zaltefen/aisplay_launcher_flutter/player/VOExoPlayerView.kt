/*
 * Wraps a VOExoPlayer in a FrameLayout that owns the video surface, the subtitle layer and the
 * overlay images. It gives callers load, transport, progress and track-language controls.
 * loadMedia builds a MediaItem, with a DRM configuration when one applies, resets the ASID session
 * state, binds a fresh NPAW video adapter and prepares the player. A listener registered in
 * initPlayer then starts or ends the ASID session as playback reaches ready or ended. As
 * AsidCallbacks, the view reports the current video size and shows or hides overlay bitmaps on the
 * UI thread.
 */
package com.zaltefen.aisplay_launcher_flutter.player

import logging.Logger

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.SurfaceView
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.media3.common.MediaItem
import androidx.media3.common.b_2
import androidx.media3.common.d0_2
import androidx.media3.common.h_2
import androidx.media3.common.j0_2
import androidx.media3.common.m0_2
import androidx.media3.common.r0_2
import androidx.media3.datasource.DataSource
import androidx.media3.ui.SubtitleView

import com.friendmts.asidott.AsidCallbacks
import com.friendmts.asidott.AsidConfig
import com.friendmts.asidott.AsidController
import com.friendmts.asidott.AsidSecurityIssue
import com.friendmts.asidott.AsidVideoDimensions
import com.npaw.NpawPluginProvider
import com.npaw.analytics.video.VideoAdapter
import com.npaw.analytics.video.VideoOptions
import com.npaw.media3.exoplayer.Media3ExoPlayerAdapter
import com.npaw.media3.exoplayer.Media3ExoPlayerBalancer
import com.telvinex.android.exoplayer2.VOConfiguration
import com.telvinex.android.exoplayer2.VOExoPlayer

import d2.f0_2

import h2.n_2

import j2.a_2

import java.nio.charset.StandardCharsets
import java.util.HashMap

import okhttp3.Protocol

import wa.q_2

import playback.PlaybackSupport
import playback.PlaybackTransferListener

/**
 * Construction calls initPlayer at once, so the player, the child views and the AsidController
 * exist as soon as the view is built. JvmOverloads provides the constructors used from code and
 * from layout inflation.
 */
class VOExoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AsidCallbacks {

    companion object {
        // String constants are stored encoded: whole 4-byte words first, then the remaining bytes one by one
        @JvmStatic
        fun decodeBytes(data: ByteArray, key: ByteArray) {
            // Rounds the size down to a multiple of 4. For 10 bytes, wordEnd is 8, so two words
            // are decoded here and bytes 8 and 9 go to xorTail.
            val wordEnd = data.size - data.size % 4
            var offset = 0
            while (offset < wordEnd) {
                // Each data word becomes (key word plus the constant, wrapping on overflow) xor
                // the data word, and is written back in place. The key is read at the same
                // offsets, so it must be at least as long as the data.
                writeWord(data, offset, (readWord(key, offset) + 418000873) xor readWord(data, offset))
                offset += 4
            }
            xorTail(data, key)
        }

        /**
         * Decodes in place, which alters the caller's array, then returns the interned UTF-8
         * string.
         */
        private fun decodeString(data: ByteArray, key: ByteArray): String {
            decodeBytes(data, key)
            return String(data, StandardCharsets.UTF_8).intern()
        }

        /**
         * Assembles four bytes little-endian, with offset as the lowest byte and offset+3 as the
         * highest. Masking the lower three stops sign extension from spilling into the upper bits.
         */
        private fun readWord(bytes: ByteArray, offset: Int): Int =
            (bytes[offset + 3].toInt() shl 24) or
                ((bytes[offset + 2].toInt() and 0xff) shl 16) or
                ((bytes[offset + 1].toInt() and 0xff) shl 8) or
                (bytes[offset].toInt() and 0xff)

        /**
         * Inverse of readWord: stores the value low byte first, so writing back what readWord
         * returned leaves the array unchanged.
         */
        private fun writeWord(bytes: ByteArray, offset: Int, value: Int) {
            bytes[offset] = value.toByte()
            bytes[offset + 1] = (value ushr 8).toByte()
            bytes[offset + 2] = (value ushr 16).toByte()
            bytes[offset + 3] = (value ushr 24).toByte()
        }

        /**
         * Handles the 0 to 3 bytes past the last full word, xoring each with the key byte at the
         * same index. For 6 bytes it touches index 4 and then index 5.
         */
        private fun xorTail(data: ByteArray, key: ByteArray) {
            var remaining = data.size % 4
            while (remaining > 0) {
                val index = data.size - remaining
                data[index] = (data[index].toInt() xor key[index].toInt()).toByte()
                remaining--
            }
        }
    }

    private val TAG = decodeString(byteArrayOf(), byteArrayOf())

    /**
     * Null after release. Every public method reaches the player through safe calls, so they all
     * become no-ops or return defaults from then on.
     */
    private var player: VOExoPlayer? = null
    private var videoAdapter: VideoAdapter? = null
    private var dataSourceFactory: DataSource.Factory? = null
    private var surfaceView: SurfaceView? = null
    private var subtitleView: SubtitleView? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Gates only the rescheduling of progressRunnable, so clearing it ends the loop after at most
     * one more run.
     */
    private var progressTracking: Boolean = false
    private var progressCallback: ((Long, Long) -> Unit)? = null
    private var logger: PlaybackTransferListener? = null
    private var mediaUrl: String? = null
    private var assetKey: String? = null
    private var mediaId: String? = null
    private var asidController: AsidController? = null
    /**
     * Set by configureAsid and cleared by loadMedia. It gates both the session start on ready and
     * the position reports to the controller.
     */
    private var configured: Boolean = false
    /**
     * Looked up with the scheme argument of loadMedia. A scheme that is not one of these three
     * keys gets no DRM configuration.
     */
    private val drmUuids = mapOf(
        decodeString(byteArrayOf(), byteArrayOf()) to h_2.d,
        decodeString(byteArrayOf(), byteArrayOf()) to h_2.e,
        decodeString(byteArrayOf(), byteArrayOf()) to h_2.c
    )
    private val schemeMap = mapOf(
        decodeString(byteArrayOf(), byteArrayOf()) to decodeString(byteArrayOf(), byteArrayOf()),
        decodeString(byteArrayOf(), byteArrayOf()) to decodeString(byteArrayOf(), byteArrayOf()),
        decodeString(byteArrayOf(), byteArrayOf()) to decodeString(byteArrayOf(), byteArrayOf())
    )
    /**
     * Keyed by the frame number the controller passes, so hideOverlay can find the view that
     * showOverlay created.
     */
    private val overlayViews: HashMap<Int, ImageView> = HashMap()
    /**
     * These 1920x1080 defaults hold until the first onVideoSizeChanged. They feed getVideoSize and
     * the scaling of overlay bitmaps.
     */
    private var videoWidth = 1920
    private var videoHeight = 1080

    /**
     * Runs on the main looper. Each run reports position and duration to progressCallback, then
     * re-posts itself every 1000 ms while progressTracking holds.
     */
    private val progressRunnable = object : Runnable {
        private fun decodeProgressString(data: ByteArray, key: ByteArray): String {
            val wordEnd = data.size - data.size % 4
            var offset = 0
            while (offset < wordEnd) {
                // Same word-and-tail scheme as decodeBytes, but each word is (key xor data) minus
                // the constant.
                writeWord(data, offset, (readWord(key, offset) xor readWord(data, offset)) - 1651633572)
                offset += 4
            }
            xorTail(data, key)
            return String(data, StandardCharsets.UTF_8).intern()
        }

        override fun run() {
            progressCallback?.invoke(getCurrentPosition(), getDuration())
            // Positions go to the controller only after configureAsid; otherwise only the callback
            // fires.
            if (configured) {
                // live streams report the negated offset from the live edge
                val currentPositionLong = if (player?.isCurrentWindowLive == true) {
                    -(player?.currentLiveOffset ?: 0L)
                } else {
                    // For example, a live window 5000 ms behind the edge reports -5000, while
                    // on-demand content at 42 s reports 42000.
                    player?.contentPosition ?: 0L
                }
                Logger.log(TAG, decodeProgressString(byteArrayOf(), byteArrayOf()) + currentPositionLong)
                asidController?.setPlaybackPosition(currentPositionLong)
            }
            if (progressTracking) {
                mainHandler.postDelayed(this, 1000L)
            }
        }
    }

    init {
        initPlayer()
    }

    /**
     * Order matters here. The logger is created before buildMediaSourceFactory so the HTTP data
     * source gets a non-null transfer listener. setupVideoViews runs after the player exists so
     * the surface is actually attached to it.
     */
    private fun initPlayer() {
        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()))
        logger = PlaybackTransferListener()

        val configuration = VOConfiguration()
        val components = playback.PlayerComponents
        dataSourceFactory = components.buildDataSourceFactory(context)
        val httpDataSourceFactory = components.buildRenderersFactory(context, false)
        val mediaSourceFactory = buildMediaSourceFactory()

        player = VOExoPlayer.d_2(context)
            .w(configuration)
            .u(mediaSourceFactory)
            .v(httpDataSourceFactory)
            .t()
        player?.setTrackSelectionParameters(n_2.e_2.a_2(context).C())
        player?.setAudioAttributes(b_2.g, true)

        val analyticsListener = a_2()
        player?.addAnalyticsListener(analyticsListener)

        setupVideoViews()
        // The view itself is the callbacks object, so the controller calls back into getVideoSize,
        // the overlay methods and the security hooks below.
        asidController = AsidController(this)

        player?.addListener(object : d0_2.d_2 {
            private fun decodeListenerString(data: ByteArray, key: ByteArray): String {
                val wordEnd = data.size - data.size % 4
                var offset = 0
                while (offset < wordEnd) {
                    // Variant decoder where each word is key xor (data plus the constant).
                    writeWord(data, offset, readWord(key, offset) xor (readWord(data, offset) + 1651633572))
                    offset += 4
                }
                xorTail(data, key)
                return String(data, StandardCharsets.UTF_8).intern()
            }

            // Any change of media item ends the current session, so a new one starts only when the
            // next item reaches ready.
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                Logger.log(TAG, decodeListenerString(byteArrayOf(), byteArrayOf()))
                asidController?.terminateExistingSession()
            }

            override fun onPlaybackStateChanged(state: Int) {
                Logger.log(TAG, decodeListenerString(byteArrayOf(), byteArrayOf()) + state)
                // 3: ready
                if (state == 3) {
                    Logger.log(TAG, decodeListenerString(byteArrayOf(), byteArrayOf()))
                    // Unconfigured playback never starts a session here; configureAsid starts one
                    // itself if playback is already running.
                    if (configured) {
                        Logger.log(TAG, decodeListenerString(byteArrayOf(), byteArrayOf()))
                        asidController?.start { success ->
                            Logger.log(TAG, decodeListenerString(byteArrayOf(), byteArrayOf()) + success)
                        }
                    }
                }
                // 4: ended
                if (state == 4) {
                    Logger.log(TAG, decodeListenerString(byteArrayOf(), byteArrayOf()))
                    asidController?.terminateExistingSession()
                }
            }

            // Stores the reported dimensions so later getVideoSize calls and overlay scaling use
            // the real video size rather than the defaults.
            override fun onVideoSizeChanged(size: r0_2) {
                super.onVideoSizeChanged(size)
                Logger.log(
                    TAG,
                    decodeListenerString(byteArrayOf(), byteArrayOf()) + size.a +
                        decodeListenerString(byteArrayOf(), byteArrayOf()) + size.b
                )
                videoHeight = size.b
                videoWidth = size.a
            }

            override fun onCues(cueGroup: k1.b_2) {
                val cues = cueGroup.a
                // Cues go straight to the SubtitleView created in setupVideoViews, which is how
                // subtitles reach the screen.
                subtitleView?.setCues(cues)
                Logger.log(TAG, decodeListenerString(byteArrayOf(), byteArrayOf()) + cues.size)
                for (cue in cues) {
                    val text = cue.a.toString()
                    Logger.log(TAG, decodeListenerString(byteArrayOf(), byteArrayOf()) + text)
                }
            }
        })
    }

    /**
     * Clears existing children first, then adds the surface before the subtitle view. Later
     * FrameLayout children draw on top, so subtitles sit above the video and overlays added
     * afterwards sit above both.
     */
    private fun setupVideoViews() {
        removeAllViews()
        surfaceView = SurfaceView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(surfaceView!!)
        player?.setVideoSurfaceView(surfaceView)

        subtitleView = SubtitleView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(subtitleView!!)
    }

    fun loadMedia(
        mediaUrl: String,
        mediaId: String? = null,
        assetKeyUrl: String? = null,
        drmScheme: String? = null,
        startTimeSeconds: Int = 0,
        playWhenReady: Boolean = true
    ) {
        this.mediaUrl = mediaUrl
        this.assetKey = assetKeyUrl
        this.mediaId = mediaId

        Logger.log(
            TAG,
            decodeString(byteArrayOf(), byteArrayOf()) + mediaUrl +
                decodeString(byteArrayOf(), byteArrayOf()) + mediaId +
                decodeString(byteArrayOf(), byteArrayOf()) + assetKeyUrl +
                decodeString(byteArrayOf(), byteArrayOf()) + player
        )

        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()) + assetKeyUrl)
        val drmKeyUrl = assetKeyUrl

        // Track limits are chosen by key. No key URL, or a key URL with
        // PlaybackSupport.isSupported() true, clears the audio limits; a key URL on unsupported
        // playback clears the text limits instead.
        if (drmKeyUrl.isNullOrBlank()) {
            clearAudioTrackLimits()
        } else {
            logMessage(drmKeyUrl)
            if (PlaybackSupport.isSupported()) {
                clearAudioTrackLimits()
            } else {
                Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()))
                clearTextTrackLimits()
            }
        }

        // The old session ends and configured drops before the new item is set, so the ready event
        // of the new media cannot start a session with the previous settings. configureAsid must
        // therefore be called after this method.
        asidController?.terminateExistingSession()
        configured = false

        val mediaItem = buildMediaItem(mediaUrl, mediaId, drmKeyUrl, drmScheme)
        // The start offset is in seconds, so 90 becomes 90000 ms; zero or negative values use the
        // default start position.
        if (startTimeSeconds > 0) {
            player?.setMediaItem(mediaItem, startTimeSeconds * 1000L)
        } else {
            player?.setMediaItem(mediaItem)
        }
        player?.setPlayWhenReady(playWhenReady)

        val pluginProvider = NpawPluginProvider.getInstance()
        // The previous analytics adapter is destroyed before a new one is bound to the same
        // player. If the provider instance is null, videoAdapter ends up null.
        videoAdapter?.destroy()
        videoAdapter = pluginProvider?.videoBuilder()
            ?.setPlayerAdapter(Media3ExoPlayerAdapter(context, player))
            ?.setOptions(VideoOptions())
            ?.build()

        // prepare comes last so the media item, the play-when-ready flag and the analytics adapter
        // are all in place before loading begins.
        player?.prepare()
    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    fun stop() {
        // Unlike release, this keeps the player for reuse; only the stored media fields and the
        // session are cleared.
        player?.stop()
        mediaUrl = null
        assetKey = null
        mediaId = null
        asidController?.terminateExistingSession()
    }

    fun release() {
        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()))
        videoAdapter?.destroy()
        stopProgressUpdates()
        logger = null
        player?.release()
        // From here on every call through this view finds no player, and the getters fall back to
        // 0, 1 or false.
        player = null
        surfaceView = null
        asidController?.terminateExistingSession()
        asidController = null
        removeAllViews()
    }

    fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    fun getCurrentPosition(): Long = player?.currentPosition ?: 0L
    fun getDuration(): Long = player?.duration ?: 0L
    /**
     * 1 is Media3's idle state, the value reported when no player exists.
     */
    fun getPlaybackState(): Int = player?.playbackState ?: 1
    fun isPlaying(): Boolean = player?.isPlaying ?: false

    fun setProgressCallback(callback: ((Long, Long) -> Unit)?) {
        this.progressCallback = callback
    }

    fun startProgressUpdates() {
        // Cancels any pending run first, so repeated calls never leave two loops running. The
        // first tick comes after 300 ms and later ones every second.
        stopProgressUpdates()
        progressTracking = true
        mainHandler.postDelayed(progressRunnable, 300L)
    }

    private fun stopProgressUpdates() {
        progressTracking = false
        mainHandler.removeCallbacks(progressRunnable)
    }

    fun getPlayer(): VOExoPlayer? = player
    fun getSurface(): SurfaceView? = surfaceView

    fun configureAsid(serverUrl: String, operatorId: String, contentId: String, userId: String) {
        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()) + serverUrl)
        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()) + operatorId)
        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()) + contentId)
        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()) + userId)
        // Set before anything else so later ready events and progress ticks also reach the
        // controller.
        configured = true
        val config = AsidSessionConfig(serverUrl, operatorId, contentId, userId)
        asidController?.setConfig(config)
        asidController?.setDecryptionHandler { key -> key }
        // When playback is already running, the ready event has passed, so the session is started
        // here instead of waiting for the listener.
        if (isPlaying()) {
            Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()))
            asidController?.start { success ->
                Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()) + success)
            }
        }
    }

    fun setPreferredTrackLanguages(
        audioLanguage: String,
        textLanguage: String
    ) {
        // The result is set on the player as a whole, replacing whatever parameters the player
        // held before.
        val updated = m0_2.c_2(context)
            .L(audioLanguage)
            .N(textLanguage)
            .C()
        player?.setTrackSelectionParameters(updated)
    }

    private fun buildMediaItem(
        uri: String,
        contentId: String?,
        drmKeyUrl: String?,
        scheme: String?
    ): MediaItem {
        val builder = MediaItem.c_2()
            .h(Uri.parse(uri))
            .e(decodeString(byteArrayOf(), byteArrayOf()))
            .c(
                MediaItem.g_2.a_2()
                    .g(20_000)
                    .i(3_000)
                    .k(5_000)
                    .h(1.15f)
                    .j(0.85f)
                    .f()
            )

        // DRM applies only with a non-blank contentId and a non-empty key URL; otherwise the item
        // is built without a DRM configuration.
        if (!contentId.isNullOrBlank() && !drmKeyUrl.isNullOrEmpty()) {
            // licenseUri is the part of the key URL between a start marker and an end marker. With
            // neither start marker present it is empty.
            val licenseUri = when {
                drmKeyUrl.contains(decodeString(byteArrayOf(), byteArrayOf())) ->
                    drmKeyUrl.substringAfter(decodeString(byteArrayOf(), byteArrayOf()))
                        .substringBefore(decodeString(byteArrayOf(41), byteArrayOf()))
                drmKeyUrl.contains(decodeString(byteArrayOf(), byteArrayOf())) ->
                    drmKeyUrl.substringAfter(decodeString(byteArrayOf(), byteArrayOf()))
                        .substringBefore(decodeString(byteArrayOf(-61), byteArrayOf()))
                else -> ""
            }

            logStatus(licenseUri)
            Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()) + licenseUri)
            Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()) + drmKeyUrl)

            // Two regex passes rewrite the key URL before it is used in the DRM configuration.
            val filteredKeyUrl = drmKeyUrl
                .replace(
                    Regex(decodeString(byteArrayOf(), byteArrayOf())),
                    decodeString(byteArrayOf(-110, -95), byteArrayOf())
                )
                .replace(Regex(decodeString(byteArrayOf(), byteArrayOf())), "")

            Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()) + filteredKeyUrl)

            // A null or unrecognised scheme skips DRM setup without error, even when a key URL is
            // present.
            drmUuids[scheme]?.let { uuid ->
                val drmConfig = MediaItem.f_2.a_2(uuid)
                    .m(filteredKeyUrl)
                    .n(true)
                    .l(mapOf(decodeString(byteArrayOf(), byteArrayOf()) to licenseUri))
                    .j()
                builder.b(drmConfig)
                Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()))
            }
        }

        return builder.a()
    }

    private fun buildMediaSourceFactory(): f0_2.a_2 {
        val pluginProvider = NpawPluginProvider.getInstance()
        val balancer = Media3ExoPlayerBalancer(pluginProvider)
        val dataSourceFactoryForExoPlayer = balancer.getMediaSourceFactory()

        // The OkHttp client is given the protocol list HTTP/2 then HTTP/1.1 and backs the media
        // data source below.
        val okHttpClient = q_2.a_2()
            .L(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
            .c()

        val mediaDataSourceFactory = k8.a_2.b_2(okHttpClient).apply {
            d(decodeString(byteArrayOf(), byteArrayOf()))
            // Attaches the listener created in initPlayer, which is why initPlayer must assign
            // logger before calling this method.
            c(logger)
        }

        // The same data source factory serves both media requests and the DRM session manager
        // provider.
        val drmSessionManagerProvider = w1.l_2()
        drmSessionManagerProvider.c(mediaDataSourceFactory)

        // The balancer's media source factory is returned with both the data source and the DRM
        // provider attached, and initPlayer hands it to the player builder.
        return dataSourceFactoryForExoPlayer
            .o(mediaDataSourceFactory)
            .c(drmSessionManagerProvider)
    }

    /**
     * Goes to Logger and to the transfer listener; after release only Logger receives it.
     */
    fun logEvent(message: String) {
        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()) + message)
        logger?.logEvent(message)
    }

    /**
     * Unlike logEvent and logStatus, this writes only to Logger.
     */
    private fun logMessage(message: String) {
        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()) + message)
    }

    private fun logStatus(status: String) {
        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()) + status)
        logger?.logStatus(status)
    }

    fun logPair(label: String, value: String) {
        Logger.log(
            TAG,
            decodeString(byteArrayOf(), byteArrayOf()) + label + decodeString(byteArrayOf(), byteArrayOf()) + value
        )
        // Forwarded while the listener exists; release sets it to null, after which only the
        // Logger line above is written.
        logger?.logPair(label, value)
    }

    private fun clearAudioTrackLimits() {
        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()))
        // Returns with no change when there is no player or its parameters are not of type
        // n_2.e_2.
        val parameters = player?.trackSelectionParameters as? n_2.e_2 ?: return
        player?.setTrackSelectionParameters(parameters.a().m0().C())
    }

    private fun clearTextTrackLimits() {
        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()))
        // Same guard as clearAudioTrackLimits; only the builder step applied differs.
        val parameters = player?.trackSelectionParameters as? n_2.e_2 ?: return
        player?.setTrackSelectionParameters(parameters.a().r0().C())
    }

    fun addPlayerListener(listener: d0_2.d_2) {
        // Has no effect after release, since the player is null by then.
        player?.addListener(listener)
    }

    fun getCurrentTimeMs(): Long {
        // Fills a window object from currentTimeline at currentWindowIndex and adds its f value to
        // currentPosition; returns 0 without a player.
        return player?.let {
            val currentTimeline = it.currentTimeline
            val timeInfo = j0_2.c_2()
            currentTimeline.n(it.currentWindowIndex, timeInfo)
            timeInfo.f + it.currentPosition
        } ?: 0L
    }

    fun getAvailabilityStartTime(): Long {
        val currentTimeline = player?.currentManifest
        // Returns the manifest's a value only when the manifest is a v1.c_2. Any other or missing
        // manifest yields 0.
        return if (currentTimeline is v1.c_2) currentTimeline.a else 0L
    }

    override fun getVideoSize(): AsidVideoDimensions {
        // A new dimensions object is built on each call, capturing videoHeight and videoWidth as
        // they are at that moment.
        return object : AsidVideoDimensions() {
            init {
                Logger.log(
                    TAG,
                    decodeDimensionsString(byteArrayOf(), byteArrayOf()) + videoHeight +
                        decodeDimensionsString(byteArrayOf(), byteArrayOf()) + videoWidth
                )
                this.height = videoHeight
                this.width = videoWidth
            }

            private fun decodeDimensionsString(data: ByteArray, key: ByteArray): String {
                val wordEnd = data.size - data.size % 4
                var offset = 0
                while (offset < wordEnd) {
                    writeWord(data, offset, (readWord(key, offset) xor readWord(data, offset)) - 1651633572)
                    offset += 4
                }
                xorTail(data, key)
                return String(data, StandardCharsets.UTF_8).intern()
            }
        }
    }

    fun setAsidConfig(config: AsidConfig) {
        // Unlike configureAsid, this leaves configured untouched. Session start on ready and
        // position reporting then happen only if configureAsid ran after the last loadMedia.
        asidController?.setConfig(config)
        asidController?.setDecryptionHandler { key -> key }
    }

    override fun onTerminate() {
        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()))
        // A terminate reported by the controller is forwarded to PlayerEventReporter.
        events.PlayerEventReporter.instance.reportTerminate()
    }

    override fun onTamper(issue: AsidSecurityIssue) {
        // Tamper reports are only logged; onSecurityIssue below also forwards its issue to
        // PlayerEventReporter.
        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()) + issue)
    }

    override fun onSecurityIssue(detectionOrder: Int, issue: AsidSecurityIssue) {
        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()) + issue)
        events.PlayerEventReporter.instance.reportSecurityIssue(issue.toString())
    }

    override fun hideOverlay(frameNumber: Int) {
        Logger.log(TAG, decodeString(byteArrayOf(), byteArrayOf()) + frameNumber)
        // The visibility flag is cleared at once, but the view removal is posted, so it runs after
        // any addView that showOverlay already posted.
        events.PlayerEventReporter.instance.setOverlayVisible(false)
        post {
            val view = overlayViews[frameNumber]
            if (view != null) {
                removeView(view)
                overlayViews.remove(frameNumber)
            }
        }
    }

    override fun showOverlay(frameNumber: Int, overlayBitmap: Bitmap, durationInSeconds: Float) {
        Logger.log(
            TAG,
            decodeString(byteArrayOf(), byteArrayOf()) + frameNumber +
                decodeString(byteArrayOf(), byteArrayOf()) + videoHeight +
                decodeString(byteArrayOf(), byteArrayOf()) + videoWidth +
                decodeString(byteArrayOf(-47), byteArrayOf())
        )
        events.PlayerEventReporter.instance.setOverlayVisible(true)
        val imageView = ImageView(context).apply {
            maxHeight = this@VOExoPlayerView.height
            maxWidth = this@VOExoPlayerView.width
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            // The bitmap is resized to the video dimensions, for example 1280x720 after a size
            // change, and FIT_XY then stretches it over the whole view.
            val scaledBitmap = Bitmap.createScaledBitmap(overlayBitmap, videoWidth, videoHeight, false)
            setImageBitmap(scaledBitmap)
        }
        // Recorded before the posted add, so a hideOverlay for the same frame still finds the view
        // and removes it once the add has run.
        overlayViews[frameNumber] = imageView
        post { addView(imageView) }
    }

    /**
     * Carries the four values from configureAsid into the controller as an AsidConfig.
     */
    private class AsidSessionConfig(
        val serverUrl: String,
        val operatorId: String,
        val contentId: String,
        val userId: String
    ) : AsidConfig()
}
