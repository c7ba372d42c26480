/*
 * Supplies the server URL and an error message for a numeric code.
 */
package net.belbetec.api;

public interface BackendDataProvider {

    String getServerUrl();

    String getError(int code);

}
