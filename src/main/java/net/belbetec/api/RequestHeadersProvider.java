package net.belbetec.api;

import java.util.List;

import net.belbetec.api.legacy.BasicNameValuePair;

/**
 * Holds the header name constants used for requests, plus getHeaders, which returns the headers as
 * name and value pairs.
 */
public interface RequestHeadersProvider {
	/**
	 * Interface fields are implicitly public static final. HTTP header names compare
	 * case-insensitively, so the mixed casing below does not affect matching on the wire.
	 */
	String HEADER_SID = "sid";
	String HEADER_LANG = "Lang";
	String HEADER_APP_NET = "App-net";
	String HEADER_API_VERSION = "Api-version";
	String HEADER_ACCESS_TOKEN = "AccessToken";
	String HEADER_TIME = "time";
	String HEADER_APP_VER = "App-ver";
	String HEADER_USER_AGENT = "User-Agent";
	String HEADER_UDID = "Udid";
	String HEADER_DEVICE_RES = "DEVICE-RES";
	String HEADER_PN = "PN";
	String HEADER_DEVICE_INFO = "Device-Info";
	String HEADER_API_KEY = "api_key";
	String HEADER_OP_TOKEN = "optoken";
	String HEADER_PRIVATE_ID = "PrivateID";
	String HEADER_ID_TYPE = "idType";
	String HEADER_OPERATOR_ID = "OperatorID";

	List<BasicNameValuePair> getHeaders();
}
