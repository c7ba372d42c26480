package net.belbetec.core.schedulers;

import io.reactivex.Scheduler;

/**
 * Allow providing different types of {@link Scheduler}s.
 */
public interface BaseSchedulerProvider {

    /**
     * Lets callers swap schedulers, for example in tests.
     */
    Scheduler computation();

    Scheduler io();

    Scheduler ui();
}
