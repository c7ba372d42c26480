package net.belbetec.core.data.bus;

/**
 * An observer that is its own subscription key: subscribe and unregister it as it is.
 */
public abstract class ConsumerDataBusObserver<T extends BaseDataBusEvent> implements BaseDataBusObserver<T> {
}
