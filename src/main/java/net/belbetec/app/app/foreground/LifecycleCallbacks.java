/*
 * Logs each activity lifecycle event through the navigation logger, tagged with the activity's
 * simple class name. Registered on an Application, it receives the create, start, resume, pause,
 * stop, save-state and destroy callbacks for every activity. It keeps no state, so it can be
 * shared across all activities. Each method is marked CallSuper, so a subclass that overrides one
 * to add behaviour, such as visibility tracking, must call the superclass method or lint flags it
 * and the log line is lost.
 */
package net.belbetec.app.app.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.CallSuper;

import net.belbetec.logger.Logger;

public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "LifecycleCallbacks";

    @Override
    @CallSuper
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.navigation(TAG, "onActivityCreated : " + activity.getClass().getSimpleName());
    }

    @Override
    @CallSuper
    public void onActivityStarted(Activity activity) {
        Logger.navigation(TAG, "onActivityStarted: " + activity.getClass().getSimpleName());
    }

    @Override
    @CallSuper
    public void onActivityResumed(Activity activity) {
        Logger.navigation(TAG, "onActivityResumed: " + activity.getClass().getSimpleName());
    }

    @Override
    @CallSuper
    public void onActivityPaused(Activity activity) {
        Logger.navigation(TAG, "onActivityPaused: " + activity.getClass().getSimpleName());
    }

    @Override
    @CallSuper
    public void onActivityStopped(Activity activity) {
        Logger.navigation(TAG, "onActivityStopped: " + activity.getClass().getSimpleName());
    }

    @Override
    @CallSuper
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Logger.navigation(TAG, "onActivitySaveInstanceState: " + activity.getClass().getSimpleName());
    }

    @Override
    @CallSuper
    public void onActivityDestroyed(Activity activity) {
        Logger.navigation(TAG, "onActivityDestroyed: " + activity.getClass().getSimpleName());
    }
}
