/*
 * Keeps a process-wide count of started activities that are not yet stopped, leaving PushActivity
 * and LinkActivity out, so isForeground tells whether any other activity is visible. init must be
 * called with the Application before get returns anything but null.
 */
package net.belbetec.lib.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

import net.belbetec.lib.external.LinkActivity;
import net.belbetec.lib.external.PushActivity;

public class ForegroundListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until init runs; set at most once.
     */
    private static ForegroundListener instance;

    /**
     * Atomic so increments and decrements from lifecycle callbacks never lose an update.
     */
    private AtomicInteger activitiesCount = new AtomicInteger();

    private ForegroundListener() {

    }

    /**
     * Registers the lifecycle callbacks only on the first call; later calls do nothing, so
     * callbacks are never counted twice.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new ForegroundListener();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static ForegroundListener get() {
        return instance;
    }

    /**
     * For example, two started activities with one since stopped leave the count at 1, so this
     * returns true.
     */
    public boolean isForeground() {
        return activitiesCount.get() > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Push and link activities are skipped here and in onActivityStopped alike, so their start
        // and stop never unbalance the count.
        if(activity instanceof PushActivity){
            return;
        }
        if (activity instanceof LinkActivity){
            return;
        }
        activitiesCount.incrementAndGet();
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if(activity instanceof PushActivity){
            return;
        }
        if (activity instanceof LinkActivity){
            return;
        }
        activitiesCount.decrementAndGet();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
