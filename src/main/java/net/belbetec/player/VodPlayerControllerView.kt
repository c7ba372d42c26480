/*
 * Drives an overlay of playback controls for on-demand video: a play/pause button that is swapped
 * for a spinner while loading, a mute toggle, a full-screen button and a seek bar with a
 * position/duration label. Player state arrives through onAssetStateUpdate, reads go through
 * playerDataProvider, and user actions go out through viewListener. A Handler tied to this view
 * runs two message loops: a once-a-second progress refresh while playing, and a delayed hide of
 * the controls after controlsTimeoutMs without interaction. Lifecycle events start and stop the
 * progress loop, and tapping the view fades the controls in or out.
 */
package net.belbetec.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding
import com.net.lib_play365.databinding.LayoutPlayerControlBinding
import java.lang.ref.WeakReference
import java.util.Formatter
import java.util.Locale
import net.belbetec.logger.Logger
import net.belbetec.player.core.asset.AssetState
import net.belbetec.player.core.asset.AssetStateListener

open class VodPlayerControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), AssetStateListener, LifecycleObserver {

    lateinit var binding: LayoutPlayerControlBinding
        protected set

    open fun getViewBinding(): ViewBinding = binding

    open fun getLayoutId(): Int = com.net.lib_play365.R.layout.layout_player_control

    /**
     * Created at the end of init(), so every method that posts to it assumes construction has
     * finished.
     */
    protected lateinit var controllerHandler: Handler

    protected lateinit var seekListener: SeekBar.OnSeekBarChangeListener

    var viewListener: PlayerControlListener? = null

