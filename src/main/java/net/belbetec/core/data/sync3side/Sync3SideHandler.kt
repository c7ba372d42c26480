/*
 * Polls a remote directives service on an Android Handler and turns the latest sync, fingerprint
 * and conf directives into calls on a YozhikDataInjector. start asks YozhikInfoProvider to load
 * info, and the provider's callbacks schedule the next delayed start, so the cycle repeats. The
 * injector stores, per directive name, the creation time of the last directive acted on. The
 * isLoading flag and the handler's queue are shared state that limit the handler to one request
 * and one queued start.
 */
package net.belbetec.core.data.sync3side

import android.os.Handler
import android.os.Message

import net.belbetec.api.response.Fingerprint
import net.belbetec.api.response.General.SyncResponse
import net.belbetec.api.response.yozhik.Directive
import net.belbetec.api.response.yozhik.YozhikInfo
import net.belbetec.api.response.yozhik.getLatestDirective
import net.belbetec.logger.Logger

class Sync3SideHandler(var dataInjector: YozhikDataInjector) :
    YozhikInfoProvider.YozhikCallback {

    /**
     * Built on the constructing thread's Looper, so it must be created on a thread that has one,
     * and queued starts run there. Its callback records the last message it receives.
     */
    private val handler: Handler?
    private var handlerMessage: Message? = null
    /**
     * True from loadYozhikInfo until either callback; while it is true, start sends no new
     * request.
     */
    private var isLoading = false
    private val yozhikInfoProvider = YozhikInfoProvider(this)

    init {
        handler = Handler { msg ->
            handlerMessage = msg
            true
        }
    }

    /**
     * If settings or the user id are missing, retries after the default interval. If both are
     * present but a load is running or a start is queued, it does nothing.
     */
    fun start() {
        val yozhik = dataInjector.getYozhik()
        val userId = dataInjector.getUserId()

        if (yozhik != null && userId != null) {
            if (canLoadInfo()) {
                Logger.debug(TAG, "start -> enough data for sync attempt. Sync.")
                loadYozhikInfo(yozhik, userId)
            }
        } else {
            if (!hasDelayedTasks()) {
                Logger.debug(TAG, "start -> no enough data for sync attempt. Try again in 10 sec.")
                restartHandler(dataInjector.getDefaultCallFrequency())
            }
        }
    }

    /**
     * Clearing first leaves at most one queued start; delay is in milliseconds.
     */
    private fun restartHandler(delay: Long) {
        handler?.removeCallbacksAndMessages(null)
        handler?.postDelayed({
            this.start()
        }, delay)
    }

    /**
     * Only clears the queue; a load already in flight that later calls back still schedules a new
     * start.
     */
    fun stop() {
        Logger.debug(TAG, "stop")
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onYozhikInfoLoaded(yozhikInfo: YozhikInfo) {
        Logger.debug(TAG, "onYozhikInfoLoaded")
        isLoading = false
        val directives = yozhikInfo.directives
        if (directives != null && directives.isNotEmpty()) {
            // Runs in enum order, so sync is handled before fingerprint and conf in the same pass.
            // A missing fingerprint directive stops fingerprinting, while a missing sync or conf
            // directive changes nothing.
            for (de in DirectivesEnum.values()) {
                val directive = directives.getLatestDirective(de.fieldName)
                when (de) {
                    DirectivesEnum.SYNC ->
                        if (directive != null) {
                            Logger.debug(TAG, "onYozhikInfoLoaded -> trying to start sync.")
                            trySync(directive)
                        }
                    DirectivesEnum.FINGERPRINT ->
                        if (directive != null) {
                            Logger.debug(TAG, "onYozhikInfoLoaded -> trying to start fingerprint.")
                            tryFingerprint(directive)
                        } else {
                            stopFingerprint()
                        }
                    DirectivesEnum.CONF ->
                        if (directive != null) {
                            Logger.debug(TAG, "onYozhikInfoLoaded -> conf.")
                            startConf(
                                directive,
                                directive.creationTime?.time ?: -1
                            )
                        }
                }
            }
        } else {
            Logger.debug(TAG, "onYozhikInfoLoaded -> can't try to sync, no directives")
            stopFingerprint()
        }

        // The frequency is in seconds and is converted below; for example, a response
        // callFrequency of 30 with no configured value reschedules after 30000 ms.
        val frequency = getFrequency(yozhikInfo)
        Logger.debug(TAG, "onYozhikInfoLoaded -> frequency: $frequency")
        if (!hasDelayedTasks()) {
            Logger.debug(TAG, "onYozhikInfoLoaded -> Check Yozhik service again in $frequency sec.")
            restartHandler(frequency * 1000)
        }
    }

    override fun onYozhikInfoLoadingError() {
        Logger.debug(TAG, "onYozhikInfoLoadingError")
        isLoading = false
        // try to make next call
        if (!hasDelayedTasks()) {
            // Falls back to the default when the configured value is null; the configured value is
            // in seconds, the default in milliseconds.
            val delay = dataInjector.getYozhik()?.frequency?.times(1000) ?: dataInjector.getDefaultCallFrequency()
            Logger.debug(TAG, "onYozhikInfoLoadingError -> Check Yozhik service again in $delay sec.")
            restartHandler(delay)
        }

    }

    private fun startFingerprint(fingerprint: Fingerprint) {
        Logger.debug(TAG, "startFingerprint -> called")
        dataInjector.startFingerprint(fingerprint)
    }

    private fun stopFingerprint() {
        Logger.debug(TAG, "stopFingerprint -> called")
        dataInjector.stopFingerprint()
    }

    /**
     * The creation time is saved before acting, so later polls do not apply the same directive
     * again, whether it turns fingerprinting on or off.
     */
    private fun tryFingerprint(directive: Directive) {
        // check fingerprint
        if (isDirectiveNew(directive)) {
            dataInjector.setLastDirectiveTime(directive.directiveName, directive.creationTime.time)
            val fingerprintOn = directive.isDirectiveOn
            if (fingerprintOn) {
                val fingerprint = Fingerprint.fromDirective(directive)
                startFingerprint(fingerprint)
            } else {
                stopFingerprint()
            }
        } else {
            Logger.debug(TAG, "tryFingerprint -> old directive, do nothing.")
        }
    }

    private fun trySync(directive: Directive) {
        // check sync
        if (isDirectiveNew(directive)) {
            startSync(directive)
        } else {
            // do nothing
            Logger.debug(TAG, "trySync -> old directive, do nothing.")
        }
    }

    /**
     * Clearing the queue drops any queued start; the end of onYozhikInfoLoaded then finds none
     * queued and schedules the next check.
     */
    private fun startSync(directive: Directive) {
        Logger.debug(TAG, "startSync -> starting SyncService")
        dataInjector.setLastDirectiveTime(directive.directiveName, directive.creationTime.time)

        handler?.removeCallbacksAndMessages(null)
        dataInjector.startSync()
    }

    /**
     * shouldForceCallConf lets the injector rerun conf for a directive it has already seen; time
     * is the directive's creation time in milliseconds, or -1.
     */
    private fun startConf(directive: Directive, time: Long) {
        if (isDirectiveNew(directive) || dataInjector.shouldForceCallConf()) {
            Logger.debug(TAG, "startConf -> starting ConfService")
            dataInjector.setLastDirectiveTime(directive.directiveName, directive.creationTime.time)
            dataInjector.startConf(time)
        } else {
            Logger.debug(TAG, "startConf -> old directive, do nothing.")
        }
    }

    /**
     * The comparison is strict: with a stored time of 1000, a directive created at 1000 is old and
     * one created at 1001 is new.
     */
    private fun isDirectiveNew(directive: Directive): Boolean {
        return dataInjector.getLastDirectiveTime(directive.directiveName) < directive.creationTime.time
    }

    private fun canLoadInfo(): Boolean {
        return !hasDelayedTasks() && !isLoading
    }

    private fun loadYozhikInfo(yozhikData: SyncResponse.Yozhik, userId: String) {
        yozhikInfoProvider.loadYozhikInfo(yozhikData.url, userId, yozhikData.apiKey)
        isLoading = true
    }

    /**
     * A configured frequency overrides the response, and a response value of 0 falls back to the
     * default; for example, 10000 ms becomes 10 seconds.
     */
    private fun getFrequency(yozhikInfo: YozhikInfo): Long {
        return dataInjector.getYozhik()?.frequency ?: if (yozhikInfo.callFrequency != 0L) {
            yozhikInfo.callFrequency
        } else {
            dataInjector.getDefaultCallFrequency() / 1000
        }
    }

    /**
     * Checks for queued messages whose what matches the last message recorded by the callback, or
     * -1 when none has been recorded.
     */
    private fun hasDelayedTasks(): Boolean = handler != null && handler.hasMessages(handlerMessage?.what ?: -1)

}
