package net.belbetec.core.app.foreground

import android.app.Activity

import java.util.concurrent.atomic.AtomicInteger

class ForegroundHandler(
    private val listener: ForegroundListener?,
    private val blackListedActivities: List<Class<*>>?
) : LifecycleCallbacks() {
    private val activitiesCounter = AtomicInteger()

    // INVISIBLE when no tracked activity is started, VISIBLE otherwise
    fun visibility(): Int = if (activitiesCounter.get() == 0) AppVisibility.INVISIBLE else AppVisibility.VISIBLE

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        if (shouldSkip(activity)) return
        // The counter is the number of started, non-skipped activities, so moving between two of
        // them stays above zero and reports nothing.
        val started = activitiesCounter.incrementAndGet()
        // Only the step from zero to one reports visible; later starts leave the value at one and
        // report nothing.
        if (listener != null && started == 1) {
            listener.onVisibilityChanged(AppVisibility.VISIBLE)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        if (shouldSkip(activity)) return
        activitiesCounter.decrementAndGet()
        if (listener !=null && visibility() == AppVisibility.INVISIBLE) {
            listener.onVisibilityChanged(AppVisibility.INVISIBLE)
        }
    }

    /**
     * Matches the exact runtime class only, so subclasses of a listed activity are still counted.
     */
    private fun shouldSkip(activity: Activity) =
        blackListedActivities?.contains(activity::class.java) ?: false
}
