package com.elveto.cmsdkCore.managers;

import android.content.Context;
import android.text.TextUtils;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.comm.RequestContextFactory;
import com.elveto.cmsdkCore.managers.comm.SessionManager;
import com.elveto.cmsdkCore.util.JSONParserUtil;
import com.elveto.cmsdkCore.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * This class manages all the Core Interaction between the SDK and the web server to produce the best desired outcome
 * for the user using the Binary by exclusively communicating with Web Services of the Server
 * It handles results and errors from the Web Services, by determining their nature and performing appropriate action
 * wrapper for the webServiceExecution to handle the retry_on_error logic
 */
public class CommunicationManager {
    /**
     * The Result Items.
     */
    public static final String RESULT_ITEMS = "result_items";
    /**
     * The constant MESSAGE key.
     */
    public static final String MESSAGE = "message";
    /**
     * The constant CODE.
     */
    public static final String CODE = "code";
    /**
     * The constant USERNAME.
     */
    public static final String USERNAME = "username";
    /**
     * Signup Error Codes from webservice response after destroyed session.
     */
    public static final String THIRD_PARTY_AUTH_INVALID = "506";
    /**
     * Lock guarding the session creation.
     */
    protected static final Object sessionCreate = new Object();
    /**
     * The constant JSONRPC.
     */
    public static final String JSONRPC = "jsonrpc";
    /**
     * SUCCESS Code.
     */
    public static final String SUCCESS_CODE = "200";
    /**
     * SESSION ERROR CODE
     */
    public static final String SESSION_ERROR_CODE = "503";
    /**
     * TAG used for Session Creation Error at the web server.
     */
    public static final String SESSION_CREATE_ERROR = "504";
    /*
     * Sets How many times run the Create Session WS
     */
    private static final int SESSION_ERROR_MAX_COUNT = 1;
    /**
     * GENERAL ERROR CODE
     */
    public static final String GENERAL_ERROR_CODE = "500";
    /**
     * The constant METHOD_LOGINSDK.
     */
    public static final String METHOD_LOGINSDK = "LoginSDK";
    /**
     * The constant METHOD_REGSDK.
     */
    public static final String METHOD_REGSDK = "RegisterSDK";
    /**
     * The constant METHOD_CREATE.
     */
    public static final String METHOD_CREATE = "Create";
    /**
     * The constant METHOD_READ.
     */
    public static final String METHOD_READ = "Read";
    /**
     * The constant METHOD_DELETE.
     */
    public static final String METHOD_DELETE = "Delete";
    /**
     * The constant METHOD_READALL.
     */
    public static final String METHOD_READALL = "ReadAll";
    /**
     * The constant METHOD_READTAGS.
     */
    public static final String METHOD_READTAGS = "ReadTags";
    /**
     * The constant PLAYLIST_DUPLICATE_NAME.
     */
    public static final long PLAYLIST_DUPLICATE_NAME = 642;
    /**
     * The constant METHOD_UPDATE.
     */
    public static final String METHOD_UPDATE = "Update";
    /**
     * The constant PASSKEY_INVALID_ERROR.
     */
    public static final String PASSKEY_INVALID_ERROR = "654";
    private static final String TAG = "CommunicationManager";
    /**
     * TAG used for WS Error if Session does not belong to Account.
     */
    public static final String TAG_INVALID_KEY = "226";
    /**
     * TAG used for WS Error if TagValue does not have a current subscription.
     */
    public static final String TAG_INVALID_VALUE = "227";
    public static final String DATA = "data";
    private static final String SESSION_NEEDS_TO_BE_CREATED_CODE = "_xxx_";
    private static final String REQUEST_CONTEXT = "_REQUEST_CONTEXT_ON_RETRY";
    /**
     * This instance serves only as a marker returned after a session was recreated. It is never
     * populated, and only its reference is compared.
     */
    private static final Map<Object, Object> specialMapRefireRequest = new HashMap<Object, Object>();
    /**
     * Counts session errors at the CM level
     */
    volatile static int sessionErrorCount = 0;
    private Context context;

    /**
     * Instantiates a new Communication manager.
     */
    public CommunicationManager() {
        context = Configuration.GLOBALCONTEXT;
    }

