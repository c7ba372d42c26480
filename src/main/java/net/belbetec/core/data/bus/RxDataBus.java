/*
 * Carries every channel's events through one subject as ChannelEvent wrappers. Each subscription
 * filters for its channel number and hands matching events to its observer through deliver. The
 * resulting disposables are grouped per owner key in a map, with the observer itself as the key
 * for ConsumerDataBusObserver, so unregister ends all of an owner's subscriptions at once. One
 * instance is shared through getInstance, and the map is touched only under the instance lock.
 */
package net.belbetec.core.data.bus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import net.belbetec.logger.Logger;

/**
 * Data bus on one RxJava subject; a subscription sees only the events published after it.
 */
public class RxDataBus implements DataBus {

    private static final String TAG = "RxDataBus";

    private static RxDataBus instance;

    /**
     * toSerialized lets publish run from several threads without overlapping onNext calls.
     */
    private final Subject<ChannelEvent> subject = PublishSubject.<ChannelEvent>create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    public static synchronized RxDataBus getInstance() {
        if (instance == null) {
            instance = new RxDataBus();
        }
        return instance;
    }

    @Override
    public void publish(int channel, BaseDataBusEvent event) {
        Logger.debug(TAG, "publish -> channel: " + channel + ", event: " + event);
        subject.onNext(new ChannelEvent(channel, event));
    }

    @Override
    public <T extends BaseDataBusEvent> void subscribe(int channel, ConsumerDataBusObserver<T> observer) {
        add(observer, subject.filter(channelEvent -> channelEvent.channel == channel)
                .subscribe(channelEvent -> deliver(observer, (T) channelEvent.event)));
    }

    @Override
    public void subscribe(int channel, Object owner, BaseDataBusObserver<BaseDataBusEvent> observer) {
        add(owner, subject.filter(channelEvent -> channelEvent.channel == channel)
                .subscribe(channelEvent -> deliver(observer, channelEvent.event)));
    }

    @Override
    public synchronized void unregister(Object owner) {
        // Removing the entry means a later subscribe for the same owner starts a fresh composite;
        // a disposed CompositeDisposable would dispose anything added to it at once.
        CompositeDisposable disposable = subscriptions.remove(owner);
        if (disposable != null) {
            Logger.debug(TAG, "unregister -> " + owner);
            disposable.dispose();
        }
    }

    private synchronized void add(Object owner, io.reactivex.disposables.Disposable disposable) {
        CompositeDisposable composite = subscriptions.get(owner);
        if (composite == null) {
            composite = new CompositeDisposable();
            subscriptions.put(owner, composite);
        }
        composite.add(disposable);
    }

    /**
     * A failing observer is logged and stays subscribed; the other observers still get the event.
     */
    private <T> void deliver(BaseDataBusObserver<T> observer, T event) {
        try {
            // Catching here keeps the exception out of the Rx chain, where it would end this
            // subscription.
            observer.notifyEventPublished(event);
        } catch (RuntimeException e) {
            Logger.debug(TAG, "deliver -> observer " + observer + " failed: " + e);
            e.printStackTrace();
        }
    }

    private static final class ChannelEvent {
        final int channel;
        final BaseDataBusEvent event;

        ChannelEvent(int channel, BaseDataBusEvent event) {
            this.channel = channel;
            this.event = event;
        }
    }
}
