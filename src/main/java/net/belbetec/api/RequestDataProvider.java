package net.belbetec.api;

/**
 * Supplies the server URL and maps an int error code to a string.
 */
public interface RequestDataProvider {
	String getError(int errorCode);

	String getServerUrl();
}
