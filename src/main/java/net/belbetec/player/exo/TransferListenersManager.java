/*
 * Fans one stream of data-source transfer events out to a changing set of listeners, and keeps one
 * byte count across all transfers. Each event goes first to the added listeners, in the order they
 * were added. Byte events then update a total guarded by this object's lock. Counts reach the
 * analytics listener only through the handler, so they arrive on its thread after the transfer
 * code has moved on.
 */
package net.belbetec.player.exo;

import android.os.Handler;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One transfer listener for the player's data sources: passes every transfer event on to the
 * listeners added to it, and counts the bytes for analytics, reporting each read and the running
 * total at each transfer end to the analytics listener on the handler.
 */
public class TransferListenersManager implements TransferListener {

    /**
     * The copy-on-write list lets listeners be added or removed while an event is being delivered;
     * a loop already running keeps iterating the snapshot it started with.
     */
    private final List<TransferListener> transferListeners = new CopyOnWriteArrayList<>();
    private final Handler eventHandler;
    private final AnalyticsTransferListener analyticsListener;

    /**
     * Only ever grows in this class, and spans every source and transfer, network or not.
     */
    private long totalBytesTransferred;

    public TransferListenersManager(Handler eventHandler, AnalyticsTransferListener analyticsListener) {
        this.eventHandler = eventHandler;
        this.analyticsListener = analyticsListener;
    }

    public void addTransferListener(TransferListener transferListener) {
        transferListeners.add(transferListener);
    }

    public void removeTransferListener(TransferListener transferListener) {
        transferListeners.remove(transferListener);
    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        for (TransferListener listener : transferListeners) {
            listener.onTransferInitializing(source, dataSpec, isNetwork);
        }
    }

    @Override
    public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        for (TransferListener listener : transferListeners) {
            listener.onTransferStart(source, dataSpec, isNetwork);
        }
    }

    @Override
    public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        for (TransferListener listener : transferListeners) {
            listener.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred);
        }
        // The lock keeps each addition whole when transfers on different threads report at the
        // same time.
        synchronized (this) {
            totalBytesTransferred += bytesTransferred;
        }
        if (eventHandler != null && analyticsListener != null) {
            eventHandler.post(() -> analyticsListener.onNewBytes(bytesTransferred));
        }
    }

    @Override
    public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        for (TransferListener listener : transferListeners) {
            listener.onTransferEnd(source, dataSpec, isNetwork);
        }
        final long total;
        // The total is copied under the lock, so the posted lambda carries the value at this
        // transfer's end. For example, after reads of 100 and 200 it posts 300, even if a later
        // read changes the field before the handler runs.
        synchronized (this) {
            total = totalBytesTransferred;
        }
        if (eventHandler != null && analyticsListener != null) {
            eventHandler.post(() -> analyticsListener.onTotalBytesChanged(total));
        }
    }

    /**
     * Receives the byte counts of the player's transfers.
     */
    public interface AnalyticsTransferListener {

        void onTotalBytesChanged(long totalBytesTransferred);

        void onNewBytes(long bytesTransferred);
    }
}
