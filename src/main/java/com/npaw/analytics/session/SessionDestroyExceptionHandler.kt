/*
 * Logs any uncaught exception from Session's destroy coroutines to the core log as a teardown
 * error, instead of letting it propagate.
 */
package com.npaw.analytics.session

import com.npaw.shared.extensions.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SessionDestroyExceptionHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    Log.core.error("Error destroying Session: $exception")
  }
}
