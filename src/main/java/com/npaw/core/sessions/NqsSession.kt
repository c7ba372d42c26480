/*
 * Sends a session's analytics requests (start, events, navigation, periodic beats and stop)
 * through CoreAnalytics in the order they were queued. execute fills each request's params from a
 * per-service key list, tells the send listeners, and puts the request on a blocking queue; one
 * coroutine takes requests off that queue and pushes them one at a time. Once startBeats is
 * called, a Timer fires beats every config.beatTimeMS, but no beat goes out until a start request
 * has been queued. Reads of state or activity first let the ExpirationManager check the timeout,
 * and destroy stops beats, drains the loop and marks the core session stopped.
 */
package com.npaw.core.sessions

import android.os.SystemClock

import com.npaw.core.CoreAnalytics
import com.npaw.core.util.Timer
import com.npaw.shared.core.EventConsumer
import com.npaw.shared.core.HttpMethod
import com.npaw.shared.core.params.repository.ParamsRepository
import com.npaw.shared.core.sessions.Session
import com.npaw.shared.extensions.Log

import java.util.LinkedList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Wraps a CoreSession, passing its config and the session itself to Session, and takes Timer ticks
 * as beat triggers.
 */
class NqsSession(
    private val eventConsumer: EventConsumer,
    private val httpMethod: HttpMethod,
    private val coreAnalytics: CoreAnalytics,
    private val paramsRepository: ParamsRepository,
    private val arraySendListeners: List<OnSendRequestListener>,
    internal val session: CoreSession
) : Session(session.config, session), Timer.TimerEventListener {

    /**
     * Records that beats were wanted, so the state listener can restart them when the session is
     * READY again; volatile so a write is seen by other threads.
     */
    @Volatile var beatsRunning: Boolean = false
    /**
     * Set once a session start request has been queued; forceSendBeat sends nothing until then.
     */
    private var startSent = false
    var timer: Timer? = null
    /**
     * Elapsed-realtime of the last beat, zero until beats first start; it is the baseline for the
     * diffTime param.
     */
    private var lastSentElapsedRealtime: Long = 0L

    /**
     * Built with the session timeout and a fixed maximum duration; the getState, isActive and
     * isExpired overrides ask it to check expiration before they read state.
     */
    private val expirationManager = ExpirationManager(this, getSessionTimeoutMs(), DEFAULT_MAX_DURATION_SESSION_MS)

    /**
     * Lazy, so the one lambda instance added in init is the same one removeListener later removes.
     */
    private val listener by lazy {
        { prevState: Session.State, state: State ->
            if (state == Session.State.READY) {
                if (beatsRunning) {
                    startBeats()
                }
            } else if (state == State.EXPIRED) {
                session.updateState(State.EXPIRED)
            } else if (state == State.STOPPED) {
                removeListener()
            }
        }
    }

    init {
        // Listens from construction on, so an EXPIRED state here is copied to the core session and
        // STOPPED detaches the listener.
        addStateListener(listener)

        // Register this analytics service as a common variable
        coreAnalytics.registerCommonVariable("appAnalytics", "appSession", this)
    }

    /**
     * The deque has no capacity of its own; execute enforces REQUEST_QUEUE_LIMIT, and putFirst
     * lets a retried request keep its place at the head.
     */
    private val requestQueue = LinkedBlockingDeque<SessionRequest>()
    private val REQUEST_QUEUE_LIMIT = 100
    /**
     * Marker that destroy puts on the queue to wake a blocked take; executeRequest clears the
     * queue when it meets it.
     */
    private val DESTROY_SERVICE_REQUEST =
        SessionRequest("DESTROY_SERVICE", hashMapOf(), this)
    /**
     * destroying is set when teardown starts, and destroyed is set once the request loop ends or
     * the wait for it times out; execute, startBeats and forceSendBeat do nothing when either is
     * set.
     */
    private val destroyed = AtomicBoolean(false)
    private val destroying = AtomicBoolean(false)

    // Scope used to wait for the request loop to finish on destroy
    private val destroyScope = CoroutineScope(
        Dispatchers.Default + CoroutineExceptionHandler { _, exception ->
            Log.core.error("Error destroying NQSAnalyticsService: $exception")
        }
    )

    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.core.error("NqsSession err: $exception")
    }

    // This scope performs the requests
    private val coroutineScope = CoroutineScope(Dispatchers.Default + exceptionHandler)
    /**
     * After cancel the loop keeps running while requests remain, so those queued before the
     * destroy marker are still pushed; the marker clears the rest, and completion sets destroyed,
     * which destroy waits for.
     */
    private val requestJob = coroutineScope.launch {
        while (isActive || requestQueue.size > 0) {
            executeRequest()
        }
    }.invokeOnCompletion {
        destroyed.set(true)
    }

    /**
     * Returns the beat-service keys plus diffTime, the ms since the last beat. Example: baseline
     * 10000, now 40000, so diffTime is "30000" and 40000 becomes the new baseline.
     */
    private fun executeBeats(): Map<String, String> {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val diff = elapsedRealtime - lastSentElapsedRealtime
        lastSentElapsedRealtime = elapsedRealtime

        val extraParams = mutableMapOf<String, String>()
        extraParams["diffTime"] = diff.toString()

        val fixedKeys = LinkedList<String>()
        getPARAMS_MAP()["infinity/session/beat"]?.let { fixedKeys.addAll(it) }

        val params = paramsRepository.getParams(fixedKeys, extraParams)
        return params.toMap()
    }

    /**
     * take blocks the worker thread until a request arrives; each loop turn handles one request.
     */
    private suspend fun executeRequest() {
        val request = requestQueue.take()

        if (request == DESTROY_SERVICE_REQUEST) {
            requestQueue.clear()
            return
        }

        // For NQS, a request whose session is still INIT goes back to the head, the session is
        // initialised and the loop retries after 50 ms, so it is sent only after init and before
        // later requests.
        if (request.session.getState() == State.INIT && currentEventConsumer == EventConsumer.NQS) {
            requestQueue.putFirst(request)
            request.session.init()
            delay(50L)
            return
        }

        coreAnalytics.pushData(
            currentEventConsumer, request.service, httpMethod, request.params,
            this, request.onSuccessCallback, request.onFailCallback
        )
    }

    /**
     * Sends one beat directly, not through the queue, and reports it to the send listeners before
     * and after.
     */
    private fun forceSendBeat() {
        // No beat goes out before start is queued or once teardown begins; isActive also runs the
        // expiration check.
        if (destroying.get() || destroyed.get() || !startSent) return
        if (!isActive()) return

        val beatParams = executeBeats()

        arraySendListeners.forEach { it.willSendRequest("infinity/session/beat", beatParams) }

        coreAnalytics.pushData(
            consumer = currentEventConsumer,
            service = "infinity/session/beat",
            method = httpMethod,
            params = beatParams,
            session = this,
            onSuccessCallback = {
                arraySendListeners.forEach { it.didSendRequest("infinity/session/beat", beatParams, true) }
            },
            onFailCallback = {
                arraySendListeners.forEach { it.didSendRequest("infinity/session/beat", beatParams, false) }
            }
        )
    }

    /**
     * While analytics is disabled, every push is routed to BLACK_HOLE instead of the configured
     * consumer.
     */
    private val currentEventConsumer: EventConsumer
        get() {
            if (!coreAnalytics.isEnabled) {
                return EventConsumer.BLACK_HOLE
            }
            return eventConsumer
        }

    /**
     * Keys that paramsRepository fills for each service; a service missing from this map gets an
     * empty key list.
     */
    private fun getPARAMS_MAP(): Map<String, List<String>> {
        return mapOf(
            "infinity/session/start" to listOf(
                "appName", "appReleaseVersion", "contentLanguage", "connectionType", "deviceInfo", "deviceUUID",
                "dimensions", "ip", "isp", "language", "libVersion", "navContext", "obfuscateIp", "privacyProtocol",
                "param1", "param2", "param3", "param4", "param5", "param6", "param7", "param8", "param9", "param10",
                "param11", "param12", "param13", "param14", "param15", "param16", "param17", "param18", "param19",
                "param20", "referer", "username", "profileId", "userType", "adsBlocked", "edid", "triggeredEvents"
            ),
            "infinity/session/event" to listOf("navContext", "triggeredEvents"),
            "infinity/session/nav" to listOf("navContext", "username", "profileId", "triggeredEvents"),
            "infinity/session/beat" to listOf("sessionMetrics"),
            "infinity/session/stop" to listOf("sessionMetrics", "triggeredEvents")
        )
    }

    /**
     * config.sessionTime is in seconds, so 30 gives 30000 ms; zero or below falls back to the
     * default.
     */
    private fun getSessionTimeoutMs(): Long {
        return if (config.sessionTime > 0) {
            config.sessionTime * 1000L
        } else {
            DEFAULT_SESSION_TIMEOUT_MS
        }
    }

    internal fun removeListener() {
        removeStateListener(listener)
    }

    /**
     * Exceptions from cancelling are swallowed, so teardown carries on.
     */
    private fun safeCancel(scope: CoroutineScope, reason: String? = null, cause: Throwable? = null) {
        try {
            reason?.let { scope.cancel(it, cause) } ?: scope.cancel()
        } catch (exception: Exception) {}
    }

    fun destroy() {
        // getAndSet makes destroy idempotent: only the first caller goes on to tear down, later
        // calls return at once.
        if (destroyed.get() || destroying.get()) return

        // Runs before destroying is set, so forceSendBeat still lets one last beat out.
        stopBeats()

        if (destroying.getAndSet(true)) return

        // Cancel the requestJob directly
        safeCancel(coroutineScope)

        // Wakes up the request loop if it is blocked waiting on an empty queue
        requestQueue.put(DESTROY_SERVICE_REQUEST)

        // Polls every 50 ms for up to 1000 ms for the loop to set destroyed; on timeout the worker
        // scope is cancelled again and pending requests are dropped. Either way destroyed ends
        // true, and destroyScope then cancels itself.
        destroyScope.launch {
            try {
                withTimeout(1000L) {
                    while (!destroyed.get()) {
                        delay(50)
                    }
                }
            } catch (ex: TimeoutCancellationException) {
                safeCancel(coroutineScope)
                requestQueue.clear()
            }

            destroyed.set(true)
        }.invokeOnCompletion {
            try {
                safeCancel(destroyScope, "NqsSession instance destroyed through destroy()")
            } catch (exception: Exception) {}
        }

        // These steps do not wait for the loop, so the core session is disposed and STOPPED while
        // queued requests may still be going out.
        removeListener()
        session.disposed()
        session.updateState(State.STOPPED)
    }

    @JvmOverloads
    fun execute(
        service: String?,
        params: Map<String, String>? = mapOf(),
        onSuccessCallback: (() -> Unit)? = {},
        onFailCallback: (() -> Unit)? = {},
        session: Session? = null
    ) {
        // Once teardown has begun, calls are dropped without running either callback.
        if (destroying.get() || destroyed.get()) return

        val onSuccess = onSuccessCallback  ?: {}
        val onFail = onFailCallback  ?: {}
        val paramsToSend = params  ?: mapOf()

        if (service == null) {
            Log.core.warn("`execute` : wrong params, event is null. Ignoring...")
            return
        }

        val fixedKeys = LinkedList<String>()
        getPARAMS_MAP()[service]?.let {
            fixedKeys.addAll(it)
        }

        // The caller's params are merged with the service's fixed keys, and the result is copied
        // with toMap before listeners and the queue see it.
        val updatedParams = paramsRepository.getParams(fixedKeys, paramsToSend).toMap()

        arraySendListeners.forEach { it.willSendRequest(service, updatedParams) }

        // The lock makes the size check and add one step across concurrent execute calls.
        synchronized(requestQueue) {
            // The check is strict: with 100 waiting the request is still added, making 101, and
            // the next is refused with onFail run at once, after willSendRequest has already
            // fired.
            if (requestQueue.size > REQUEST_QUEUE_LIMIT) {
                Log.core.error(
                    "Request queue limit exceeded on NqsSession. Discarded data to ${eventConsumer.name}" +
                            " ->  $service - $updatedParams"
                )
                onFail()
                return
            }
            // Listeners hear the result before the caller's callback runs; a null session argument
            // means the request belongs to this session.
            val request = SessionRequest(
                service, updatedParams, session  ?: this,
                onSuccessCallback = {
                    arraySendListeners.forEach { it.didSendRequest(service, updatedParams, true) }
                    onSuccess()
                },
                onFailCallback = {
                    arraySendListeners.forEach { it.didSendRequest(service, updatedParams, false) }
                    onFail()
                }
            )
            requestQueue.add(request)
        }

        // Marked when start is queued, not when it is delivered.
        if (service == "infinity/session/start") {
            startSent = true
        }
    }

    /**
     * The check can move the session to EXPIRED before currentState is read.
     */
    override fun getState(): State {
        expirationManager.checkExpiration(getSessionTimeoutMs())
        return currentState
    }

    override fun isActive(): Boolean {
        expirationManager.checkExpiration(getSessionTimeoutMs())
        return super.isActive()
    }

    fun isDestroyed(): Boolean = destroyed.get()

    fun isDestroying(): Boolean = destroying.get()

    override fun isExpired(): Boolean {
        expirationManager.checkExpiration(getSessionTimeoutMs())
        return super.isExpired()
    }

    override fun onRequestSent() {
        expirationManager.onRequestSent()
    }

    /**
     * Each timer tick sends one beat through the same checks as any forced beat.
     */
    override fun onTimerEvent(elapsedTime: Long) {
        forceSendBeat()
    }

    /**
     * The first call sets the diffTime baseline; a later call sends a catch-up beat if more than
     * half an interval has passed. For example, with beatTimeMS 30000 and 20000 ms since the last
     * beat, a beat goes out now. Any running timer is replaced.
     */
    fun startBeats() {
        if (destroyed.get() || destroying.get()) { return }

        beatsRunning = true
        if (lastSentElapsedRealtime == 0L) {
            lastSentElapsedRealtime = SystemClock.elapsedRealtime()
        } else if (SystemClock.elapsedRealtime() - lastSentElapsedRealtime > config.beatTimeMS / 2) {
            forceSendBeat()
        }

        timer?.destroy()
        timer = Timer(this, config.beatTimeMS).apply { start() }
    }

    /**
     * The final beat is sent before beatsRunning is cleared; the timer is destroyed, but the field
     * keeps its reference.
     */
    fun stopBeats() {
        forceSendBeat()
        beatsRunning = false
        timer?.destroy()
    }

    companion object {
        /**
         * 172800000 ms is 48 hours, and 120000 ms is 2 minutes.
         */
        private const val DEFAULT_MAX_DURATION_SESSION_MS = 172800000L
        private const val DEFAULT_SESSION_TIMEOUT_MS = 120000L
    }
}
