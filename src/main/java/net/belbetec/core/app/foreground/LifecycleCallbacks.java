/*
 * Logs every activity lifecycle transition through the navigation logger, tagging each entry with
 * the activity's simple class name. It keeps no state and alters no behaviour. The platform
 * delivers these callbacks only after an instance is registered with the Application.
 */
package net.belbetec.core.app.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import net.belbetec.logger.Logger;

public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "LifecycleCallbacks";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.navigation(TAG, "onActivityCreated : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.navigation(TAG, "onActivityStarted: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.navigation(TAG, "onActivityResumed: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.navigation(TAG, "onActivityPaused: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.navigation(TAG, "onActivityStopped: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Only logs the save; nothing is written into outState, so this class adds nothing to
        // restored state.
        Logger.navigation(TAG, "onActivitySaveInstanceState: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.navigation(TAG, "onActivityDestroyed: " + activity.getClass().getSimpleName());
    }
}
