package net.belbetec.core.data.bus;

/**
 * Numbered channels of events. Events reach the observers on the thread that publishes them.
 */
public interface DataBus {

    /**
     * Only observers subscribed to the same channel number receive the event.
     */
    void publish(int channel, BaseDataBusEvent event);

    /**
     * The observer itself is the key that {@link #unregister(Object)} takes.
     */
    <T extends BaseDataBusEvent> void subscribe(int channel, ConsumerDataBusObserver<T> observer);

    /**
     * Every observer subscribed for the same owner is dropped by one {@link #unregister(Object)}
     * call with that owner.
     */
    void subscribe(int channel, Object owner, BaseDataBusObserver<BaseDataBusEvent> observer);

    /**
     * Pass the same owner object, or the observer itself, that was used to subscribe.
     */
    void unregister(Object owner);

}
