package net.belbetec.core.data.sync3side;

/**
 * A screen that follows the sync status: it subscribes to the data bus while shown and gets each
 * status in {@link #onSync(short)} (values of {@link SyncUtil}).
 */
public interface SyncHandlerView {

    /**
     * Pair each call with unsubscribeFromDataBus.
     */
    void subscribeToDataBus();

    void unsubscribeFromDataBus();

    void onSync(short status);

}
