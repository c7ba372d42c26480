/*
 * Performs one HTTP request on whatever thread runs it and reports the outcome through a
 * ConnectionListener. An instance is built with a listener, ConnectionProperties (method code,
 * content type, encoding, timeout) and a URL. Before run, the chained setters can add a body,
 * headers and an IConnectionResponse. run calls execute, which picks the verb from the method code
 * and calls sendRequest. sendRequest writes the body for POST and PUT, then reads the status,
 * headers and body and packs them into a JSON string under STATUS, HEADER and BODY. That string
 * goes to onSuccess; FungusException and IOException go to onFailure.
 */
package th.co.zaltefen.mimo.sdk.api.base.connection;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.base.configuration.FungusConfig;
import th.co.zaltefen.mimo.sdk.api.base.constance.FungusCode;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.service.ConnectionProperties;
import th.co.zaltefen.mimo.sdk.api.base.service.IConnectionProperties;
import th.co.zaltefen.mimo.sdk.api.base.service.IConnectionResponse;

public class FungusHttpConnection implements Runnable, IConnectionProperties {

	public static final String FIELD_STATUS = "STATUS";
	public static final String FIELD_HEADER = "HEADER";
	public static final String FIELD_BODY = "BODY";
	public static final int DID_START = 0;
	public static final int DID_ERROR = 1;
	public static final int DID_SUCCEED = 2;
	/**
	 * Method codes compared against properties.httpMethod in execute.
	 */
	public static final int GET = 0;
	public static final int POST = 1;
	public static final int PUT = 2;
	public static final int DELETE = 3;
	public static final int BITMAP = 4;
	private String url;
	private String body;
	/**
	 * Stays null until header() is called; null means no custom headers are applied.
	 */
	private HashMap<String, String> headers = null;
	/**
	 * Optional second receiver of the raw status, header map and body text; it is only filled when
	 * set.
	 */
	private IConnectionResponse connectionResponse = null;
	private ConnectionProperties properties;
	public ConnectionListener connectionListener;

	public FungusHttpConnection(ConnectionListener connectionListener, ConnectionProperties properties, String url) throws NullPointerException {
		this.connectionListener = connectionListener;
		this.properties = properties;
		this.url = url;
	}

	private String bitmapRequest() throws FungusException {
		String resultData = "";
		return resultData;
	}

	private String execute(String url, String body) throws FungusException, JSONException, IOException {
		int executeMethod = getHttpMethod();
		String resp = "";

		switch (executeMethod) {
		case GET:
			Debugger.log("do Get Http Connetion");
			resp = sendRequest(url, body, "GET", getContentType(), getEncoding());
			break;
		case POST:
			Debugger.log("do Post Http Connetion");
			resp = sendRequest(url, body, "POST", getContentType(), getEncoding());
			break;
		case PUT:
			Debugger.log("do Put Http Connetion");
			resp = sendRequest(url, body, "PUT", getContentType(), getEncoding());
			break;
		case DELETE:
			Debugger.log("do Delete Http Connetion");
			resp = sendRequest(url, body, "DELETE", getContentType(), getEncoding());
			break;
		case BITMAP:
			resp = bitmapRequest();
			break;
		// An unknown method code leaves the response as an empty string, which run still passes to
		// onSuccess.
		default:
			Debugger.log("do ??? Http Connetion");
		}
		return resp;
	}

