/*
 * Drives an ad's progress bar from a background thread that advances a counted position by
 * sleepTime on each tick and posts it to the progress view. Meanwhile, the player reports its real
 * position through actualProgressPosition. When the counted position gets more than a second
 * ahead, the position stops advancing and the freezing callback reports it, so the bar waits for
 * the video. The loop ends at durationAd or on a skip. It then resets the running, skipped and
 * position state so that startProgress can run again.
 */
package net.belbetec.advertising.progress_ad

import android.os.Handler

import net.belbetec.advertising.view.AdvertisingView
import net.belbetec.logger.Logger

class ProgressAdHandler(var progressView: ProgressAdLayout) {

    companion object {
        const val TAG = "PROGRESS HANDLER"
        const val DEFAULT_SLEEP_TIME: Long = 100
    }

    /**
     * This handler is bound to the looper of the constructing thread, and the worker posts its
     * view and callback updates through it.
     */
    private val handler = Handler()


    var videoFreezingCallback: AdvertisingView.IVideoFreezingCallback? = null

    @Volatile
    var actualProgressPosition: Long = 0
        set(value) {
            field = value
            // This only pulls the counted position forward, so a player that is ahead makes the
            // bar jump to the real position.
            if (updatedProgressPosition < field) updatedProgressPosition = value
        }

    private var isVideoFreezed = false

    fun setVideoFreezed(isVideoFreezed: Boolean) {
        this.isVideoFreezed = isVideoFreezed
    }

    var updatedProgressPosition: Long = 0

    // the video counts as frozen when the counted progress runs more than a second ahead of the player
    fun isVideoFreezed() = updatedProgressPosition - actualProgressPosition > 1000


    @Volatile
    var durationAd: Long = 0

    @Volatile
    var progressIsWorking = false

    @Volatile
    var isVideoSkipped = false


    private fun getTimeIsNotOut(): Boolean {
        Logger.debug(TAG, "CHECK_DURATION get value of  duration= $durationAd")
        return durationAd > updatedProgressPosition
    }

    var sleepTime: Long = DEFAULT_SLEEP_TIME

    fun startProgress() {
        progressIsWorking = true
        Logger.debug(TAG, "start THREAD!")
        Thread {
            try {
                while (true) {
                    handler.post {
                        videoFreezingCallback?.onVideoFrost(isVideoFreezed())
                    }
                    Thread.sleep(sleepTime)
                    // The position advances unless the video is frozen and not skipped, so a skip
                    // always reaches the break. For example, counted 3000 against actual 1900 is
                    // frozen, so nothing advances.
                    if (!(isVideoFreezed() && !isVideoSkipped)) {
                        updatedProgressPosition += sleepTime
                        // This snapshot makes the posted update show this tick's value even if the
                        // worker changes the field first.
                        val position = updatedProgressPosition
                        handler.post {
                            Logger.debug(TAG, "check updatedProgressPosition= $updatedProgressPosition" + "sleepTime= $sleepTime")
                            progressView.updateProgress(position)
                        }
                        Logger.debug(TAG, "timeIsNotOut= ${getTimeIsNotOut()}")
                        Logger.debug(TAG, "isVideoSkipped= $isVideoSkipped")
                        if(!getTimeIsNotOut()||isVideoSkipped) break
                    }
                }
                Logger.debug(TAG, "value skipped  (loop is ended): $isVideoSkipped")
                progressIsWorking = false
                isVideoSkipped = false
                updatedProgressPosition =0
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }.start()
    }
}
