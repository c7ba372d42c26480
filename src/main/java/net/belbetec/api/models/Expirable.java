package net.belbetec.api.models;

/**
 * Interface for items that have expire date value.
 *
 */
public interface Expirable {

    /**
     * The expiry value stays a raw String here, so each caller chooses how to parse it.
     */
    String getExpiredAt();
}
