/*
 * Session keeps one NqsSession active at a time and drives its lifecycle. start() builds a fresh
 * NqsSession, sends the session start request and starts beats. event() forwards named events, and
 * stop() waits for child work before sending the stop request. Background callbacks pause beats
 * when the app goes to background; on return to foreground they restart an expired session or
 * resume beats. The isSessionStarted flag gates start and stop, and destroy() stops, waits for
 * every tracked NqsSession, then clears listeners.
 */
package com.npaw.analytics.session

import android.app.Application
import com.npaw.analytics.utils.Log.analytics
import com.npaw.core.CoreAnalytics
import com.npaw.core.listeners.background.BackgroundDetectionListener
import com.npaw.core.options.AnalyticsOptions
import com.npaw.core.sessions.NqsSession
import com.npaw.core.sessions.OnSendRequestListener
import com.npaw.core.util.StringUtil
import com.npaw.shared.core.EventConsumer
import com.npaw.shared.core.HttpMethod
import com.npaw.shared.core.params.repository.ParamsRepositoryImpl
import com.npaw.shared.extensions.Log
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import com.npaw.shared.core.sessions.Session as SharedSession

@Suppress("MemberVisibilityCanBePrivate")
open class Session(
  val coreAnalytics: CoreAnalytics,
  private val analyticsOptions: AnalyticsOptions,
  private val application: Application,
  private val eventConsumer: EventConsumer,
  private val httpMethod: HttpMethod,
) {
  // Every session set here is tracked until it is destroyed, so destroy() can wait for all of them
  internal var activeSession: NqsSession? = null
    set(value) {
      // The scan and the add happen under the list's lock, which destroy() also takes. Entries
      // already destroyed are pruned during the scan, so finished sessions do not pile up.
      synchronized(stillAliveSessions) {
        var isContained = false
        val iterator = stillAliveSessions.iterator()
        while (iterator.hasNext()) {
          val s = iterator.next()
          if (s == value) isContained = true
          if (s.isDestroyed) iterator.remove()
        }
        // Reassigning an instance that is already tracked leaves a single entry.
        if (isContained.not()) {
          stillAliveSessions.add(value!!)
        }
      }
      field = value
    }

  /**
   * These flags are written and read from different threads, including the coroutines on
   * Dispatchers.Default.
   */
  @kotlin.Volatile
  var isDestroyed = false
    private set

  @kotlin.Volatile
  var isDestroying = false
    private set

  /**
   * This list is passed to every NqsSession built in createNewSession().
   */
  private val arrayOnSendRequestListener =
    Collections.synchronizedList(ArrayList<OnSendRequestListener>())

  private fun clearOnSendRequestListener() = arrayOnSendRequestListener.clear()

  fun addOnSendRequestListener(onSendRequestListener: OnSendRequestListener) {
    // Adding a listener that is already present does nothing.
    if (arrayOnSendRequestListener.contains(onSendRequestListener)) return
    arrayOnSendRequestListener.add(onSendRequestListener)
  }

  fun removeOnSendRequestListener(onSendRequestListener: OnSendRequestListener) {
    arrayOnSendRequestListener.remove(onSendRequestListener)
  }

  internal val arrayOnSessionExpiredListener =
    Collections.synchronizedList(ArrayList<OnSessionExpiredListener>())

  private fun clearOnSessionExpiredListener() = arrayOnSessionExpiredListener.clear()

  val sessionParams: SessionParams by lazy { SessionParams(analyticsOptions, application.applicationContext) }
  /**
   * Built lazily as one lambda instance and registered on each new NqsSession. It reacts only to a
   * transition into EXPIRED, whatever the previous state was.
   */
  private val sessionListener by lazy {
    { _: SharedSession.State, newState: SharedSession.State ->
      if (newState == SharedSession.State.EXPIRED) {
        Log.analytics.verbose("Session ${activeSession?.config?.token} has expired.")
        arrayOnSessionExpiredListener.forEach { listener -> listener.onSessionExpired() }
      }
    }
  }

  internal val stillAliveSessions: MutableList<NqsSession> by lazy {
    Collections.synchronizedList(mutableListOf())
  }

  /**
   * Stays true from start() until stop() or recoverSession(). getAndSet lets only one of several
   * concurrent start or stop calls proceed.
   */
  private val isSessionStarted = AtomicBoolean()

  private val backgroundDetectionListener: BackgroundDetectionListener = object : BackgroundDetectionListener {

    override fun onEnterForeground() {
      // recoverSession() runs only when the session is started and auto detection is on. If it
      // found the session expired, it has already started a new one with beats, so beats are
      // resumed here only for a still-valid session.
      if (isStarted() && analyticsOptions.isAutoDetectBackground && recoverSession().not()) {
        activeSession?.startBeats()
      }
    }

    override fun onEnterBackground() {
      if (isStarted() && analyticsOptions.isAutoDetectBackground) {
        activeSession?.stopBeats()
      }
    }
  }

  /**
   * Coroutines in this scope report uncaught exceptions to SessionDestroyExceptionHandler.
   */
  private val destroyScope = CoroutineScope(Dispatchers.Default + SessionDestroyExceptionHandler())

  init {
    coreAnalytics.addBackgroundDetectionListener(backgroundDetectionListener)
  }

  private fun createNewSession() {
    activeSession = NqsSession(
      eventConsumer,
      httpMethod,
      coreAnalytics,
      ParamsRepositoryImpl(
        SessionParamsProvider(analyticsOptions, coreAnalytics, this),
        Log.analytics,
        StringUtil,
      ),
      arrayOnSendRequestListener,
      coreAnalytics.generateNewSession(),
    )
    // The listener is registered after assignment, so expiry of this new session notifies the
    // expired listeners.
    activeSession?.addStateListener(sessionListener)
  }

  private fun recoverSession(): Boolean {
    // Returns false when there is no session or it has not expired. When it has expired, it
    // destroys it and clears the started flag so that start() passes its guard and creates a fresh
    // session with empty params.
    return (activeSession?.isExpired() ?: false).also { isSessionExpired ->
      if (isSessionExpired) {
        activeSession?.destroy()
        isSessionStarted.set(false)
        start()
      }
    }
  }

  fun isExpired(): Boolean {
    // Returns false before start or after stop, even if the underlying session has expired.
    return isSessionStarted.get() && activeSession?.isExpired() ?: false
  }

  fun isStarted() = isSessionStarted.get()

  fun addOnSessionExpiredListener(onSessionExpiredListener: OnSessionExpiredListener) {
    if (arrayOnSessionExpiredListener.contains(onSessionExpiredListener)) return
    arrayOnSessionExpiredListener.add(onSessionExpiredListener)
  }

  fun removeOnSessionExpiredListener(onSessionExpiredListener: OnSessionExpiredListener) {
    arrayOnSessionExpiredListener.remove(onSessionExpiredListener)
  }

  @Suppress("MemberVisibilityCanBePrivate")
  @JvmOverloads
  open fun start(params: MutableMap<String, String>? = HashMap()) {
    // Only the first call after construction or a stop proceeds. For example, two start() calls in
    // a row create one NqsSession.
    if (isSessionStarted.getAndSet(true).not()) {
      val safeParams = params ?: mutableMapOf()
      createNewSession()
      activeSession?.execute("infinity/session/start", safeParams)
      activeSession?.startBeats()
    }
  }

  /**
   * Sends the stop event for the current Session.
   *
   * A Session can send BEATs and standard events.
   */
  @JvmOverloads
  open fun stop(params: MutableMap<String, String>? = mutableMapOf()) {
    val safeParams = params ?: mutableMapOf()
    // The flag is cleared at once, so a following start() may create a new session while this one
    // is still stopping. The old one stays in stillAliveSessions for destroy().
    if (isSessionStarted.getAndSet(false)) {
      activeSession?.also { session ->
        if (session.isExpired()) {
          session.destroy()
        } else {
          session.updateState(SharedSession.State.WILL_STOP)
          CoroutineScope(Dispatchers.Default).launch {
            // A non-positive appSessionStopTimeout falls back to 3000 ms. For example, 0 gives
            // 3000 and 500 gives 500.
            val timeoutMs = with(analyticsOptions.appSessionStopTimeout) { (if (this > 0) this else 3000).toLong() }
            // Polls every 5 ms until child work is done, destroy() begins, or the timeout passes.
            // In every case the stop request is then sent.
            withTimeoutOrNull(timeoutMs) {
              while (session.areAllChildrenDone().not() && isDestroying.not()) {
                delay(5L)
              }
            }
            // Passed as both callbacks, so the session is destroyed and marked STOPPED whatever
            // the outcome of the request.
            val onStopCallback = {
              session.destroy()
              session.updateState(SharedSession.State.STOPPED)
            }
            session.stopBeats()
            session.execute("infinity/session/stop", safeParams, onStopCallback, onStopCallback)
          }
        }
      }
    }
  }

  /**
   * Sends an event for the current Session.
   */
  @JvmOverloads
  open fun event(eventName: String? = null, params: MutableMap<String, String>? = HashMap()) {
    val safeParams = params ?: mutableMapOf()
    if (eventName != null) {
      // eventName overwrites any "name" key, and it writes into the caller's map.
      safeParams["name"] = eventName
    }
    activeSession?.execute("infinity/session/event", safeParams)
  }

  fun destroy() {
    if (isDestroying.not() && isDestroyed.not()) {
      // Set before stop(), so the stop coroutine's wait loop exits on its first check and the stop
      // request goes out without waiting for children.
      isDestroying = true
      Log.analytics.warn("Session instance destroyed through destroy()")
      stop()
      coreAnalytics.removeBackgroundDetectionListener(backgroundDetectionListener)
      destroyScope.launch {
        try {
          // Waits at most 1 s, polling every 50 ms, until every tracked session reports destroyed.
          // A timeout is logged and teardown continues.
          withTimeout(1_000L) {
            while (synchronized(stillAliveSessions) { stillAliveSessions.any { it.isDestroyed.not() } }) {
              delay(50)
            }
          }
        } catch (anyException: TimeoutCancellationException) {
          Log.analytics.error("Timeout while waiting for Session to be destroyed. Destroyed Session only.")
        }
        // Destroys whatever remains under the list lock and marks this instance destroyed, so
        // later destroy() calls return immediately.
        synchronized(stillAliveSessions) {
          stillAliveSessions.forEach { it.destroy() }
          isDestroyed = true
          stillAliveSessions.clear()
        }
      }.invokeOnCompletion {
        // Runs whether the job finished normally or failed, so listeners are always cleared after
        // teardown. Cancelling destroyScope stops any further destroy work, and exceptions from
        // cancel are ignored.
        clearOnSendRequestListener()
        clearOnSessionExpiredListener()
        try {
          destroyScope.cancel("Session instance destroyed through destroy()")
        } catch (anyException: Exception) { }
      }
    }
  }
}
