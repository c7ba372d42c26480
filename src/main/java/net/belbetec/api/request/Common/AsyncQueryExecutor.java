package net.belbetec.api.request.Common;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.belbetec.api.http.RequestSSLHandler;
import net.belbetec.api.json.SyncResponseParamDeserializer;
import net.belbetec.api.legacy.NameValuePair;
import net.belbetec.api.provider.BaseRequestHeadersProvider;
import net.belbetec.api.response.General.SyncResponse;
import net.belbetec.api.response.common.BaseResponse;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Object of this class provide simple way handle asynchronous requests.
 *
 * @see #getInstance()
 * @see #setHeadersProvider(BaseRequestHeadersProvider)
 * @see #getRequestAsync(BaseServerDA, RequestListener, Class, Object...)
 * @see #postRequestAsync(BaseServerDA, RequestListener, Class, List)
 * @see RequestListener
 */
@Deprecated
public class AsyncQueryExecutor {
    private static final String TAG = "AsyncQueryExecutor";

    private ExecutorService executor;
    private final Handler handler;
    private List<RequestListener<?>> callbacks;

    public static final int CONNECTION_TIMEOUT = 30000;
    public static final int SOCKET_TIMEOUT = 50000;
    private static BaseRequestHeadersProvider headersProvider;
    private static OkHttpClient httpClient = RequestSSLHandler.getInstance().getNewOkhttpClient(TAG);

    /**
     * This listener provide callback events to the AsyncQueryExecutor client.
     *
     * @param <T> type of the response body.
     */
    @Deprecated
    public interface RequestListener<T> {
        /**
         * Called when AsyncQueryExecutor start appropriate job.
         */
        void onStart();

        /**
         * Called if connection succeeded
         */
        void onSuccess(T responseBody);

        /**
         * Called if an unresolvable error occurred.
         */
        void onFailure(String error);

        /**
         * It is executed when the connection could not be established for a long time.
         */
        void onTimeout();

        /**
         * Called when AsyncQueryExecutor finish appropriate job.
         */
        void onFinish();
    }

    private static class Holder {
        private static final AsyncQueryExecutor INSTANCE = new AsyncQueryExecutor();
    }

    private AsyncQueryExecutor() {
        this.executor = Executors.newCachedThreadPool();
        this.handler = new Handler(Looper.getMainLooper());
        this.callbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * Singletone pattern.
     *
     * @return single object of requester.
     */
    public static AsyncQueryExecutor getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Add headers provider for requester.
     *
     * @param provider base realization of headers for all requests.
     */
    public static void setHeadersProvider(BaseRequestHeadersProvider provider) {
        headersProvider = provider;
    }

    /**
     * Set a custom httpClient.
     *
     * @param client request httpClient
     */
    public static void setHttpClient(OkHttpClient client) {
        httpClient = client;
    }

    /* private methods */

    private <T extends BaseResponse> void performRequest(Request.Builder requestBuilder, final RequestListener<T> callback, Class<T> responseClass) {
        // Being registered in callbacks marks this request as live. A cancel removes it, and the
        // later contains() checks then skip parsing and delivery.
        callbacks.add(callback);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });

