/*
 * Sends one API request: it checks the parameters, builds the request from settings chosen by app
 * environment, runs the connection on a new thread and passes the result to subclass callbacks.
 * Construction sets a command ID and picks a ServiceProperties set by environment. The URL, SSL,
 * encryption, format and connection getters all read that set. callFungus validates, calls
 * onConnectStart and starts the connection. The listener writes the request log at start and the
 * response log at the end, then calls onConnectSuccess or onConnectFail. The response callback
 * stores status, headers and raw body in fields that the logs and getters read later.
 */
package th.co.zaltefen.mimo.sdk.api.base.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.base.connection.FungusHttpConnection;
import th.co.zaltefen.mimo.sdk.api.base.connection.IConnectionCallback;
import th.co.zaltefen.mimo.sdk.api.base.constance.APIGWConfig;
import th.co.zaltefen.mimo.sdk.api.base.constance.FungusCode;
import th.co.zaltefen.mimo.sdk.api.base.data.ApiGwData;
import th.co.zaltefen.mimo.sdk.api.base.data.FungusParameter;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;
import th.co.zaltefen.mimo.sdk.api.base.properties.ServiceProperties;
import th.co.zaltefen.mimo.sdk.api.base.utils.FungusUtilities;
import th.co.zaltefen.mimo.sdk.api.base.utils.ValidateFungusParameter;

