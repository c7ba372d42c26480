/*
 * Runs one sync with the backend on a coroutine and turns the reply into stored state and status
 * events. start launches on the IO dispatcher and checks shouldSkip unless a forced sync was asked
 * for. It then sends the request built by prepareRequest under a lock shared by every instance and
 * passes the reply to handleSyncResponse. That method rejects error replies, updates offers, ad
 * level and the hourly ad limit, and on success moves to the main thread to run syncData.
 * Listeners learn each outcome from data bus events sent by notifyClient, while subclasses supply
 * the preferences, state holders and tracking hooks.
 */
package net.belbetec.core.sync

import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.belbetec.advertising.util.NetUtils
import net.belbetec.api.models.Product
import net.belbetec.api.request.General.SyncRequest
import net.belbetec.api.response.General.SyncResponse
import net.belbetec.api.response.General.SyncResponse.Info
import net.belbetec.core.PlayApplication
import net.belbetec.core.analytic.AnalyticsAdDataHelper
import net.belbetec.core.analytic.AnalyticsHelper
import net.belbetec.core.data.AmsSessionPreferences
import net.belbetec.core.data.BackendDataState
import net.belbetec.core.data.bus.DataBus
import net.belbetec.core.data.sync3side.SyncUtil
import net.belbetec.core.preference.UserPreference
import net.belbetec.logger.Logger

/**
 * Delegating to MainScope makes the main dispatcher the default for every launch here, and lets
 * stop cancel all launched jobs at once.
 */
