package net.belbetec.api.security;

/**
 * Common interface for building the api key.
 */
public interface Cryptographer {

    /**
     * Builds the api key from the given timestamp.
     * @param timestamp server timestamp
     * @return api key
     */
    String getEncryptedApiKey(long timestamp);
}