        // Throws if setHeadersProvider was never called, because headersProvider starts out null.
        HeadersUtil.addRequestHeaders(requestBuilder, headersProvider.getHeaders());
        InputStream responseContent = null;
        Response response = null;
        try {
            response = httpClient.newCall(requestBuilder.build()).execute();
            int responseCode = response.code();
            // A cancelled request with an error code is not treated as an error. It carries on to
            // read the body and then skips parsing.
            if (!BaseServerDA.isSuccessful(responseCode) && callbacks.contains(callback)) {
                String errorMessage = BaseServerDA.ErrorBuilder.getErrorByCode(responseCode);
                throw new IOException(errorMessage);
            }
            responseContent = response.body().byteStream();
            if (callbacks.contains(callback)) {
                T responseBody = new GsonBuilder()
                        .registerTypeAdapter(SyncResponse.Params.class, new SyncResponseParamDeserializer())
                        .create()
                        .fromJson(new BufferedReader(new InputStreamReader(responseContent)), responseClass);
                if (callbacks.contains(callback)) {
                    // onSuccess and onFailure run on the worker thread. onStart, onTimeout and
                    // onFinish are posted to the main looper.
                    callback.onSuccess(responseBody);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTimeout();
                    }
                });
            } else {
                // This is also reached when a cancelled request fails, because the catch block
                // does not check callbacks.
                callback.onFailure(e.getLocalizedMessage());
            }
        } finally {
            if (response != null) {
                response.close();
            }
            // onFinish is always posted, even after a cancel or a failure. It is queued after any
            // posted onTimeout, so it runs after it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
            callbacks.remove(callback);
        }
    }

    /** Reports an exception thrown before the request was performed: onFailure, then onFinish. */
    private <T extends BaseResponse> void reportFailure(final RequestListener<T> callback, Exception e) {
        e.printStackTrace();
        callback.onFailure(e.getLocalizedMessage());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        });
    }

    private <T extends BaseResponse> void getRequest(final BaseServerDA request, RequestListener<T> callback, Class<T> responseClass, Object... args) {
        // The action is a format string filled with args. Only spaces are encoded, as %20.
        String address = "null" + String.format(request.getAction(), args);
        if (address.contains(" ")) {
            address = address.replaceAll(" ", "%20");
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(address);
        performRequest(requestBuilder, callback, responseClass);
    }

    /* public methods */

    /**
     * Execute asynchronously GET request.
     *
     * @param request       {@link BaseServerDA} object as describer of request.
     * @param callback      {@link RequestListener} describe action of client.
     * @param responseClass specific response class.
     * @param args          contains format arguments value in action.
     * @param <T>           is a base class of response.
     * @see #getRequest(BaseServerDA, RequestListener, Class, Object...)
     */
    public <T extends BaseResponse> void getRequestAsync(final BaseServerDA request, final RequestListener<T> callback, final Class<T> responseClass, final Object... args) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    getRequest(request, callback, responseClass, args);
                } catch (Exception e) {
                    reportFailure(callback, e);
                }
            }
        };
        // Runs on a cached pool, so each concurrent request may get its own thread.
        executor.submit(task);
    }

    /**
     * Execute asynchronously POST request.
     *
     * @param request    {@link BaseServerDA} object as describer of request.
     * @param callback   {@link RequestListener} describe action of client.
     * @param dataClass  specific response class.
     * @param dataParams is some parameters in request.
     * @param <T>        is a base class of response.
     */
    public <T extends BaseResponse> void postRequestAsync(final BaseServerDA request, final RequestListener<T> callback, final Class<T> dataClass, final List<NameValuePair> dataParams) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions thrown while building the body or URL are reported to the
                    // listener as a failure, followed by onFinish.
                    String urlAddress = "null" + request.getAction();
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    for (NameValuePair pair : dataParams) {
                        builder.addFormDataPart(pair.getName(), pair.getValue());
                    }
                    MultipartBody body = builder.build();

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(urlAddress);
                    requestBuilder.post(body);

                    performRequest(requestBuilder, callback, dataClass);
                } catch (Exception e) {
                    reportFailure(callback, e);
                }
            }
        };
        executor.submit(task);
    }


    /**
     * Cancel specific async request.
     *
     * @param callback async callback of request
     * @return true if the request was still pending and is now canceled, otherwise false
     */
    public boolean cancelAsyncRequest(RequestListener<?> callback) {
        // Returns false if the request has already finished or was never started.
        return callbacks.remove(callback);
    }

    /**
     * Cancel all async requests which ware created.
     */
    public void cancelAllAsyncRequest() {
        // Requests already in flight still get onFinish, and may still get onFailure or onTimeout.
        callbacks.clear();
    }
}