abstract class BaseDataSynchronizer<SP : AmsSessionPreferences, BDS : BackendDataState, UP : UserPreference> :
    CoroutineScope by MainScope() {
    /**
     * start reads this flag to bypass shouldSkip, and doSyncRequest clears it once it has copied
     * it onto the request, so it covers only the next request that gets that far.
     */
    private var forceSync = false
    private val TAG = "BaseDataSynchronizer"


    /**
     * Catches any exception thrown in a start coroutine, logs the coroutine name and stack trace,
     * and still publishes a failed status so listeners always get an outcome.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { context, exception ->
        val continuationSymbol = context.get(CoroutineName.Key)
        Logger.debug(TAG, "Coroutine Error: " + continuationSymbol + ". Exception: " + exception.localizedMessage)
        exception.printStackTrace()
        Logger.debug(TAG, "Coroutine Error: " + Unit)
        notifyClient(SyncUtil.SyncStatusFail)
    }

    /**
     * Forced sync: sync will work even if should skip-flag is 'true'
     */
    fun startHardSync() {
        forceSync = true
        start()
    }

    fun start() {
        // The exception handler is added to this context, so it covers doSyncRequest and
        // handleSyncResponse for this run.
        launch(Dispatchers.IO + CoroutineName(TAG) + coroutineExceptionHandler)
        {
            Logger.debug(TAG, "sync")
            if (!forceSync && shouldSkip(sessionPreferences)) {
                Logger.debug(TAG, "should skip")
                return@launch
            }
            val response: SyncResponse? = doSyncRequest()
            trackSyncSent()
            // A null reply is tracked as a connection failure with error code 0 and reported as a
            // plain failure.
            if (response == null) {
                Logger.debug(TAG, "SyncResponse is null")
                trackSyncFailed(0, "Sync request failed",
                    "No connection", "HTTP")
                notifyClient(SyncUtil.SyncStatusFail)
                return@launch
            }

            handleSyncResponse(response)
        }
    }

    fun stop() {
        // Cancels every job launched in this scope, including notifyClient publishes not yet run,
        // but keeps the scope itself usable for later start calls.
        coroutineContext.cancelChildren()
    }

    private suspend fun doSyncRequest(): SyncResponse? = withContext(Dispatchers.IO) {
        // syncObject lives in the companion object, so requests from all instances, of any
        // subclass, run one at a time. On a forced sync shouldSkip is bypassed, so a null
        // sessionPreferences throws here and reaches coroutineExceptionHandler.
        synchronized(syncObject) {
            val request: SyncRequest =
                prepareRequest(sessionPreferences!!, userPreferences)

            if (forceSync) {
                request.setForceNetwork(forceSync)
                forceSync = false
            }

            analyticsHelper.amsRequest(request.requestString)
            // Latency is measured around performAction and reported only when the reply carries an
            // operation.
            val sendTime: Long = System.currentTimeMillis()
            val response: SyncResponse? = request.performAction()
            if (response?.operation != null) {
                analyticsHelper.amsResponse(System.currentTimeMillis() - sendTime,
                    request.requestString, response.operation.isFromCache)
            }
            return@synchronized response
        }
    }

    /**
     * Zeroes the shown-campaign counter and restarts the hour window from elapsedRealtime, which
     * keeps counting even if the wall clock changes.
     */
    fun resetValuesOfAdsPerHourService() {
        PlayApplication.getApplication<PlayApplication<*, *, *, *, *, *, *>>().adsPerHourService.numberCampaignShown = 0
        PlayApplication.getApplication<PlayApplication<*, *, *, *, *, *, *>>().adsPerHourService.startTimePoint = SystemClock.elapsedRealtime()
    }


    private suspend fun handleSyncResponse(response: SyncResponse) {
        // For an invalid reply, code 401 maps to the unauthorized status and any other or missing
        // code maps to failure; the tracked code falls back to 0 when status is absent.
        if (!response.isValid) {
            Logger.debug(TAG, response.error)
            trackSyncFailed(response.status?.code ?: 0, "Sync request failed", response.error, "AMS")
            when (response.status?.code) {
                401 -> notifyClient(SyncUtil.SyncStatusUnauthorized)
                else -> notifyClient(SyncUtil.SyncStatusFail)
            }
            return
        }
        val info: Info? = response.info
        // The return inside run leaves handleSyncResponse, not just the block.
        info ?: run {
            Logger.debug(TAG, "Info is null")
            trackSyncFailed(response.status.code, "Sync request failed",
                "Info is null", "AMS")
            notifyClient(SyncUtil.SyncStatusFail)
            return
        }

        // These two info statuses count as failures even though the reply passed isValid.
        if (info.status == 60403 ||
            info.status == 60501
        ) {
            Logger.debug(TAG, "" + info.status)
            trackSyncFailed(info.status, "Sync request failed",
                response.error, "AMS")

            notifyClient(SyncUtil.SyncStatusFail)
            return
        }

        // The old value is compared before it is overwritten, so any change in offers restarts the
        // hourly ad counter.
        if (backendDataState!!.offers != info.offers) {
            resetValuesOfAdsPerHourService()
        }
        backendDataState!!.offers = info.offers
        handleTags(info)
        PlayApplication.getApplication<PlayApplication<*, *, *, *, *, *, *>>().setAllowToSort(info.userInfo.allowToSort())

        // Cached replies skip this block, so user id, ad level and the active flag change only
        // from network replies. An inactive user stops here with no syncData call and no success
        // event.
        if (!response.operation.isFromCache) {
            if (info.userInfo == null) return
            sessionPreferences!!.userInfoId = info.userInfo.getId()

            // A null stored adLevel means no level was saved yet, so the first value never
            // triggers a reset.
            if (sessionPreferences!!.adLevel != null &&
                sessionPreferences!!.adLevel != info.userInfo.adlevel) {
                resetValuesOfAdsPerHourService()
            }
            sessionPreferences!!.adLevel = info.userInfo.adlevel

            if (info.userInfo.adSetup != null && PlayApplication.getApplication<PlayApplication<*, *, *, *, *, *, *>>().limitAdsPerHour !=
                info.userInfo.adSetup.adsInHour) {
                resetValuesOfAdsPerHourService()
                PlayApplication.getApplication<PlayApplication<*, *, *, *, *, *, *>>().limitAdsPerHour =
                    info.userInfo.adSetup.adsInHour
            }

            // Update ad level for analytics
            AnalyticsAdDataHelper.getInstance().setAdLevel(info.userInfo.adlevel)

            val isActive = info.userInfo.isActive
            Logger.debug(TAG, "userInfo.isActive(): $isActive")
            // Published before the inactive check below, so listeners get the flag even when the
            // method returns right after.
            dataBus.publish(3, UserLifecycleUpdateDataBusEvent(isActive))

            if (!isActive) {
                return
            }
        }

        // Runs on the main thread and only while both holders are present; if either is null, no
        // status event is sent at all. syncData runs before the success event, so listeners see
        // the stored data.
        withContext(Dispatchers.Main) {
            if (sessionPreferences != null && backendDataState != null) {
                Logger.debug(TAG, "successful sync")
                syncData(response)
                notifyClient(SyncUtil.SyncStatusSuccess, response.operation.isFromCache)
                trackSyncOk()
            }
        }
    }

    protected abstract fun trackSyncFailed(errorCode: Int, errorDescription: String, errorName: String?, errorSource: String)

    protected abstract fun trackSyncSent()

    protected abstract fun trackSyncOk()

    /**
     * Called on the main thread from handleSyncResponse only after a successful sync, for cached
     * and network replies alike.
     */
    protected open fun syncData(response: SyncResponse) {
        val info = response.info
        val sessionId = info.sid
        sessionPreferences?.apply {
            this.sessionId = sessionId
            // The PDPA flag is the inverse of the consent flag from the reply.
            shouldShowPdpa = !response.info.isConsent
        }

        handleSessionPreferences(response.operation.cacheTime)
        handleProducts(info)
        backendDataState?.apply {
            fingerprint = info.fingerprint
            yozhik = info.yozhik
            concurrency = info.concurrency
            info.concurrency?.let { backendDataState?.concurrency = it }
            if (info.userInfo != null && info.userInfo.adSetup != null && PlayApplication.getApplication<PlayApplication<*, *, *, *, *, *, *>>().limitAdsPerHour != info.userInfo.adSetup.adsInHour) {
                resetValuesOfAdsPerHourService()
                PlayApplication.getApplication<PlayApplication<*, *, *, *, *, *, *>>().limitAdsPerHour =
                    info.userInfo.adSetup.adsInHour
            }
            // Sync mode is on when the reply says the user is not in sync.
            isSyncMode = !info.userInfo.isInSync
        }
    }

    /**
     * Hook for subclasses, called for every valid reply, including cached ones, before the user
     * info block; the default does nothing.
     */
    open fun handleTags(info: Info) {}

    protected abstract val userPreferences: UP?

    protected abstract val backendDataState: BDS?

    protected abstract val sessionPreferences: SP?

    protected abstract val dataBus: DataBus

    protected abstract val analyticsHelper: AnalyticsHelper

    /**
     * Saves the server cache time as the sync period and the current time as the last sync.
     * prepareRequest later uses that time to choose the request form.
     */
    protected fun handleSessionPreferences(cacheTime: Long) {
        userPreferences!!.apply {
            syncPeriod = cacheTime
            lastSyncDate = System.currentTimeMillis()
        }
    }

    /**
     * Returns true when there is no session, no privateId or no network connection.
     */
    protected fun shouldSkip(sessionPreferences: AmsSessionPreferences?): Boolean {
        return (sessionPreferences == null ||  sessionPreferences.privateId == null ||
                !NetUtils.instance(PlayApplication.getApplication()).isConnected)
    }

    /**
     * Example: a lastSyncDate of 0, or no user preferences, gives a request with only the guest
     * flag. Any other value also sends privateId and the time formatted in UTC.
     */
    open fun prepareRequest(sessionPreferences: AmsSessionPreferences,
        userPreference: UserPreference?): SyncRequest {
        val lastSyncTime = userPreference?.lastSyncDate ?: 0L
        return if (lastSyncTime == 0L) {
            SyncRequest(userPreference?.isGuestUser == true)
        } else {
            val privateId = sessionPreferences.privateId
            val formattedLastSyncDate: String = formatDateForSync(lastSyncTime)
            SyncRequest(privateId, formattedLastSyncDate,
                userPreference?.isGuestUser == true)
        }
    }

    /**
     * Each call launches a new main-thread job. isFromCache defaults to false, so only the success
     * path reports it.
     */
    private fun notifyClient(syncStatus: Short, isFromCache: Boolean = false) {
        launch(Dispatchers.Main) {
            dataBus.publish(2,
                SyncStatusDataBusEvent(syncStatus, isFromCache))
        }
    }

    /**
     * Example: 0L formats as 1970:01:01-00:00:00, since the zone is fixed to UTC whatever the
     * device zone is.
     */
    protected fun formatDateForSync(lastSyncTime: Long): String {
        val simpleDateFormat = SimpleDateFormat("yyyy:MM:dd-HH:mm:ss", Locale.getDefault())
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return simpleDateFormat.format(Date(lastSyncTime))
    }

    /**
     * Merges the reply's products into the stored map. Example: stored {a: P1, b: P2} and reply
     * {b: P3, c: P4} give {a: P1, b: P3, c: P4}, so keys missing from the reply are kept. Map
     * equality is checked first, so any differing entry resets the hourly ad counter.
     */
    protected open fun handleProducts(info: Info) {
        val syncProducts: Map<String, Product>? = info.products
        var previousProducts: MutableMap<String, Product> = backendDataState!!.products!!
        if ((previousProducts == syncProducts).not()) {
            resetValuesOfAdsPerHourService()
        }
        analyticsHelper.apply {
            productsUpdated(info.message,
                info.sid,
                info.status.toString(),
                previousProducts,
                syncProducts)
        }
        if (syncProducts?.isNotEmpty() == true) {
            for ((key, value) in syncProducts.entries) {
                Logger.debug("$TAG Products_Debug_Log, Sync", "Sync -> new product" +
                        ' ' + "-> key_id = " + key +
                        "; item_id = " + value.id +
                        "; item_name = " + value.name +
                        "; expiration date = " + value.expiredAt
                )
            }
        } else {
            Logger.debug(TAG + " Products_Debug_Log, Sync",
                "Sync -> new products are empty")
        }

        if (previousProducts.isEmpty()) {
            Logger.debug(TAG + " Products_Debug_Log, Sync",
                "Sync -> available products are empty"
            )
            // An empty stored map is swapped for a new HashMap, while a non-empty one is changed
            // in place by putAll.
            previousProducts = HashMap()
        } else {
            for ((key, value) in previousProducts.entries) {
                Logger.debug("$TAG Products_Debug_Log, Sync", "Sync -> available product" +
                        ' ' + "-> key_id = " + key +
                        "; item_id = " + value.id +
                        "; item_name = " + value.name +
                        "; expiration date = " + value.expiredAt
                )
            }
        }

        previousProducts.putAll(syncProducts!!)
        backendDataState!!.products = previousProducts
    }

    companion object {
        /**
         * One lock object for the whole class, so doSyncRequest is serialized across all
         * instances.
         */
        private val syncObject = Any()
    }
}
