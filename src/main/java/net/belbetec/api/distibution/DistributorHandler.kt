/*
 * Chooses a working API endpoint: it fetches a distribution document listing a primary endpoint
 * and secondary endpoints, health-checks them in order, and publishes the first healthy one in the
 * shared actualUrl. updateData starts at most one background run, guarded by updateInProcess.
 * startProcess launches an IO coroutine that calls loadDistro and then checkAmsIsUp, retrying with
 * exponentially growing delays. A run ends through unlockObject, which clears the flag and wakes
 * threads waiting on lockObject. Retry limits read from the distribution response are kept in
 * fields used by the health check and exposed to callers.
 */
package net.belbetec.api.distibution

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.math.pow
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.belbetec.api.R
import net.belbetec.api.http.RequestSSLHandler
import net.belbetec.logger.Logger
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Coroutines inherit MainScope's job, but each launch here overrides the dispatcher with
 * Dispatchers.IO.
 */
class DistributorHandler private constructor(var device: String?) : CoroutineScope by MainScope() {

    /**
     * Used only to read the default distribution endpoint resource when no override has been set.
     */
    private var ctx: Context? = null
    /**
     * Overwritten from the distribution response; it also caps the 5xx retries inside loadDistro.
     */
    private var distroErrorRecallAmount: Int = DISTRO_ERROR_RECALL_DEFAULT_AMOUNT
    private var distroRecallRetryTimes: Int = 0
    private var distro500RetryTimes: Int = 0
    /**
     * Read under this instance's monitor but cleared under lockObject, a different monitor, so
     * volatile is what makes the cleared value visible here.
     */
    @Volatile
    private var updateInProcess = false

    @Synchronized
    fun updateData() {
        Logger.debug(tag, "updateData() called")
        // Cleared even when a run is already active, so readers see null until that run publishes
        // an endpoint.
        actualUrl = null
        if (!updateInProcess) {
            updateInProcess = true
            // Reset only here and not on recursive startProcess calls, so failed cycles add up
            // against distroErrorRecallAmount.
            distroRecallRetryTimes = 0
            startProcess()
        }
    }

    private fun startProcess() {
        Logger.debug(tag, "startProcess() called")
        launch(context = Dispatchers.IO + CoroutineName(tag) + coroutineExceptionHandler) {
            // Each cycle gets a fresh 5xx retry budget.
            distro500RetryTimes = 0
            val response = loadDistro()
            // responseCode is only filled on error objects built by loadDistro, so a value of 500
            // or more means its 5xx retries ran out; the run ends with actualUrl still null.
            if (response.responseCode != null && response.responseCode >= 500) {
                unlockObject()
                return@launch
            }
            val primaryAMS = response.info?.ams?.primary
            // When info or ams is missing, each limit falls back to its default.
            healthCheck429RecallAmount = response.info?.ams?.getnDistroHealthCheckRetry() ?: HEALTHCHECK_429_RECALL_DEFAULT_AMOUNT
            heathCheckRetryTimes = 0
            distroErrorRecallAmount = response.info?.ams?.getnDistroHealthCheckRetry() ?: DISTRO_ERROR_RECALL_DEFAULT_AMOUNT
            priorityRequestRecallAmount = response.info?.ams?.getnRetry() ?: PRIORITY_429_RECALL_DEFAULT_AMOUNT
            nonPriorityRequestRecallAmount = response.info?.ams?.getnNonPriorityRetry() ?: NON_PRIORITY_429_RECALL_DEFAULT_AMOUNT
            if (checkAmsIsUp(primaryAMS)) {
                actualUrl = primaryAMS
                unlockObject()
                return@launch
            }
            // primary endpoint is down, try the secondary ones in order
            if (response.info?.ams?.secondaries != null) {
                for (endpoint in response.info!!.ams.secondaries) {
                    // Each secondary gets its own 429 budget, because the counter is shared with
                    // checkAmsIsUp.
                    heathCheckRetryTimes = 0
                    if (checkAmsIsUp(endpoint)) {
                        actualUrl = endpoint
                        unlockObject()
                        return@launch
                    }
                }
            }
            distroRecallRetryTimes++
            if (distroRecallRetryTimes > distroErrorRecallAmount) {
                unlockObject()
                return@launch
            }
            delay((TIME_BETWEEN_DISTRO_RECALL_SEC.pow(distroRecallRetryTimes.toDouble()) * 1000).toLong())
            // Launches a new coroutine and lets this one finish, so retries do not nest.
            startProcess()
        }
    }

