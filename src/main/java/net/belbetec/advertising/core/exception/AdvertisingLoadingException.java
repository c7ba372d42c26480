/*
 * Checked exception for loading failures; it can carry an optional message and cause, and callers
 * must catch or declare it.
 */
package net.belbetec.advertising.core.exception;

public class AdvertisingLoadingException extends Exception {

    public AdvertisingLoadingException() {
    }

    public AdvertisingLoadingException(String message) {
        super(message);
    }

    public AdvertisingLoadingException(String message, Throwable cause) {
        super(message, cause);
    }
}
