/*
 * Supplies no api key: every call returns null whatever the timestamp.
 */
package net.belbetec.api.security;

public class EmptyCryptographer implements Cryptographer {

    @Override
    public String getEncryptedApiKey(long timestamp) {
        return null;
    }
}