	private String sendRequest(String url, String body, String method, String contentType, String encoding) throws JSONException,
			FungusException {
		BufferedReader br = null ;

		Debugger.logI("Connection", "Content-Encoding: " + encoding);
		Debugger.logI("Connection", "Content-Type: " + contentType);
		Debugger.logI("Connection", "Method: " + method);
		Debugger.logI("Connection", "Body: " + body);

		try {
			URL postUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) postUrl.openConnection();
			conn.setRequestMethod(method);
			// The same properties.timeout value is used as both the read timeout and the connect
			// timeout.
			conn.setReadTimeout(getConnectionTimeout());

			// For POST and PUT, custom headers are applied after Content-Type, so a custom
			// Content-Type replaces the configured one. GET and DELETE apply them in the opposite
			// order.
			if (method.equals("POST") || method.equals("PUT")) {
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setRequestProperty("Content-Type", contentType);
				applyHeaders(conn);

				conn.setConnectTimeout(getConnectionTimeout());

				// All request properties must be set before this call, because opening the output
				// stream connects. The body is always written as UTF-8, whatever the encoding
				// property says.
				DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, FungusConfig.FUNGUS_ENCODE));
				writer.write(body);
				writer.flush();
				writer.close();

			} else if (method.equals("GET") || method.equals("DELETE")) {
				applyHeaders(conn);
				conn.setRequestProperty("Content-Type", contentType);
				conn.setConnectTimeout(getConnectionTimeout());
			}

			// For GET and DELETE, this call is what sends the request.
			int statusCode = conn.getResponseCode();
			Debugger.log("HTTP Status: " + statusCode);
			StringBuffer response = null;

			JSONObject responseObject = new JSONObject();
			responseObject.put(FIELD_STATUS, statusCode);

			JSONObject headerObjects = readHeaders(conn);
			Debugger.log("Response Header: " + headerObjects.toString());
			responseObject.put(FIELD_HEADER, headerObjects);

			InputStream rdinputStream = null;

			if (isSuccessStatus(statusCode)) {
				rdinputStream = conn.getInputStream();
			} else {
				// A non-2xx response reads the error stream instead. A null error stream is
				// replaced by an empty one, so the body becomes an empty string rather than
				// failing.
				rdinputStream = conn.getErrorStream();
				if (rdinputStream == null) {
					rdinputStream = new ByteArrayInputStream(new byte[0]);
				}
			}
			br = new BufferedReader(new InputStreamReader(rdinputStream, encoding), 2048);

			response = new StringBuffer();

			String inputLine;
			// Lines are joined with no separator, so line breaks in the body are dropped; "a\nb"
			// becomes "ab".
			while ((inputLine = br.readLine()) != null) {
				response.append(inputLine);
			}

			Debugger.log("Http Response body: " + response);

			responseObject.put(FIELD_BODY, response);

			if (connectionResponse != null) {
				connectionResponse.setHttpStatus(statusCode);
				// The raw header map passed here still includes the null-key status-line entry,
				// which readHeaders leaves out of the JSON.
				connectionResponse.setHeader(conn.getHeaderFields().entrySet());
				connectionResponse.setBody(response.toString());
			}

			br.close();
			return responseObject.toString();

		} catch (MalformedURLException e) {
			Debugger.logE("Connection Error: " + e.getMessage());
			throw new FungusException(FungusCode.ERROR_CODE_90007);
		} catch (IOException e) {
			Debugger.logE("Connection Error: " + e.getMessage());
			throw new FungusException(FungusCode.ERROR_CODE_90007);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A null key or value throws when toString is called. That exception is caught per entry, so
	 * only that header is skipped and the rest are still applied.
	 */
	private void applyHeaders(HttpURLConnection conn) {
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				try {
					conn.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
					Debugger.logD("FungusHttpConnection", "Httppost set header: " + entry.getKey().toString() + " = " + entry.getValue().toString());
				} catch (NullPointerException e) {
					Debugger.logE("FungusHttpConnection", "Set Request header exception: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Only 200 to 206 count as success; redirects and all other codes take the error-stream path.
	 */
	private boolean isSuccessStatus(int pStatus) {
		boolean status;
		switch (pStatus) {
		case HttpURLConnection.HTTP_OK: // 200
		case HttpURLConnection.HTTP_CREATED: // 201
		case HttpURLConnection.HTTP_ACCEPTED: // 202
		case HttpURLConnection.HTTP_NOT_AUTHORITATIVE:// 203
		case HttpURLConnection.HTTP_NO_CONTENT:// 204
		case HttpURLConnection.HTTP_RESET:// 205
		case HttpURLConnection.HTTP_PARTIAL:// 206
			status = true;
			break;
		default:
			status = false;
		}
		return status;
	}

	/**
	 * The null key that HttpURLConnection uses for the status line is skipped. A header with
	 * several values becomes a JSONArray, and a single value becomes a plain string; for example,
	 * two Set-Cookie values become a two-element array.
	 */
	private JSONObject readHeaders(HttpURLConnection conn) throws JSONException {
		JSONObject headerObjects = new JSONObject();
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			String key = header.getKey();
			if (key == null) {
				continue;
			}

			if (header.getValue().size() > 1) {
				JSONArray array = new JSONArray();
				for (int i = 0; i < header.getValue().size(); i++) {
					array.put(header.getValue().get(i));
					Debugger.log(key + "=" + header.getValue().get(i));
				}
				headerObjects.put(key, array);
			} else {
				headerObjects.put(key, header.getValue().get(0));
				Debugger.log(key + "=" + header.getValue().get(0));
			}
		}
		return headerObjects;
	}

	static class NullHostNameVerifier implements HostnameVerifier {

		/**
		 * Captured when the class is first initialized. Since disableSSLCertificateChecking
		 * creates an instance before installing it, this holds the default verifier that was in
		 * place before the replacement.
		 */
		private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

		/**
		 * Logs the hostname, then returns whatever the platform default verifier decides.
		 */
		public boolean verify(String hostname, SSLSession session) {
			Log.i("RestUtilImpl", "Verifying certificate for " + hostname);
			return PLATFORM_VERIFIER.verify(hostname, session);
		}

	};

	/**
	 * Builds a TLS SSLContext from the default trust managers, since initializing with a null
	 * KeyStore uses the system store. It installs that context and the delegating verifier as
	 * process-wide defaults for every HttpsURLConnection. If building fails, the exception is
	 * printed and the previous defaults stay in place.
	 */
	public static void disableSSLCertificateChecking() {
		SSLContext sc;
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			TrustManager[] trustManagers = tmf.getTrustManagers();

			sc = SSLContext.getInstance("TLS");
			sc.init(null, trustManagers, new java.security.SecureRandom());
			HttpsURLConnection.setDefaultHostnameVerifier(new NullHostNameVerifier());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The body is only sent for POST and PUT; GET and DELETE ignore it.
	 */
	public FungusHttpConnection body(String body) {
		this.body = body;
		return this;
	}

	public int getConnectionTimeout() {
		return properties.timeout;
	}

	public String getContentType() {
		return properties.contentType;
	}

	public String getEncoding() {
		return properties.encoding;
	}

	public int getHttpMethod() {
		return properties.httpMethod;
	}

	public FungusHttpConnection header(HashMap<String, String> headers) {
		this.headers = headers;
		return this;
	}

	public boolean isBypassSsl() {
		return properties.isBypassSsl;
	}

	public FungusHttpConnection responseCallback(IConnectionResponse response) {
		this.connectionResponse = response;
		return this;
	}

	/**
	 * onStart is always called first. Then exactly one of onSuccess or onFailure follows, except
	 * when a JSONException occurs.
	 */
	public void run() {
		connectionListener.onStart();
		try {
			String response = execute(url, body);
			connectionListener.onSuccess(response);

		} catch (FungusException | IOException e) {
			connectionListener.onFailure(e);

		} catch (JSONException e) {
			e.printStackTrace();
			Debugger.logE("Connection", "Connection Fail: " + e.getMessage());
		}
	}

	/**
	 * Receives the request lifecycle: start, the JSON response string on success, or the exception
	 * on failure.
	 */
	public interface ConnectionListener {
		public void onStart();

		public void onSuccess(String response);

		public void onFailure(Exception error);
	}
}
