/*
 * Tracks how many activities outside the blacklist are started and tells the listener when the app
 * becomes visible or hidden. The start and stop callbacks change a shared atomic counter.
 * visibility() reads that counter and reports 1 for any nonzero count.
 */
package net.belbetec.app.app.foreground

import android.app.Activity
import java.util.concurrent.atomic.AtomicInteger

class ForegroundHandler(private val listener: ForegroundListener?, private val blackListedActivities: List<Class<*>?>?) : LifecycleCallbacks() {

    private val activitiesCounter = AtomicInteger()

    // 1 while at least one tracked activity is started, 0 otherwise
    fun visibility(): Int {
        return if (activitiesCounter.get() == 0) 0 else 1
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)

        if (shouldSkip(activity)) return

        // Only the step from zero to one reports visible; later starts report nothing.
        val started = activitiesCounter.incrementAndGet()

        if (listener != null && started == 1) {
            listener.onVisibilityChanged(1)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        if (shouldSkip(activity)) return

        // Reports 0 after each stop that leaves the counter at zero. For example, two starts and
        // then two stops report 1 once and 0 once.
        activitiesCounter.decrementAndGet()

        if (listener != null && visibility() == 0) {
            listener.onVisibilityChanged(0)
        }
    }

    private fun shouldSkip(activity: Activity): Boolean {
        // Matches exact classes only, and a null list skips nothing.
        return blackListedActivities != null && blackListedActivities.contains(activity.javaClass)
    }
}