import unnamed.AppLogger;

 public abstract class FungusBaseService implements IConnectionCallback,
		IServiceProperties {

	protected Activity activity;
	/**
	 * Set by both constructors; the Context constructor leaves activity null, so code that needs
	 * an Activity only works for services built with one.
	 */
	protected Context context;
	protected FungusSessionManager sessionManager;
	protected ServiceProperties properties;
	/**
	 * JSON text of the last response headers; set to null if converting them to JSON failed.
	 */
	protected String responseJsonHeaders = "";
	/**
	 * Caches the result of getRequestData after the first getRequestBody call. An empty result
	 * looks the same as "not built yet", so it is requested again each time.
	 */
	private String cachedRequestData = "";

	/**
	 * Both constructors call setCommandId and then setServiceProperties, so the session's
	 * FungusParameter and ApiGwData are read while the object is being constructed.
	 */
	protected FungusBaseService(Activity activity) {
		this.activity = activity;
		this.context = activity;
		setCommandId();
		setServiceProperties();
	}

	protected FungusBaseService(Context context) {
		this.context = context;
		setCommandId();
		setServiceProperties();
	}

	// Converts the response headers to JSON; headers with several values
	// become a JSON array. Each header is also recorded for the response log.
	private JSONObject headersToJson(Set<Map.Entry<String, List<String>>> headers)
			throws JSONException {

		// Reset so that each response logs only its own headers.
		logResponseHeaders = "";
		JSONObject jsonHeaders = new JSONObject();
		String keyHeader = null;

		for (Map.Entry<String, List<String>> eachMapEntry : headers) {
			keyHeader = eachMapEntry.getKey();

			// Entries with a null key are skipped, so they appear neither in the JSON nor in the
			// log.
			if (keyHeader == null)
				continue;

			// For example, a header with values "a" and "b" becomes the JSON array ["a","b"] and
			// adds two "key=value" log lines.
			if (eachMapEntry.getValue().size() > 1) {

				JSONArray arr = new JSONArray();
				for (int i = 0; i < eachMapEntry.getValue().size(); i++) {
					arr.put(eachMapEntry.getValue().get(i));
					String log = keyHeader + "="
							+ eachMapEntry.getValue().get(i);
					Debugger.log(log);
					logResponseHeaders += log + "\n";
				}
				jsonHeaders.put(keyHeader, arr);
			} else {
				jsonHeaders.put(keyHeader, eachMapEntry.getValue().get(0));
				String log = keyHeader + "=" + eachMapEntry.getValue().get(0);
				Debugger.log(log);
				logResponseHeaders += log + "\n";
			}
		}

		return jsonHeaders;
	}

	/**
	 * Connects the connection's lifecycle to logging and the subclass callbacks. The request log
	 * is written on start. On success or failure the response log is written before the result is
	 * handed over, so it contains the status, headers and body stored by getConnectionResponse.
	 */
	private FungusHttpConnection.ConnectionListener getConnectionListener() {
		return new FungusHttpConnection.ConnectionListener() {

			@Override
			public void onStart() {
				Debugger.log(getServiceName(),
						"Process: getConnectionListener() --> onStart()");
				// request log
				writeRequestLog();

			}

			@Override
			public void onSuccess(String response) {
				Debugger.log(getServiceName(),
						"Process: getConnectionListener() --> onSuccess()");

				// response log
				writeResponseLog();

				onConnectSuccess(response);
			}

			@Override
			public void onFailure(Exception error) {
				Debugger.log(getServiceName(),
						"Process: getConnectionListener() --> onFailure()");

				// response log
				writeResponseLog();

				Debugger.logD("Response error: " + error.getMessage());

				onConnectFail(error.getMessage());
			}

		};
	}

	public void callFungus() {
		Debugger.log("Call Fungus Request");

		// If validation fails, onExceptionHandler gets the error and neither onConnectStart nor
		// the connection runs.
		try {
			fungusValidate();
		} catch (FungusException e) {
			onExceptionHandler(e);
			return;
		}
		onConnectStart();
		doConnection();
	}

	protected void doConnection() {
		try {
			Debugger.log(getServiceName(),
					"Process: doConnection()");
			// getConnection builds the headers, body and URL on the calling thread, so errors from
			// building them are caught below. Only the transfer itself runs on the new thread.
			new Thread(getConnection()).start();
		} catch (NullPointerException e) {
			e.printStackTrace();
			onConnectFail(e.getMessage());
		} catch (FungusException e) {
			e.printStackTrace();
			onExceptionHandler(e);
		} catch (JSONException e) {
			e.printStackTrace();
			onConnectFail(e.getMessage());
		}
	}

	/**
	 * Checks run in order: common parameters, live key, service-specific checks, then internet
	 * access. The first failure stops the rest; no internet gives ERROR_CODE_90107.
	 */
	protected void fungusValidate() throws FungusException {
		ValidateFungusParameter.validateFungusParams(getFungusParameter());
		ValidateFungusParameter
				.validateLiveKey(getFungusParameter());
		validateServiceParams();
		if (isCheckInternet()) {
			if (!FungusUtilities.isInternetEnable(context)) {
				FungusCode.showErrorLog("Can't access the internet.");
				throw new FungusException(FungusCode.ERROR_CODE_90107);
			}
		}
	}

	protected abstract void validateServiceParams() throws FungusException;

	protected abstract void onErrorHandler(String errorMsg);

	protected abstract void onSuccessHandler(String response);

	protected abstract void onExceptionHandler(FungusException exception);

	protected ApiGwData getApiGwData() {
		return getSessionManager().getApiGwData();
	}

	/**
	 * A non-empty environment from ApiGwData takes precedence; the FungusParameter value is used
	 * only when it is empty.
	 */
	protected String getAppEnvironment() {
		if (getApiGwData().getAppEnveronment().isEmpty())
			return getFungusParameter().getAppEnvironment();
		else
			return getApiGwData().getAppEnveronment();
	}

	protected FungusHttpConnection getConnection()
			throws NullPointerException, FungusException, JSONException {
		FungusHttpConnection connection = null;
		connection = new FungusHttpConnection(getConnectionListener(), getConnectionProperties(), getUrl())
				.header(getRequestHeader()).body(getRequestBody())
				.responseCallback(getConnectionResponse());
		Debugger.log(getServiceName(),
				"Process: getConnection() --> " + getUrl());
		return connection;
	}

	protected String getHttpPrefix() {
		return isSsl() ? "https://" : "http://";
	}

	public String getMessageFormat() {
		return properties.textFormat;
	}
	
	protected FungusParameter getFungusParameter() {
		return getSessionManager().getFungusParameter();
	}

	protected abstract String getRequestData() throws JSONException,
			FungusException;

	// The raw request data and the encoded body are built once and reused.
	protected String getRequestBody() throws JSONException, FungusException {

		byte[] byteArray;
		String stringEncoded;

		if (!encodedRequestBody.isEmpty()) {
			return encodedRequestBody;
		}
		if (cachedRequestData.isEmpty()) {
			cachedRequestData = getRequestData();
		}
		String dataBeforeEncrypt = cachedRequestData;
		Debugger.logD("Request Raw data: " + dataBeforeEncrypt);
		
		// Encryption uses the key and initial vector from the session's ApiGwData. Otherwise the
		// raw text is taken as UTF-8 bytes, or in the platform charset if UTF-8 is not supported.
		// Either way the bytes are then encoded in the configured message format.
		if (isEncrypeMessage()) {
			byteArray = FungusMessageParser.getFungusEncryptData(
					dataBeforeEncrypt, getApiGwData().getFungusKey()
							.getEncryptKey(), getApiGwData().getFungusKey()
							.getInitialVector());
			Debugger.logD("Request Encrypt data: " + new String(byteArray));

		} else {
			try {
				byteArray = dataBeforeEncrypt.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				byteArray = dataBeforeEncrypt.getBytes();
			}
		}
		stringEncoded = FungusMessageParser.getStringEncoded(byteArray,
				getMessageFormat());
		Debugger.logD("Request Endoce Message: " + stringEncoded);
		encodedRequestBody = stringEncoded;
		return stringEncoded;
	}

	protected String getPermissionName() {
		return properties.permissionName;
	}

	/**
	 * Created lazily from the shared FungusSessionManager instance, with this service's context
	 * attached.
	 */
	protected FungusSessionManager getSessionManager() {
		if (sessionManager == null) {
			sessionManager = FungusSessionManager.getInstance().setContext(
					context);
		}
		return sessionManager;
	}

	protected abstract ServiceProperties getServicePropertiesInternal();

	protected abstract ServiceProperties getServicePropertiesTest();

	protected abstract ServiceProperties getServicePropertiesProduction();

	protected abstract ServiceProperties getServicePropertiesIot();

	/**
	 * Production and IoT get their own properties. Internal and any other value, including an
	 * unknown one, get the test properties.
	 */
	protected void setServiceProperties() {

		if (getAppEnvironment().equals(APIGWConfig.APP_ENV_TYPE.USERSTATUS_PRODUCTION.getName())) {
			this.properties = getServicePropertiesProduction();
		} else if (getAppEnvironment().equals(APIGWConfig.APP_ENV_TYPE.USERSTATUS_IOT.getName())) {
			this.properties = getServicePropertiesIot();
		} else if (getAppEnvironment().equals(APIGWConfig.APP_ENV_TYPE.USERSTATUS_INTERNAL.getName())) {
			this.properties = getServicePropertiesTest();
		} else {
			this.properties = getServicePropertiesTest();
		}

	}

	/**
	 * True only when the session partner ID is exactly the string "30052".
	 */
	public boolean isPartnerBelbetec() {
		return getSessionManager().getFungusParameter().getPartnerId()
				.equals("30052") ? true : false;
	}

	protected String getUrl() {
		return getHttpPrefix() + getUrlDomain() + getUrlPort()
				+ getUrlPrefix() + getUrlSuffix() + getQueryString();
	}

	public String getUrlDomain() {
		return properties.urlDomain;
	}

	public String getUrlPort() {
		return properties.urlPort;
	}

	public String getUrlPrefix() {
		return properties.urlPrefix;
	}

	protected String getQueryString() {
		return "";
	}

	public String getUrlSuffix() {
		return properties.urlSuffix;
	}

	public ConnectionProperties getConnectionProperties() {
		return properties.conenctionProperties;
	}

	protected abstract HashMap<String, String> getRequestHeader()
			throws FungusException;

	public String getSdkVersion() {
		return properties.sdkVersion;
	}

	public String getServiceName() {
		return properties.serviceName;
	}

	public boolean isEncrypeMessage() {
		return properties.isEncrypt;
	}

	public boolean isSsl() {
		return properties.isSsl;
	}

	/**
	 * Defaults to true, so fungusValidate checks for internet unless a subclass returns false.
	 */
	protected boolean isCheckInternet() {
		return true;
	}

	/**
	 * Receives the response parts and stores them for the logs and getters; setHeader also builds
	 * logResponseHeaders as a side effect of headersToJson.
	 */
	protected IConnectionResponse getConnectionResponse() {

		return new IConnectionResponse() {

			@Override
			public void setHttpStatus(int httpStatusCode) {
				Debugger.log(getServiceName(),
						"Process: getConnectionResponse() --> setHttpStatus()");
				responseHttpStatus = httpStatusCode;
			}

			@Override
			public void setHeader(Set<Map.Entry<String, List<String>>> header) {
				Debugger.log(getServiceName(),
						"Process: getConnectionResponse() --> setHeader()");

				try {
					responseJsonHeaders = headersToJson(header).toString();
				} catch (JSONException e) {
					responseJsonHeaders = null;
					e.printStackTrace();
				}
			}

			@Override
			public void setBody(String body) {
				Debugger.log(getServiceName(),
						"Process: getConnectionResponse() --> setBody()");
				// Stored still in encoded (and possibly encrypted) form; getResponseBody decodes
				// it on each call.
				responseBody = body;
			}
		};
	}

	protected String responseBody = "";
	/**
	 * Empty means not built yet; see getRequestBody.
	 */
	private String encodedRequestBody = "";
	protected int responseHttpStatus;
	protected String commandId = "";
	protected String logResponseHeaders = "";

	// //////////////////////////////////////////////
	// request and response log
	// //////////////////////////////////////////////

	protected void writeRequestLog() {
		// Errors while building the log are only logged, so the request still goes ahead when
		// logging fails.
		try {

			AppLogger.appendLog("\n@@@@@@@@@@@@@@@@ Request LOG @@@@@@@@@@@@@@@@");

			// print all request properties
			AppLogger.appendLog("\n-------- Request Properties --------");
			AppLogger.appendLog("\nService Name =  " + getServiceName());
			AppLogger.appendLog("\nURL = " + getUrl());
			AppLogger.appendLog("\nMethod = " + getMethodLog(getConnectionProperties().httpMethod));
			AppLogger.appendLog("\nSSL Bypass = " + getConnectionProperties().isBypassSsl);

			// request headers
			AppLogger.appendLog("\n-------- Request HEADER --------");
			HashMap<String, String> header = getRequestHeader();
			if (header != null) {
				for (Map.Entry<?, ?> pair : header.entrySet()) {
					// A null key or value in a single entry skips only that header line.
					try {
						AppLogger.appendLog(pair.getKey().toString() + " = " + pair.getValue().toString());
					} catch (NullPointerException ne) {
						AppLogger.appendLog("Can't get header: " + ne.getMessage());
					}
				}
			}

			// Original body request
			AppLogger.appendLog("\n-------- Request Body (Original) --------\n");
			// getRequestData is called directly here, so the subclass builds the raw data again
			// for the log rather than reusing cachedRequestData.
			AppLogger.appendLog(getRequestData());

			// Encoded body request
			AppLogger.appendLog("\n-------- Request Body (Encoded) --------\n");
			AppLogger.appendLog(getRequestBody());

			AppLogger.appendLog("\n@@@@@@@@@@@@@@@@ Request LOG END @@@@@@@@@@@@@@@@");

		} catch (JSONException e) {
			e.printStackTrace();
			Debugger.logE("JSONException: " + e.getMessage());
		} catch (FungusException e) {
			e.printStackTrace();
			Debugger.logE("FungusException: " + e.getMessage());
		}
	}

	protected void writeResponseLog() {

		try {

			AppLogger.appendLog("\n################ Response LOG ################");

			// HTTP status
			AppLogger.appendLog("\nHTTP STATUS = " + getResponseHttpStatus());

			// Response Headers
			AppLogger.appendLog("\n-------- Response HEADER -------");
			AppLogger.appendLog(logResponseHeaders);

			// Response Body
			AppLogger.appendLog("\n-------- Response Body (Original) --------\n");
			AppLogger.appendLog(getResponseBody());

			// print all log
			AppLogger.appendLog("############## Response LOG End ################");

			// flushLog's result goes to the debug log, so the request and response sections logged
			// earlier appear together.
			Debugger.log(AppLogger.flushLog());

		} catch (FungusException e) {
			AppLogger.appendLog(e.getMessage());
			Debugger.log(AppLogger.flushLog());
		}
	}

	protected int getResponseHttpStatus() {
		return responseHttpStatus;
	}

	protected String getResponseBody() throws FungusException {

		return FungusMessageParser.FungusMassageDecode(responseBody,
				getMessageFormat(), isEncrypeMessage(), getApiGwData()
						.getFungusKey());

	}

	/**
	 * Mandatory keys are matched case-insensitively. A string value is kept and an array is turned
	 * into its JSON text. Anything else, or an empty string, throws ERROR_CODE_90005. Optional
	 * keys need an exact-case match, and a missing one maps to "". Example: criteria {"x-id"}
	 * against {"X-Id":"7"} gives {"x-id":"7"}.
	 */
	protected HashMap<String, String> getResponseHeader(String headers,
			String[] headerCriteria, String[] optionalHeaderCriteria)
					throws FungusException {
		try {
			HashMap<String, String> responseHeaderMap = new HashMap<String, String>();
			JSONObject headerJson = new JSONObject(headers);

			// Mandatory headers
			if (headerCriteria != null) {

				for (String key : headerCriteria) {
					Object value = getIgnoreCase(headerJson, key);

					if (value instanceof String) {
						value = (String) value;
					} else if (value instanceof JSONArray) {
						value = ((JSONArray) value).toString();
					} else {
						value = "";
					}

					if (((String) value).isEmpty())
						throw new FungusException(FungusCode.ERROR_CODE_90005,
								"", "Invalid or missing header parameter.");

					responseHeaderMap.put(key, (String) value);
					Debugger.log("Put mandatory header: " + key + ": "
							+ value);
				}
			}

			// Optional headers
			if (optionalHeaderCriteria != null) {
				for (String optionalHeader : optionalHeaderCriteria) {

					try {
						String value = headerJson.getString(optionalHeader);
						value = (value == null ? "" : value);
						responseHeaderMap.put(optionalHeader, value);
						Debugger.log("Put optional header: " + optionalHeader
								+ ": " + value);
					} catch (JSONException e) {
						responseHeaderMap.put(optionalHeader, "");
						Debugger.log("Put optional header (missing): "
								+ optionalHeader + ": ");
					}
				}
			}

			return responseHeaderMap;

		} catch (JSONException e) {
			// Headers text that is not valid JSON is also reported as ERROR_CODE_90005.
			throw new FungusException(FungusCode.ERROR_CODE_90005, "",
					"Invalid or missing header parameter.\n" + e.getMessage());
		}
	}

	/**
	 * Method codes other than the four listed give an empty string.
	 */
	protected String getMethodLog(int methodId) {
		switch (methodId) {
		case FungusHttpConnection.GET:
			return "GET";
		case FungusHttpConnection.POST:
			return "POST";
		case FungusHttpConnection.PUT:
			return "PUT";
		case FungusHttpConnection.DELETE:
			return "DELETE";
		}
		return "";
	}

	public String getCommandId() {
		return commandId;
	}

	public void setCommandId() {
		this.commandId = FungusUtilities.getCommandId(getFungusParameter()
				.getPartnerAppName());
	}

	/**
	 * Returns the value of the first key, in the JSON's iteration order, that equals the given key
	 * ignoring case, or null if none does.
	 */
	public Object getIgnoreCase(JSONObject jobj, String key)
			throws JSONException {
		Iterator<String> iter = jobj.keys();
		while (iter.hasNext()) {
			String jsonKey = iter.next();
			if (jsonKey.equalsIgnoreCase(key)) {
				return jobj.get(jsonKey);
			}
		}
		return null;
	}

	protected String getResponseJsonHeaders() {
		return responseJsonHeaders;
	}

	protected void setSessionManager(FungusSessionManager sessionManager)
			throws NullPointerException {
		this.sessionManager = sessionManager;
	}

	/**
	 * A second way to receive connection events, as Message codes; each branch mirrors the
	 * matching listener method. The no-argument Handler is bound to the looper of the thread that
	 * calls this method.
	 */
	protected Handler getConnectionHandler() {
		return new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case FungusHttpConnection.DID_START:
					Debugger.log(getServiceName(),
							"Process: getConnectionHandler() --> DID_START");

					// Request Log
					writeRequestLog();

					break;
				case FungusHttpConnection.DID_ERROR:
					Debugger.log(getServiceName(),
							"Process: getConnectionHandler() --> DID_ERROR");
					Exception e = ((Exception) msg.obj);

					// response log
					writeResponseLog();

					Debugger.logD("Response error: " + e.getMessage());

					onConnectFail(e.getMessage());
					break;
				case FungusHttpConnection.DID_SUCCEED:
					Debugger.log(getServiceName(),
							"Process: getConnectionHandler() --> DID_SUCCEED");
					String response = (String) msg.obj;

					// response log
					writeResponseLog();

					onConnectSuccess(response);
					break;
				default:
					Debugger.log(getServiceName(),
							"Process: getConnectionHandler() --> UNKNOW");

					break;
				}
			}

		};
	}

	/**
	 * Does nothing by default.
	 */
	protected void validateResponse() {

	}
}
