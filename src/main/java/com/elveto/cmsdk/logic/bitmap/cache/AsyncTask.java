package com.elveto.cmsdk.logic.bitmap.cache;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The platform AsyncTask with the image workers' own executors: two threads for cache and
 * download work, and a separate pool for list items so a long list does not hold up the rest.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {

    /**
     * Fixed at two threads, so at most two cache or download tasks run at once and the rest wait
     * in the queue.
     */
    public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2);

    /**
     * Three threads kept apart from the dual executor for list items.
     */
    public static final ExecutorService LIST_THREAD_EXECUTOR = Executors.newFixedThreadPool(3);
}