    /**
     * Entry Point of the CM Class
     * Provides the Appropriate Input to the webServiceCall
     * Handles retry on Error
     *
     * @param wsCall           the ws name ex. Session
     * @param methodCall       the method to be called ex. Update Session
     * @param jsonRpcVersionId the json rpc version id
     * @return the return value
     */
    public Map<Object, Object> webServiceCallExecution(String wsCall, String methodCall, String jsonRpcVersionId) {
        // The private overload signals a retry in two ways: by returning the shared
        // specialMapRefireRequest instance, which means fire again with fresh retry state, or by
        // returning a map holding REQUEST_CONTEXT, which means fire again and carry the same retry
        // counter forward. Any other result, including null, ends the loop.
        Map<Object, Object> returnValue = webServiceCallExecution(wsCall, methodCall, jsonRpcVersionId, null);
        // The shared map is compared by identity, not by content, so it must never be filled or
        // handed to callers. An empty map from the server would not match it.
        while (returnValue == specialMapRefireRequest || (returnValue != null && returnValue.containsKey(REQUEST_CONTEXT))) {
            if (returnValue.containsKey(REQUEST_CONTEXT)) {
                returnValue = webServiceCallExecution(wsCall, methodCall, jsonRpcVersionId,
                        (RequestContextFactory.RequestContext) returnValue.get(REQUEST_CONTEXT));
            } else {
                returnValue = webServiceCallExecution(wsCall, methodCall, jsonRpcVersionId, null);
            }
        }
        return returnValue;
    }

