/*
 * Receives failover outcomes: new server index, no connectivity, exceptions, metadata errors.
 */
package net.belbetec.player.core.failover;

public interface FailOverListener {
    void onServerChanged(int currentServerUrlIndex);

    void onNoInternet();

    void onError(Exception e);

    void onMetadataError();
}