    private suspend fun loadDistro(): DistroResponse {
        return withContext(Dispatchers.IO) {
            Logger.debug(tag, "loadDistro() called")
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            val okHttpClient = RequestSSLHandler.getInstance().getNewOkhttpClient("DistributorHandler Client")
            // Base URL plus "/distro/", with "?d=" and the device appended only when a device is
            // set.
            val url = if(distroEndpoint == null) ctx?.resources?.getString(R.string.distro_endpoint) + DISTRO_ACTION_URL + (if(device != null && device != "") "?d=$device" else "")
            else "$distroEndpoint${DISTRO_ACTION_URL}" + (if(device != null && device != "") "?d=$device" else "")
            val request = Request.Builder()
                    .url(url)
                    .build()
            var response: Response? = null
            try {
                // A failed call is only logged, leaving response null.
                response = okHttpClient.newCall(request).execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            Logger.debug(tag, "code from distro= " + response?.code)
            // A null response takes this branch and yields an object with a null code and no info,
            // which startProcess treats as not 5xx.
            return@withContext if (response == null || response.code < 500) {
                if (response?.body != null) {
                    // Any body below 500, including 4xx, is parsed as a DistroResponse.
                    Gson().fromJson(BufferedReader(
                            InputStreamReader(response.body!!.byteStream())), DistroResponse::class.java)
                } else {
                    val errorDistroResponse = DistroResponse()
                    errorDistroResponse.responseCode = response?.code
                    errorDistroResponse
                }
            } else {
                // With a limit of 3, the call is retried after 2 s, 4 s and 8 s, then returns the
                // last 5xx code.
                if (distro500RetryTimes >= distroErrorRecallAmount) {
                    val distroResponse = DistroResponse()
                    distroResponse.responseCode = response.code
                    return@withContext distroResponse
                }
                delay((TIME_BETWEEN_DISTRO_RECALL_SEC.pow(distro500RetryTimes + 1) * 1000).toLong())
                distro500RetryTimes++
                loadDistro()
            }
        }
    }

    private suspend fun checkAmsIsUp(endpointUrl: String?): Boolean {
        return withContext(Dispatchers.IO) {
            Logger.debug(tag, "checkAmsIsUp() called with: endpointUrl = $endpointUrl")
            // A null endpoint counts as down.
            if (endpointUrl == null) return@withContext false
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            val okHttpClient = RequestSSLHandler.getInstance().getNewOkhttpClient("DistributorHandler Client")
            val url = "$endpointUrl$HEALTHCHECK_ACTION_URL"
            val request = Request.Builder().url(url).build()
            val response = try {
                okHttpClient.newCall(request).execute()
            } catch (ex: Throwable) {
                // Network errors count as down with no retry.
                return@withContext false
            }
            Logger.debug(tag, "response code from heathCheck -> ${response.code}")
            when {
                // Only 2xx means up; 429 is retried; any other code means down.
                response.code in 200..299 -> {
                    return@withContext true
                }
                response.code == 429 -> {
                    // With a limit of 3, it waits 2 s, 4 s and 8 s, then gives up and returns
                    // false.
                    if (heathCheckRetryTimes >= healthCheck429RecallAmount) {
                        return@withContext false
                    }
                    delay((TIME_BETWEEN_HEALTHCHECK_RECALL_SEC.pow(heathCheckRetryTimes + 1) * 1000).toLong())
                    heathCheckRetryTimes++
                    return@withContext checkAmsIsUp(endpointUrl)
                }
                else -> return@withContext false
            }
        }
    }

    /**
     * Releases the in-process flag and wakes every thread waiting on lockObject, whether the run
     * succeeded or failed.
     */
    private fun unlockObject() {
        Logger.debug(tag, "unlockObject() called")
        synchronized(lockObject) {
            try {
                updateInProcess = false
                (lockObject as java.lang.Object).notifyAll()
            } catch (e: IllegalMonitorStateException) {
                Logger.debug(tag, Log.getStackTraceString(e))
            }

        }
    }

    /**
     * Catches uncaught failures in launched runs and still releases the flag, so later updateData
     * calls can start again.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        Logger.debug(tag, "Coroutine Error: " + coroutineContext[CoroutineName.Key] + ". Exception: " + throwable.localizedMessage)
        Logger.debug(tag, "Coroutine Error: " + Log.getStackTraceString(throwable))
        unlockObject()
    }

    /**
     * If a run is already active, only actualUrl is cleared; that run picks up the new endpoint on
     * its next distribution load.
     */
    fun updateDistroEndpoint(distroEndpoint: String) {
        this.distroEndpoint = distroEndpoint
        updateData()
    }


    /**
     * Recall limits for 429 replies, replaced from each distribution response and readable by
     * other code.
     */
    var priorityRequestRecallAmount = PRIORITY_429_RECALL_DEFAULT_AMOUNT
        private set
    var nonPriorityRequestRecallAmount = NON_PRIORITY_429_RECALL_DEFAULT_AMOUNT
        private set

    private var distroEndpoint: String? = null
    private var healthCheck429RecallAmount: Int = HEALTHCHECK_429_RECALL_DEFAULT_AMOUNT
    private var heathCheckRetryTimes = 0

    companion object {
        private const val DISTRO_ERROR_RECALL_DEFAULT_AMOUNT: Int = 3
        //    when ams returns status code 429
        private const val HEALTHCHECK_429_RECALL_DEFAULT_AMOUNT: Int = 3
        private const val PRIORITY_429_RECALL_DEFAULT_AMOUNT: Int = 2
        private const val NON_PRIORITY_429_RECALL_DEFAULT_AMOUNT: Int = 1

        private const val TIME_BETWEEN_DISTRO_RECALL_SEC = 2.0
        private const val TIME_BETWEEN_HEALTHCHECK_RECALL_SEC = 2.0
        private const val DISTRO_ACTION_URL = "/distro/"
        private const val HEALTHCHECK_ACTION_URL = "/distro/healthcheck/"


        val lockObject = Any()
        private const val tag = "DistributorHandler"

        /**
         * The chosen endpoint, or null while an update is running or after every candidate failed.
         */
        @Volatile
        var actualUrl: String? = null
            private set
        private var instance: DistributorHandler? = null
        /**
         * Builds a new instance when none exists or the current one has no context; the device is
         * always overwritten, including with null. Not synchronized.
         */
        fun getInstance(context: Context?, deviceParameter: String?): DistributorHandler? {
            if (instance == null || instance?.ctx == null) {
                instance = DistributorHandler(deviceParameter)
                instance?.ctx = context
            }
                instance?.device = deviceParameter
            return instance
        }

        /**
         * Returns the current instance without creating one, so it is null before the first
         * getInstance(context, device) call.
         */
        fun getInstance(): DistributorHandler? {
            Logger.debug(tag, "getInstance() called")
            return instance
        }
    }
}
