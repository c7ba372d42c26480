/*
 * Looks up the contact number for an internet number by posting JSON to a configured endpoint, and
 * exposes the result as an RxJava Single. The HTTP call runs synchronously inside Single.create,
 * once per subscription, on the subscribing thread unless the caller applies subscribeOn. The
 * access token goes URL-encoded into the query, and a timestamp serves as the transaction id
 * header. A successful HTTP reply is reduced to the contact number, or to an empty string when the
 * body has a non-OK result code or no detail. Transport failures and non-success HTTP codes end
 * the Single with an error.
 */
package net.belbetec.lib.mobile.fungus.login.andromeda;

import android.net.Uri;
import android.text.format.DateFormat;

import com.google.gson.Gson;

import io.reactivex.Single;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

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
    /**
     * Result code inside the response body that processGetContactNumberResponse accepts; any other
     * value, including null, yields no contact number.
     */
    private static final String RESULT_CODE_OK = "20000";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One Gson and one OkHttpClient per helper instance, reused by every loadContactNumber call on
     * it.
     */
    private Gson gson;
    private OkHttpClient httpClient;

    public AndromedaHelper() {
        httpClient = new OkHttpClient();
        gson = new Gson();

        Logger.debug(TAG, "instance created");
    }

    public Single<String> loadContactNumber(AndromedaRequestParam param) {
        Logger.debug(TAG, "start loading contact number");

        return Single.create(emitter -> {
            // Fourteen digits of local time to the second, so two calls within the same second
            // send the same transaction id.
            String timestamp = DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis()).toString();
            Map<String, String> headers = prepareHeaders(timestamp);
            GetContactNumberRequest body = new GetContactNumberRequest(param.getInternetNumber());

            RequestBody requestBody = RequestBody.create(JSON, gson.toJson(body));
            Headers headersOkHttp = Headers.of(headers);

            // The token is appended after a literal "?accessToken=". This assumes the configured
            // URL has no query of its own. Uri.encode keeps reserved characters in the token from
            // splitting the query.
            Request request = new Request.Builder()
                    .url(param.getAndromedaApiUrl() + "?accessToken=" + Uri.encode(param.getAccessToken()))
                    .headers(headersOkHttp)
                    .post(requestBody)
                    .build();
            try {
                Response resp = httpClient.newCall(request).execute();
                int code = resp.code();
                ResponseBody responseBody = resp.body();
                // On a non-success code or empty body the Single fails with an IOException.
                if (BaseServerDA.isSuccessful(code) && responseBody != null) {
                    // string() reads the whole body. Gson returns null for an empty body, and
                    // processGetContactNumberResponse handles that. Gson's parse errors are
                    // unchecked and not caught below, so Single.create routes them to onError.
                    GetContactNumberResponse response = this.gson.fromJson(responseBody.string(), GetContactNumberResponse.class);

                    // Skips emission when the subscriber has already disposed, so a late reply
                    // after cancellation is parsed but not delivered.
                    if (!emitter.isDisposed()) {
                        Logger.debug(TAG, "loadContactNumber -> parsing contact number");
                        // Null when the result code is wrong or detail is missing; RxJava rejects
                        // a null in onSuccess, so a missing number is emitted as an empty string.
                        String contactNumber = processGetContactNumberResponse(response);
                        emitter.onSuccess(contactNumber != null ? contactNumber : "");
                    } else {
                        Logger.debug(TAG, "loadContactNumber -> emitter is disposed");
                    }
                } else if (!emitter.isDisposed()) {
                    emitter.onError(new IOException("Unexpected response, code " + code));
                }
            } catch (IOException e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
                e.printStackTrace();
            }
        });
    }

    /**
     * Null is returned for a null response, a result code other than "20000", or a missing detail.
     * Otherwise the detail's contact number is returned, which may itself be null; the caller
     * turns null into "".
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

        GetContactNumberResponse.Detail detail = response.getDetail();
        if (detail == null) {
            Logger.debug(TAG, "processGetContactNumberResponse -> response detail is null. return null");
            return null;
        }

        Logger.debug(TAG, "processGetContactNumberResponse -> return contact number");
        return detail.getContactNumber();
    }

    /**
     * A new map on each call, with fixed values except the transaction id; HashMap gives no header
     * order.
     */
    private Map<String, String> prepareHeaders(String timestamp) {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-ssb-order-channel", "MOBILE_APP");
        headers.put("x-ssb-origin", "Belbetec");
        headers.put("x-ssb-service-origin", "Belbetec-GetNetworkType");
        headers.put("x-ssb-version", "v1");
        headers.put("x-ssb-transaction-id", timestamp);

        return headers;
    }
}