    /**
     * Creates the URL, Credentials and Descriptor for the webService call,
     * Writes the request to the OutStream, Reads the response from InputStream.
     * Memorizes sessionError occurence
     * Invokes error Handling Incase of Errors from code response received from Winter.
     * Might involve Re-viving Session or Re-registering or unregistering the user.
     * or else uses the Data section of the response to Populate any Entity in the Cmsdk
     *
     * @param wsCall           the ws name ex. Session
     * @param methodCall       the method to be called ex. Update Session
     * @param jsonRpcVersionId the json rpc version id
     * @param requestContext   the request context
     * @return the parsed data as Map
     */
    private Map<Object, Object> webServiceCallExecution(String wsCall, String methodCall, String jsonRpcVersionId, RequestContextFactory.RequestContext requestContext) {
        // Entering and leaving the monitor at once blocks this call until any thread that holds
        // sessionCreate has finished recreating the session. The request then goes out with the
        // new session state.
        synchronized (sessionCreate) {
            // Waits until a running session creation has finished
        }
        String codeFromWinter = null;
        Map<Object, Object> data = null;
        // This flag lets the error branches treat a failure of Session.Create itself differently.
        // In that case the consumer is re-registered instead of the session being recreated again.
        boolean isSessionCreateCall = decoratedWsAndMethod("Session", METHOD_CREATE).equals(decoratedWsAndMethod(wsCall, methodCall));

        boolean retryAllowed = false;
        try {
            final StringBuilder responseBuilder = new StringBuilder();

            //	Check for Session ID
            if (requestNeedsValidSessionId() && !PersistentConfiguration.getInstance().isValidSessionID()) {
                //just call the error code that executes the Create Session procedure
                codeFromWinter = SESSION_NEEDS_TO_BE_CREATED_CODE;
            } else {

                final String webServiceURLFirstPart = Configuration.getWebServiceUrl(Configuration.GLOBAL_USE_HTTPS);
                final String urlString = webServiceURLFirstPart + URLEncoder.encode(wsCall);
                final URL connectionUrl = new URL(urlString);
                Logger.log("WS:URL:", connectionUrl.toString());

                final String postData = createJsonRequestString(wsCall, methodCall, jsonRpcVersionId);
                Logger.log("WS:REQUEST:" + wsCall, postData);

                InputStream inputStream = null;
                HttpURLConnection connection = null;
                OutputStreamWriter outputStreamWriter = null;
                BufferedReader reader;
                String line;

                try {

                    connection = (HttpURLConnection) connectionUrl.openConnection();

                    connection.setRequestProperty("Content-Type", "application/json-rpc");
                    connection.setRequestProperty("User-Agent", Configuration.getUserAgent());
                    connection.setConnectTimeout(Configuration.getConnectionTimeout());
                    connection.setReadTimeout(Configuration.getConnectionTimeout());

                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    // The length must be the UTF-8 byte count and not postData.length(), because
                    // any non-ASCII character takes more than one byte. The writer below uses the
                    // platform default charset, so the two must agree or the fixed length will not
                    // match what is sent.
                    connection.setFixedLengthStreamingMode(postData.getBytes("UTF8").length);

                    outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());

                    outputStreamWriter.write(postData);
                    outputStreamWriter.flush();

                    inputStream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

                    while ((line = reader.readLine()) != null) {
                        responseBuilder.append(line);
                    }
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }

                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (outputStreamWriter != null) {
                        try {
                            outputStreamWriter.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                data = getResponseData(responseBuilder.toString());
                if (data == null) {
                    Logger.log("WS:RESPONSE:" + wsCall, responseBuilder.toString());
                    // An unparsable body, or one without "result", is turned into an IOException.
                    // It is then handled like a network failure and may be retried.
                    throw new IOException("MAP RETURNED NULL");

                }

                Logger.log("WS:RESPONSE:" + wsCall, data.toString());
                //returns code from web server
                codeFromWinter = data.get(CODE).toString();
            }
            //processed webservice response - evaluate the webservice error code
            if (codeFromWinter.equalsIgnoreCase(CommunicationManager.SUCCESS_CODE)) {//success
                getDataValueFromWebServer(responseBuilder.toString());
                // A success of any call other than Session.Create clears the shared counter, so a
                // later session error may again attempt one recreation.
                if (!isSessionCreateCall) {
                    sessionErrorCount = 0;//Reset after Subsequent successful calls
                }
            } else if (codeFromWinter.equalsIgnoreCase(SESSION_ERROR_CODE)
                    || codeFromWinter.equals(SESSION_NEEDS_TO_BE_CREATED_CODE)) {
                // The shared counter limits recreation to SESSION_ERROR_MAX_COUNT attempts (1)
                // across all threads until some call other than Session.Create succeeds. A thread that finds the count
                // already above the limit waits for the other thread instead of creating a second
                // session.
                sessionErrorCount++;//memorize error occurence in order to avoid infinite loop on webservices
                if (sessionErrorCount <= SESSION_ERROR_MAX_COUNT) {
                    final Map<Object, Object> sessionData;
                    // Session creation is serialized by sessionCreate. Other requests entering the
                    // private overload block on the same lock until it is released.
                    synchronized (sessionCreate) {
                        Logger.log(codeFromWinter + " OCCURED ON:", wsCall);

                        final String deviceId = PersistentConfiguration.getInstance().getDeviceID();
                        String passkeyToCreateSessionWS = PersistentConfiguration.getInstance().getPasskey();
                        //Check if Consumer-Registration is done Else Create a Session with Passkey for Silent-Registration
                        if (TextUtils.isEmpty(passkeyToCreateSessionWS) || passkeyToCreateSessionWS.equals("NoPasskey")) {
                            passkeyToCreateSessionWS = PersistentConfiguration.getInstance().getSilentPasskey();
                        }
                        final int consumerID = PersistentConfiguration.getInstance().getConsumerID();
                        sessionData = (Map<Object, Object>) CommunicationManager.getSessionWSRequest(deviceId, passkeyToCreateSessionWS, consumerID);
                        if (sessionData == null) {
                            throw new IOException("MAP RETURNED NULL in Session Create");
                        }
                        PersistentConfiguration.getInstance().setSessionCreateWebServiceCallData(sessionData);
                    }
                    if (sessionData.containsKey(CODE)
                            && SUCCESS_CODE.equalsIgnoreCase(sessionData.get(CODE).toString())) {
                        if (PersistentConfiguration.getInstance().isValidSessionID()) {
                            // The session was recreated, so the original request is refired with a
                            // fresh retry context through the shared marker.
                            return getSpecialMapRefireRequest();
                        }
                    } else {
                        // Session.Create did not return 200, so this goes into the normal backoff
                        // retry of the original call.
                        retryAllowed = true;
                    }
                } else {
                    // Another thread is creating the session: wait for it to finish
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException exp) {//Avoids InterruptedException
                    }
                    synchronized (sessionCreate) {
                        //Simply Waits
                    }
                    // Fired again through the backoff retry, so the attempts of this request stay bounded
                    retryAllowed = true;
                }
            } else if (codeFromWinter.equalsIgnoreCase(GENERAL_ERROR_CODE)) {

                Logger.log(GENERAL_ERROR_CODE + " OCCURED ON:", wsCall);
                retryAllowed = true;
            } else if (codeFromWinter.equalsIgnoreCase(THIRD_PARTY_AUTH_INVALID)) {
                Logger.log(THIRD_PARTY_AUTH_INVALID + " OCCURED ON:", wsCall);
            } else {
                // On a 504 or 654, a failing Session.Create triggers a full re-registration, while
                // any other call only unregisters the consumer. Neither case is retried.
                if (codeFromWinter.equalsIgnoreCase(SESSION_CREATE_ERROR)
                        || codeFromWinter.equalsIgnoreCase(PASSKEY_INVALID_ERROR)) {
                    if (isSessionCreateCall) {
                        onNeedsReRegister();
                    } else {
                        //unregistered the Consumer here so that Profile will be re-seeded with Register Call in Login
                        SignupManager.getInstance().unregisterUser();

                    }
                } else {

                    Logger.log("CommunicationManager", "Error " + codeFromWinter + " OCCURED ON:" + wsCall);
                    if (isSessionCreateCall) {
                        onNeedsReRegister();
                    } else if (codeFromWinter.startsWith("5")) {
                        retryAllowed = true;
                    }
                }
            }

        } catch (SSLHandshakeException e) {
            Logger.log("CommunicationManager", "SSLHandshakeException in " + wsCall, e);
            retryAllowed = true;
        } catch (SocketTimeoutException e) {
            Logger.log("CommunicationManager", "SocketTimeoutException in " + wsCall, e);
            retryAllowed = true;
        } catch (IOException e) {
            Logger.log("CommunicationManager", "IOException in " + wsCall, e);
            retryAllowed = true;
        } catch (Throwable e) {
            Logger.log("CommunicationManager", "Throwable in " + wsCall, e);
        }
        if (retryAllowed) {
            if (requestContext == null) {
                requestContext = RequestContextFactory.createRequestContext(decoratedWsAndMethod(wsCall, methodCall));
            }
            // The RequestContext is created once per logical request and then passed back through
            // REQUEST_CONTEXT. This lets its attempt count grow across refires until the maximum
            // is reached.
            if (requestContext.incrementAndCheckIfExceedsMaxAttempts()) {
                Logger.log("CommunicationManager", "exceedsMaxAttempts! requestContext = " + requestContext);
            } else {
                Logger.log("CommunicationManager", "Retry! requestContext = " + requestContext);
                long timeToSleep = requestContext.getNextDelayMs();
                Logger.log("CommunicationManager", "RetryAllowed! Thread.sleep = " + timeToSleep + "; requestContext=" + requestContext);
                try {
                    Thread.sleep(timeToSleep);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the last data is returned, so the outer
                    // loop stops instead of retrying.
                    Thread.currentThread().interrupt();
                    Logger.log("CommunicationManager", "Interrupted! Thread.sleep = " + timeToSleep + "; requestContext=" + requestContext);
                    return data;
                }
                // A new map holding only the context tells the public overload to call again with
                // the same context.
                HashMap<Object, Object> returnValue = new HashMap<Object, Object>();
                returnValue.put(REQUEST_CONTEXT, requestContext);
                return returnValue;
            }
        }
        return data;
    }

