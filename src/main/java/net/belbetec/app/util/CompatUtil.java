package net.belbetec.app.util;

import android.os.AsyncTask;

/**
 * Runs an AsyncTask on the shared thread pool executor.
 */
@Deprecated
public class CompatUtil {

    /**
     * Executes the task on the thread pool executor, so tasks may run in parallel.
     */
    @Deprecated
    public static <T, U, V> void executeAsyncTask(AsyncTask<T, U, V> task, T... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
