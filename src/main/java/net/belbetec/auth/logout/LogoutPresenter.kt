/*
 * Logs the user out of AMS on an IO coroutine, then clears the local session and hands control to
 * a login source, which by default restarts the main activity in a fresh task. Failures go to a
 * shared exception handler that switches to the main thread. A NetworkRequestException, including
 * the one raised when the request returns null, still leads to login. Any other error goes to the
 * optional view. All coroutines run in the presenter's own MainScope, and dispose cancels only its
 * children, so the presenter can be reused afterwards.
 */
package net.belbetec.auth.logout

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.belbetec.api.request.logout.LogoutRequest
import net.belbetec.core.MobileActivityFactory
import net.belbetec.core.PlayApplication
import net.belbetec.core.logout.LogoutPresenter.LoginSource
import net.belbetec.exception.NetworkRequestException
import net.belbetec.lib.app.MobileApplication
import net.belbetec.logger.Logger

open class LogoutPresenter @JvmOverloads constructor(
    protected var activity: Activity,
    private var loginSource: LoginSource = getLoginSource(activity),
    protected var logoutView: LogoutView? = null
) : net.belbetec.core.logout.LogoutPresenter, CoroutineScope by MainScope() {

    internal var analyticsHelper = (PlayApplication.getApplication() as MobileApplication).serviceLocator.analyticsHelper

    /**
     * Uncaught exceptions from logoutAms land here on the IO thread, so the handling is relaunched
     * on Main because both login navigation and the view touch the UI.
     */
    private val exceptionHandler = CoroutineExceptionHandler { context, exception ->
        launch(Dispatchers.Main) {
            Logger.debug(TAG, "Coroutine Error: ${context[CoroutineName]}. Exception: ${exception.localizedMessage}")
            if (exception is NetworkRequestException) {
                Logger.debug(TAG, "logout -> logout error. Issue with network. Do login")
                login()
            } else {
                logoutView?.let { view ->
                    Logger.debug(TAG, "logout -> logout error. Issue with network. Show error: ${exception.message}")
                    view.logoutError("")
                }

            }
            // Runs after either branch, cancelling any coroutines still running in this scope.
            dispose()
        }
    }

    /**
     * Lets callers pass a view without a login source; the default source is built from the same
     * activity.
     */
    constructor(activity: Activity, logoutView: LogoutView) : this(activity, getLoginSource(activity), logoutView)

    init {
        Logger.debug(TAG, "instance created")
    }

    fun setLoginSource(loginSource: LoginSource) {
        this.loginSource = loginSource
    }

    override fun logout() {
        Logger.debug(TAG, "logout")
        logoutAms()
    }

    protected fun logoutAms() {
        // Attaching exceptionHandler here routes the request's exceptions to it instead of the
        // default uncaught handler.
        launch(Dispatchers.IO + exceptionHandler) {
            Logger.debug(TAG, "getLogoutSource -> logout from AMS")
            val request = LogoutRequest()
            analyticsHelper.amsRequest(request.requestString)
            val startTime = System.currentTimeMillis()
            val data = request.performAction()
            // Response timing is reported only when the response carries an operation; a null
            // result skips analytics.
            data?.operation?.let {
                analyticsHelper.amsResponse(System.currentTimeMillis() - startTime, request.requestString, it.isFromCache)
            }
            if (data != null) {
                // The local session is cleared before navigating, and login switches to Main
                // because it may start an activity.
                MobileApplication.getApplication().logout()
                withContext(Dispatchers.Main) { login() }
                Logger.debug(TAG, "getLogoutSource -> logout from AMS successful")
            } else {
                Logger.debug(TAG, "getLogoutSource -> logout from AMS unsuccessful")
                // A null result is treated as a network failure, so the handler still sends the
                // user to login.
                throw NetworkRequestException()
            }
        }
    }

    internal fun login() {
        Logger.debug(TAG, "login")
        loginSource.login()
    }

    fun dispose() {
        Logger.debug(TAG, "dispose -> dispose all disposables")
        // Cancelling only the children keeps the scope's job active, so a later logout call can
        // still launch.
        coroutineContext.cancelChildren()
    }

    companion object {
        internal const val TAG = "LogoutPresenter"

        /**
         * The returned source captures the activity. NEW_TASK with CLEAR_TASK drops the existing
         * back stack, and finish closes the calling screen.
         */
        private fun getLoginSource(activity: Activity): LoginSource {
            return LoginSource {
                Logger.debug(TAG, "LogoutPresenter -> do login")
                val application = PlayApplication.getApplication() as MobileApplication
                val activityFactory = application.factoryClub.getActivityFactory<MobileActivityFactory>()
                val intent = Intent(MobileApplication.getApplication(), activityFactory.mainActivityClass)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.putExtra("ARG_RESET_CONFIG", true)
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }
}