    /**
     * The username is saved before unregistering so that a login can reuse it after the silent
     * re-registration.
     */
    private void onNeedsReRegister() {
        //to be able to reLogin with username after re-seed
        PersistentConfiguration.getInstance().saveConsumerUsernameToRelogin();
        SignupManager.getInstance().unregisterAllAndStartSilentRegistration();
    }

    /**
     * Creates the json request string.
     *
     * @param wsCall           the ws name ex. Session
     * @param methodCall       the method to be called ex. Update Session
     * @param jsonRpcVersionId the json rpc version id
     * @return the json request string
     */
    public String createJsonRequestString(String wsCall, String methodCall, String jsonRpcVersionId) {
        final JSONArray params = new JSONArray();
        final JSONObject creds = new JSONObject(createCredentials(wsCall));
        params.put(creds);
        final JSONObject desc = new JSONObject(createDescriptor(wsCall));
        params.put(desc);
        final Map<Object, Object> jsonRequest = new HashMap<Object, Object>();
        jsonRequest.put("id", jsonRpcVersionId);
        jsonRequest.put("method", methodCall);
        final JSONObject requestString = new JSONObject(jsonRequest);
        try {
            requestString.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestString.toString();
    }

    /**
     * Forms the Credentials Portion of the Request.
     * Fetches the values to the added to the Credentials from the Persistent and Configuration
     *
     * @param wsCall the ws name ex. Session
     * @return the credentials as Map
     */
    public Map<Object, Object> createCredentials(String wsCall) {
        final Map<Object, Object> creds = new HashMap<Object, Object>();
        creds.put("lc_id", Configuration.getLCid());
        creds.put("partner_id", Configuration.getPartnerId());
        creds.put("timestamp", PersistentConfiguration.getInstance().getTimeStamp());
        creds.put("ws_ver", Configuration.getWSVersion());
        creds.put("app_ver", Configuration.getAppVersion());
        creds.put("sdk_ver", Configuration.getSdkVersion());

        return creds;
    }

    /**
     * Creates the descriptor as an "emptyMap" for Detailed Error Response from the webService.
     * Not used from the SDK Perspective.
     *
     * @param wsCall the ws name ex. Session
     * @return an empty Map
     */
    public Map<Object, Object> createDescriptor(String wsCall) {
        return new HashMap<Object, Object>();
    }

    /**
     * Parses the WebServer Response String into a Map and returns its "result" part.
     *
     * @param res the Response as String
     * @return the data value from web server
     */
    public Map<Object, Object> getDataValueFromWebServer(String res) {
        Map<Object, Object> parsedResult = JSONParserUtil.parse(res);

        if (parsedResult != null) {
            // The "result" member is returned without its code check. It is null when the response
            // lacks "result".
            return (Map<Object, Object>) parsedResult.get("result");
        }

        return null;
    }

    /**
     * Parses the Response and returns its "result" part.
     *
     * @param res the Response as String
     * @return the response data as Map
     */
    public Map<Object, Object> getResponseData(String res) {
        Map<Object, Object> parsedResult = JSONParserUtil.parse(res);
        if (parsedResult != null) {
            return (Map<Object, Object>) parsedResult.get("result");
        }
        return null;
    }

    /**
     * Creates a session by calling the Session Create web service.
     *
     * @param deviceID          the Device ID
     * @param passkeyRegistered the Registered Passkey
     * @param consumerID        the Registered User-Id
     * @return the session data as Map
     */
    public static Object getSessionWSRequest(String deviceID, String passkeyRegistered, int consumerID) {
        final SessionManager sessionManager = new SessionManager(deviceID, passkeyRegistered, consumerID, null);
        return sessionManager.webServiceCallExecution("Session", CommunicationManager.METHOD_CREATE, CommunicationManager.JSONRPC);
    }

    /**
     * Creates a session by calling the Session Create web service.
     *
     * @param deviceID          the Device ID
     * @param passkeyRegistered the Registered Passkey
     * @param consumerID        the Registered User-Id
     * @param iccuid            the ICCUID
     * @return the session data as Map
     */
    public static Object getSessionWSRequest(String deviceID, String passkeyRegistered, int consumerID, String iccuid) {
        final SessionManager sessionManager = new SessionManager(deviceID, passkeyRegistered, consumerID, iccuid);
        return sessionManager.webServiceCallExecution("Session", CommunicationManager.METHOD_CREATE, CommunicationManager.JSONRPC);
    }

    /**
     * Decorated WS and Method.
     *
     * @param wsCall the ws name ex. Session
     * @param method the method
     * @return the string
     */
    public static String decoratedWsAndMethod(String wsCall, String method) {
        return wsCall + "." + method;
    }

    /**
     * Decide, if request should be done with a valid session id.
     *
     * @return true if a valid session id is required
     */
    protected boolean requestNeedsValidSessionId() {
        // Subclasses override this to send requests without a session, for example Session.Create
        // itself. Otherwise the missing-session path would recurse.
        return true;
    }

    /**
     * Used for refiring the request directly
     *
     * @return special firing json object
     */
    private Map<Object, Object> getSpecialMapRefireRequest() {
        return specialMapRefireRequest;
    }
}
