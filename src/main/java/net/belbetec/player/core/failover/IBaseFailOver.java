package net.belbetec.player.core.failover;

public interface IBaseFailOver {
    /**
     * Switch to other share url
     */
    void changeServer();

    /**
     * Load and try to parse video meta data
     */
    void loadMetadata();

    /**
     * Lets a caller check before changeServer whether another URL is left.
     */
    boolean isNextServerAvailable();

    boolean isNetworkAvailable();

    void processError(Exception e);

    void onMetadataError();

    void onMetadataLoaded();
}
