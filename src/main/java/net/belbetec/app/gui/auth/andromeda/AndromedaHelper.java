/*
 * Fetches a contact number for an internet number from a remote JSON API with one blocking POST.
 * loadContactNumber builds headers around a timestamp transaction id, puts the number in the body
 * and the access token in the URL query, and runs the call. It then hands the parsed reply to
 * processGetContactNumberResponse, which checks the result code and detail. Each failure path
 * yields null instead of throwing, so callers must treat null as no number found.
 */
package net.belbetec.app.gui.auth.andromeda;

import android.net.Uri;
import android.text.format.DateFormat;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.logger.Logger;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AndromedaHelper {

    private static final String TAG = "AndromedaHelper";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * This is the success code inside the JSON body, compared as a string and checked separately
     * from the HTTP status.
     */
    private static final String RESULT_CODE_OK = "20000";

    private OkHttpClient httpClient;

    private Gson gson;

    public AndromedaHelper() {
        // Only the connect timeout is set, to two seconds; read and write timeouts keep OkHttp's
        // defaults.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(2000, TimeUnit.MILLISECONDS)
                .build();
        gson = new Gson();
        Logger.debug(TAG, "instance created");
    }

    /**
     * execute() blocks the calling thread, so this method belongs off the Android main thread. It
     * returns null on a non-success status, a missing body, an IOException, or a reply that fails
     * the later checks.
     */
    public String loadContactNumber(AndromedaRequestParam params) {
        Logger.debug(TAG, "start loading contact number");
        // The id is local time to the second as a 14-digit string, for example year through
        // seconds with no separators.
        final String transactionId = DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis()).toString();
        final Map<String, String> headers = prepareHeaders(transactionId);
        final GetContactNumberRequest request = new GetContactNumberRequest(params.getInternetNumber());
        final RequestBody body = RequestBody.create(JSON, gson.toJson(request));
        final Headers headersOkHttp = Headers.of(headers);

        // The token is percent-encoded and appended after "?", so the configured API URL must not
        // already carry a query string.
        final Request httpRequest = new Request.Builder()
                .url(params.getAndromedaApiUrl() + "?accessToken=" + Uri.encode(params.getAccessToken()))
                .headers(headersOkHttp)
                .post(body)
                .build();

        try {
            final Response response = httpClient.newCall(httpRequest).execute();
            final int responseCode = response.code();
            final ResponseBody responseBody = response.body();
            if (BaseServerDA.isSuccessful(responseCode) && responseBody != null) {
                final GetContactNumberResponse contactNumberResponse = gson.fromJson(responseBody.string(), GetContactNumberResponse.class);
                return processGetContactNumberResponse(contactNumberResponse);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The checks run in order: null reply, a result code other than "20000", then a missing
     * detail; any of these gives null. Calling equals on the constant keeps a null result code
     * from throwing.
     */
    private String processGetContactNumberResponse(GetContactNumberResponse response) {
        if (response == null) {
            Logger.debug(TAG, "processGetContactNumberResponse -> response == null. return null");
            return null;
        }
        if (!RESULT_CODE_OK.equals(response.getResultCode())) {
            Logger.debug(TAG, "processGetContactNumberResponse -> Result Code is not OK. return null");
            return null;
        }
        final GetContactNumberResponse.Detail responseDetail = response.getDetail();
        if (responseDetail == null) {
            Logger.debug(TAG, "processGetContactNumberResponse -> response detail is null. return null");
            return null;
        }
        Logger.debug(TAG, "processGetContactNumberResponse -> return contact number");
        return responseDetail.getContactNumber();
    }

    private Map<String, String> prepareHeaders(String transactionId) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("x-ssb-order-channel", "MOBILE_APP");
        headers.put("x-ssb-origin", "Belbetec");
        headers.put("x-ssb-service-origin", "Belbetec-GetNetworkType");
        headers.put("x-ssb-version", "v1");
        headers.put("x-ssb-transaction-id", transactionId);
        return headers;
    }
}
