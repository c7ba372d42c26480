/*
 * Error message texts and helpers that append parameters, and optionally an exception message, to
 * a message.
 */
package th.co.zaltefen.mimo.sdk.api.base.configuration;

import org.json.JSONException;

import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;

public class FungusMessage {
	public static final String MSG_GENERATE_KEY_FAILED = "Generate secret key failed.";
	public static final String MSG_MISING_REQ_PARAM = "Missing request parameters.";
	public static final String MSG_MISING_RES_HEADER = "Missing or invalid header parameter.";
	public static final String MSG_MISING_RES_PARAM = "Missing or invalid response parameter.";
	public static final String MSG_INVALID_RES_FORMAT = "Invalid response format.";

	/**
	 * Appends a newline, a space and the JSON exception's message after the formatted text.
	 */
	public static String getMessageFormat(String message, JSONException e, String... params) {
		return getMessageFormat(message, params) + "\n " + e.getMessage();
	}
	public static String getMessageFormat(String message, FungusException e, String... params) {
		return getMessageFormat(message, params) + "\n " + e.getMessage();
	}

	/**
	 * Parameters are appended directly after the message, with ", " only between parameters. For
	 * example, ("Missing request parameters.", "a", "b") gives "Missing request parameters.a, b".
	 * With no parameters, the message is returned unchanged.
	 */
	public static String getMessageFormat(String message, String... params) {
		for (int i = 0; i < params.length; i++) {
			message += params[i];
			if (i < params.length - 1) {
				message += ", ";
			}
		}
		return message;
	}

}