    var playerDataProvider: PlayerDataProvider? = null
        set(value) {
            field = value
            // Assigning a provider runs toggleVolume at once: with volume above zero it calls
            // mute() and shows the mute icon, otherwise it unmutes; assigning null changes
            // nothing.
            toggleVolume()
        }
    /**
     * How long the controls stay up after the last interaction before ACTION_HIDE_CONTROLS hides
     * them; it is read on each restart, so a change applies from the next restart.
     */
    var controlsTimeoutMs: Long = DEFAULT_CONTROLS_TIMEOUT_MS

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Restarts the progress loop stopped in onPause and arms the hide timeout.
        controllerHandler.sendEmptyMessage(ACTION_SHOW_PROGRESS)
        restartControlsTimeout()
        Logger.debug(TAG, "onResume")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Only the progress loop stops here; a pending hide message can still fire.
        controllerHandler.removeMessages(ACTION_SHOW_PROGRESS)
        Logger.debug(TAG, "onPause")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        Logger.debug(TAG, "destroy")
        // After this, later clicks, ticks and seeks skip their provider and listener calls, which
        // all go through null checks.
        playerDataProvider = null
        viewListener = null
    }

    override fun onAssetStateUpdate(assetState: Int) {
        Logger.debug(TAG, "onAssetStateUpdate -> state: $assetState")
        when (assetState) {
            // LOADING and BUFFERING show the spinner in place of the play/pause button. PLAYING also
            // restarts the progress loop, which stops on its own only through removeMessages.
            AssetState.LOADING, AssetState.BUFFERING -> {
                isBuffering = true
            }
            AssetState.READY_FOR_PLAY -> {
                isBuffering = false
            }
            AssetState.PLAYING -> {
                isBuffering = false
                binding.startPausePlaybackImageView.setImageResource(net.belbetec.core.R.drawable.ic_pause)
                controllerHandler.sendEmptyMessage(ACTION_SHOW_PROGRESS)
            }
            AssetState.PAUSED -> {
                // PAUSED leaves isBuffering untouched, and any state not matched here is only
                // logged.
                binding.startPausePlaybackImageView.setImageResource(net.belbetec.core.R.drawable.ic_play)
            }
        }
    }

    /**
     * Kept in step with the spinner: true shows progressBar and hides the play/pause button, false
     * does the reverse; the initial value bypasses the setter, so the first layout is whatever the
     * XML declares.
     */
    protected open var isBuffering: Boolean = false
        set(value) {
            Logger.debug(TAG, "isBuffering -> value: $value")
            if (value) {
                binding.progressBar?.visibility = View.VISIBLE
                binding.startPausePlaybackImageView?.visibility = View.GONE
            } else {
                binding.progressBar?.visibility = View.GONE
                binding.startPausePlaybackImageView?.visibility = View.VISIBLE
            }
            field = value
        }

    @Suppress("PrivatePropertyName")
    private val TAG = VodPlayerControllerView::class.java.simpleName

    /**
     * Starts true without running the setter, so the first tap flips it to false and fades the
     * controls out.
     */
    protected open var isShowing: Boolean = true
        set(value) {
            Logger.navigation(TAG, "isShowing -> value: $value")
            if (value) {
                showControlViews()
            } else {
                hideControlViews()
            }
            field = value
        }

    /**
     * Kotlin runs initializers in declaration order, so TAG, isBuffering and isShowing are set
     * before this runs; because init() is open and called from this constructor, subclass
     * overrides execute before the subclass's own properties are set.
     */
    init {
        init()
    }

    protected open fun initBinding() {
        // Passing true for attachToParent adds the inflated layout directly as this FrameLayout's
        // child.
        binding = LayoutPlayerControlBinding.inflate(LayoutInflater.from(context), this, true)
    }

    protected open fun init() {
        Logger.debug(TAG, "initializing...")

        initBinding()
        // Taps that no child consumes land on the frame itself and toggle the controls.
        setOnClickListener {
            toggleControllerView()
        }

        binding.startPausePlaybackImageView.setOnClickListener {
            togglePlayButton()
        }

        binding.muteUnmuteButton.setOnClickListener {
            toggleVolume()
        }

        binding.resizeButton.setOnClickListener {
            viewListener?.fullScreen()
        }
        // seek bar progress is expressed in thousandths of the content duration
        binding.seekBar.max = 1000
        seekListener = onSeekBarChangeListener()
        binding.seekBar.setOnSeekBarChangeListener(seekListener)
        playerDataProvider?.let {
            binding.contentTimer.text = makeStringFormMillis(it.getDuration())
        }
        // Created last, so nothing earlier in init() may post messages.
        controllerHandler = ControllerViewHandler(this)
    }

    fun setPlaybackViewListener(viewListener: PlayerControlListener?) {
        this.viewListener = viewListener
    }

    fun getPlaybackViewListener(): PlayerControlListener? = viewListener

    protected open fun updateSeekProgress() {
        // Clearing pending ticks first keeps this call from stacking a second tick on one already
        // queued.
        controllerHandler.removeMessages(ACTION_SHOW_PROGRESS)

        playerDataProvider?.let {
            // A negative duration is treated as 0, which skips the seek bar update but still
            // prints the timer.
            val duration = if (it.getDuration() < 0) {
                0L
            } else {
                it.getDuration()
            }
            val currentPosition = validateCurrentPosition()
            if (duration > 0) {
                // Multiplying before dividing keeps precision: 30,000 ms into 120,000 ms gives
                // 1000 * 30000 / 120000 = 250.
                val progress = 1000L * currentPosition / duration
                binding.seekBar.progress = progress.toInt()
            }
            binding.contentTimer.text = "${makeStringFormMillis(currentPosition)} / ${makeStringFormMillis(duration)}"
        }
        // The next tick comes a second later (an immediate one would tick again at once, round
        // and round while playing); the handler's own repost lands at the same time.
        controllerHandler.sendEmptyMessageDelayed(ACTION_SHOW_PROGRESS, 1000)
    }

    /**
     * Unlike toggleVolume, this forces the unmuted state whatever the current volume, but only
     * once a provider is set.
     */
    fun toggleDefaultVolume() {
        if (playerDataProvider != null) {
            viewListener?.unmute()
            binding.muteUnmuteButton.setImageResource(net.belbetec.core.R.drawable.unmute)
        }
    }

    protected fun toggleVolume() {
        playerDataProvider?.let {
            Logger.navigation(TAG, "toggleVolume -> volume: ${it.getVolume()}")
            if (it.getVolume() > 0) {
                viewListener?.mute()
                binding.muteUnmuteButton.setImageResource(net.belbetec.core.R.drawable.mute)
            } else {
                viewListener?.unmute()
                binding.muteUnmuteButton.setImageResource(net.belbetec.core.R.drawable.unmute)
            }
        }
    }

    /**
     * Changes only the icon and calls no listener.
     */
    fun toggleVolumeView(hasVolume: Boolean) {
        if (hasVolume) {
            binding.muteUnmuteButton.setImageResource(net.belbetec.core.R.drawable.unmute)
        } else {
            binding.muteUnmuteButton.setImageResource(net.belbetec.core.R.drawable.mute)
        }
    }

    protected fun toggleControllerView() {
        isShowing = !isShowing
    }

    /**
     * The icon flips at once based on isPlaying(); onAssetStateUpdate sets it again when PLAYING
     * or PAUSED arrives.
     */
    protected open fun togglePlayButton() {
        playerDataProvider?.let {
            if (it.isPlaying()) {
                viewListener?.pause()
                binding.startPausePlaybackImageView.setImageResource(net.belbetec.core.R.drawable.ic_play)
            } else {
                viewListener?.start()
                binding.startPausePlaybackImageView.setImageResource(net.belbetec.core.R.drawable.ic_pause)
            }
        }
    }

    /**
     * Clamps the reported position to the range 0 to duration: a negative value for either gives
     * 0, and a position of 125,000 ms on 120,000 ms content gives 120,000.
     */
    protected fun validateCurrentPosition(): Long {
        val provider = playerDataProvider ?: return 0
        val duration = provider.getDuration()
        val currentPosition = provider.getCurrentPosition()
        if (duration < 0 || currentPosition < 0) {
            return 0
        }

        if (currentPosition >= duration) {
            return duration
        }
        return currentPosition
    }

    protected open fun onSeekBarChangeListener(): SeekBar.OnSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Programmatic updates from updateSeekProgress are ignored, so they neither
                // rewrite the label nor extend the hide timeout.
                if (!fromUser) return

                playerDataProvider?.let {
                    val duration = it.getDuration()
                    // Inverse of the progress mapping: a thumb at 500 on 120,000 ms content
                    // previews 60,000 ms, shown as 01:00 / 02:00, without seeking yet.
                    val newPosition = duration * progress / 1000L

                    binding.contentTimer.text = "${makeStringFormMillis(newPosition)} / ${makeStringFormMillis(duration)}"
                }
                // Each drag step pushes the hide timeout back, so the controls stay up while
                // scrubbing.
                restartControlsTimeout()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Pausing the refresh while dragging keeps the playback position from pulling the
                // thumb back under the finger.
                controllerHandler.removeMessages(ACTION_SHOW_PROGRESS)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                playerDataProvider?.let {
                    val duration = it.getDuration()
                    // The player is actually sought only here, once per gesture.
                    val newPosition = duration * seekBar!!.progress / 1000L
                    viewListener?.seekTo(newPosition)
                    binding.contentTimer.text = "${makeStringFormMillis(newPosition)} / ${makeStringFormMillis(duration)}"
                    Logger.navigation(TAG, "onProgressChanged -> duration: $duration, newPosition: $newPosition")
                }
                // Restarts the progress loop stopped in onStartTrackingTouch.
                controllerHandler.sendEmptyMessage(ACTION_SHOW_PROGRESS)
            }
        }

    protected open fun showControlViews() {
        Logger.navigation(TAG, "showControlViews")
        binding.controllerContainer.animate().alpha(1f).setDuration(ANIMATION_DURATION).setListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Made visible when the fade starts, so the rise in alpha can be seen;
                    // hideControlViews applies GONE only when its fade ends.
                    binding.controllerContainer.visibility = View.VISIBLE
                }
            }
        )

        // Every show arms a fresh hide timeout.
        restartControlsTimeout()
    }

    protected fun restartControlsTimeout() {
        // Removing first leaves at most one hide pending, so each interaction restarts the full
        // controlsTimeoutMs wait.
        controllerHandler.removeMessages(ACTION_HIDE_CONTROLS)
        controllerHandler.sendEmptyMessageDelayed(ACTION_HIDE_CONTROLS, controlsTimeoutMs)
    }

    protected open fun hideControlViews() {
        Logger.navigation(TAG, "hideControlViews")
        binding.controllerContainer.animate().alpha(0f).setDuration(ANIMATION_DURATION).setListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.controllerContainer.visibility = View.GONE
                }
            }
        )
    }

    protected fun makeStringFormMillis(timeMs: Long): String {
        // Integer division drops partial seconds: 3,725,000 ms gives 3725 s, which splits into 1
        // h, 2 min and 5 s and prints as 1:02:05, while 65,000 ms prints as 01:05 with no hour
        // field.
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        // A new Formatter on each call, so text does not pile up in a shared buffer across calls.
        val formatter = Formatter(Locale.getDefault())
        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    /**
     * Bound to the looper of the thread that constructs the view; the weak reference lets the view
     * be collected while messages are still queued.
     */
    protected class ControllerViewHandler(view: VodPlayerControllerView) : Handler() {
        private val view = WeakReference(view)
        override fun handleMessage(msg: Message) {
            val target = view.get()
            when (msg.what) {
                ACTION_SHOW_PROGRESS -> {
                    // Ticks while paused or buffering skip the update but still reschedule below,
                    // so the loop keeps running until removeMessages stops it.
                    target?.playerDataProvider?.let {
                        if (it.isPlaying()) {
                            target.updateSeekProgress()
                        }
                    }
                    sendMessageDelayed(obtainMessage(ACTION_SHOW_PROGRESS), 1000)
                }
                ACTION_HIDE_CONTROLS -> {
                    // Setting the property runs its setter, which fades the controls out; if the
                    // view has been collected, this does nothing.
                    target?.isShowing = false
                }
            }
        }
    }
}
