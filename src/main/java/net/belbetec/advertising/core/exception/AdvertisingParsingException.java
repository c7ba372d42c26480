/*
 * Checked exception for parsing failures; it can carry an optional message and cause, and callers
 * must catch or declare it.
 */
package net.belbetec.advertising.core.exception;

public class AdvertisingParsingException extends Exception {
    public AdvertisingParsingException() {
    }

    public AdvertisingParsingException(String message) {
        super(message);
    }

    public AdvertisingParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
