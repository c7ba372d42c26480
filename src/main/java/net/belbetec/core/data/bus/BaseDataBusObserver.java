package net.belbetec.core.data.bus;

/**
 * Receives the events published on the channel it was subscribed to.
 */
public interface BaseDataBusObserver<T> {

    /**
     * Runs on the publishing thread. With RxDataBus, a RuntimeException thrown here is logged and
     * the event still reaches the other observers.
     */
    void notifyEventPublished(T event);

}
