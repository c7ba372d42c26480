/*
 * Polls the Yozhik service on a Handler loop and starts a sync when it returns a directive newer
 * than the last one handled. start() loads info when the injector has both a yozhik and a user id,
 * and otherwise retries after the default delay. Both load callbacks reschedule start(). stop()
 * cancels pending posts and drops the handler, which turns later reschedules into no-ops until
 * start() runs again.
 */
package net.belbetec.sync3side

import android.os.Handler
import net.belbetec.api.response.General.SyncResponse
import net.belbetec.api.response.yozhik.Directive
import net.belbetec.api.response.yozhik.YozhikInfo
import net.belbetec.api.response.yozhik.latestDirective
import net.belbetec.core.data.sync3side.YozhikInfoProvider
import net.belbetec.logger.Logger

class Sync3SideHandler(var dataInjector: YozhikDataInjector) :
        YozhikInfoProvider.YozhikCallback {

    private val TAG = "Sync3SideHandler"

    private var handler: Handler? = null

    private var yozhikInfoProvider: YozhikInfoProvider = YozhikInfoProvider(this)

    fun start() {

        if (handler == null) {
            // Handler() binds to the calling thread's looper, so the first start() must run on a
            // thread that has a looper.
            handler = Handler()
        }

        val yozhik: SyncResponse.Yozhik? = dataInjector.getYozhik()
        val userId: String? = dataInjector.getUserId()

        if (yozhik != null && userId != null) {
            yozhikInfoProvider.loadYozhikInfo(yozhik.url, userId, yozhik.apiKey)
        } else {
            Logger.debug(TAG, "start -> no enough data for sync attempt. Try again in 10 sec.")
            handler?.postDelayed({ start() }, (dataInjector.getDefaultCallFrequency()))
        }

    }

    fun stop() {
        Logger.debug(TAG, "stop")

        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun onYozhikInfoLoaded(yozhikInfo: YozhikInfo) {

        val yozhik: SyncResponse.Yozhik? = dataInjector.getYozhik()

        var callFrequency: Long? = yozhik?.frequency

        // The server value wins unless it is zero and a local frequency exists. Server 0 with
        // local 60 keeps 60, and server 30 with local 60 uses 30.
        if (yozhikInfo.callFrequency != 0L || callFrequency == null) {//server has priority
            callFrequency = yozhikInfo.callFrequency
        }

        if (yozhikInfo.directives.isNotEmpty()) {
            val directive = yozhikInfo.directives.latestDirective
            directive?.run {
                Logger.debug(TAG, "onYozhikInfoLoaded -> trying to start sync.")
                trySync(this)

            } ?: run {
                Logger.debug(TAG, "onYozhikInfoLoaded -> can't try to sync, sync directive is null")
            }
        } else {
            Logger.debug(TAG, "onYozhikInfoLoaded -> can't try to sync, no directives")
        }

        Logger.debug(TAG, "onYozhikInfoLoaded -> Check Yozhik service again in ${callFrequency} sec.")
        // Converts seconds to milliseconds, so 30 becomes a 30000 ms delay.
        handler?.postDelayed({ start() }, (callFrequency!! * 1000))//in seconds
    }

    override fun onYozhikInfoLoadingError() {
        val yozhik: SyncResponse.Yozhik? = dataInjector.getYozhik()

        var callFrequency: Long? = yozhik?.frequency

        Logger.debug(TAG, "onYozhikInfoLoadingError -> Check Yozhik service again in ${callFrequency} sec.")
        // frequency is in seconds, the default one is already in milliseconds
        handler?.postDelayed({ start() }, (callFrequency?.times(1000)
                ?: dataInjector.getDefaultCallFrequency()))

    }

    private fun trySync(directive: Directive) {
        val lastDirectiveTime = dataInjector.getLastDirectiveTime()
        // Only a strictly newer creation time starts a sync. The time is stored first, so the same
        // directive is skipped on the next poll.
        if (lastDirectiveTime < directive.creationTime!!.time) {
            Logger.debug(TAG, "trySync -> starting SyncService")
            dataInjector.setLastDirectiveTime(directive.creationTime!!.time)
            dataInjector.startSync()
        } else {
            Logger.debug(TAG, "trySync -> old directive, do nothing.")
        }

    }
}
