/*
 * Abstract base for request objects that turn an action path into an OkHttp call, run it
 * synchronously, parse the JSON body with Gson into a BaseResponse subtype, and turn failures into
 * error responses built from a small JSON template. Static setters configure state shared by all
 * instances: client, header and backend providers, response cache, item extractors and
 * interceptors. getRequest checks the cache before going to the network, while postRequest and
 * deleteRequest go straight to the network; all three end in performRequest. On failure,
 * performRequest reports to the ResponseErrorHandler, which may make changeServerAndReCall wait,
 * rebuild the url and call performRequest again.
 */
package net.belbetec.api.request.Common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLException;

import net.belbetec.api.BackendDataProvider;
import net.belbetec.api.cache.ResponseCache;
import net.belbetec.api.cache.ResponseEntry;
import net.belbetec.api.cache.extractor.ItemExtractor;
import net.belbetec.api.distibution.DistributorHandler;
import net.belbetec.api.http.RequestSSLHandler;
import net.belbetec.api.interceptor.RequestInterceptor;
import net.belbetec.api.json.SyncResponseParamDeserializer;
import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.legacy.NameValuePair;
import net.belbetec.api.play365.creators.item.BaseCreatorItem;
import net.belbetec.api.play365.creators.item.CreatorItemDeserializer;
import net.belbetec.api.provider.BaseRequestHeadersProvider;
import net.belbetec.api.provider.BaseServerProvider;
import net.belbetec.api.request.ResponseErrorHandler;
import net.belbetec.api.response.General.SyncResponse;
import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Operation;
import net.belbetec.api.util.GsonValidator;
import net.belbetec.logger.Logger;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseServerDA {
    
    /**
     * Error text written into the synthetic JSON when the call fails with an SSLException.
     */
    public static final String SSL_ERROR = "ssl_cert_error";
    /**
     * Error text written into the synthetic JSON when the call fails with a
     * SocketTimeoutException.
     */
    public static final String TIMEOUT_ERROR = "timeout_error";

    private static final String TAG = "BaseServerDA";
    /**
     * Shared by every instance; setHttpClient replaces it for calls started after the change.
     */
    private static OkHttpClient httpClient = RequestSSLHandler.getInstance().getNewOkhttpClient(TAG);
    /**
     * Must be set before the first request, because performRequest and changeServerAndReCall call
     * getHeaders on it without a null check.
     */
    private static BaseRequestHeadersProvider headersProvider;
    /**
     * Needed by ErrorBuilder for status-code messages, and by getBaseSeverUrl when the server
     * provider returns null.
     */
    private static BackendDataProvider backendDataProvider;
    /**
     * Optional; while it is null, getRequest skips the cache lookup and performRequest stores
     * nothing.
     */
    private static ResponseCache responseCache;
    /**
     * Cache writes run on this pool, so the caller gets the parsed response without waiting for
     * them.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    private static List<ItemExtractor> itemExtractors = new ArrayList<>();
    /**
     * Copy-on-write, so removeInterceptor can remove entries inside its loop: the loop walks a
     * snapshot and throws no ConcurrentModificationException.
     */
    private static List<RequestInterceptor> requestInterceptors = new CopyOnWriteArrayList<>();

    private String mActionUrl;
    /**
     * Written by runGetRequest and read back in getRequest's expired-cache branch.
     */
    private BaseResponse result;
    private boolean forceNetwork;
    /**
     * While true, performRequest makes no call and returns a placeholder response marked as no
     * longer useful.
     */
    private boolean isStopPerformingRequests;
    private List<BasicNameValuePair> specificHeaders;
    /**
     * Format arguments for the action; an empty array means the action is used unformatted.
     */
    private Object[] args = new Object[0];
    private BaseServerProvider baseServerProvider = BaseServerProvider.getInstance();
    /**
     * isPriorityRequest runs here, during construction and before a subclass's own fields are
     * initialised, so an override must not depend on them.
     */
    protected ResponseErrorHandler responseErrorHandler = new ResponseErrorHandler(isPriorityRequest());

    protected BaseServerDA(String actionUrl) {
        this.mActionUrl = actionUrl;
    }

    public void setIsStopPerformingRequests(boolean isStopPerformingRequests) {
        this.isStopPerformingRequests = isStopPerformingRequests;
    }

    public static void setHttpClient(OkHttpClient client) {
        httpClient = client;
    }

    public static void setHeadersProvider(BaseRequestHeadersProvider headersProvider) {
        BaseServerDA.headersProvider = headersProvider;
    }

    public static BaseRequestHeadersProvider getHeadersProvider() {
        return headersProvider;
    }

    public static void setDataProvider(BackendDataProvider backendDataProvider) {
        BaseServerDA.backendDataProvider = backendDataProvider;
    }

    public static void setResponseCache(ResponseCache responseCache) {
        BaseServerDA.responseCache = responseCache;
    }

    public static void addRequestInterceptor(RequestInterceptor requestInterceptor) {
        // Duplicates are found with equals, so an interceptor added twice still runs once per
        // request.
        if (!requestInterceptors.contains(requestInterceptor)) {
            requestInterceptors.add(requestInterceptor);
        }
    }

    /**
     * Removes every registered interceptor that is an instance of the given class or of one of its
     * subclasses.
     */
    public static void removeInterceptor(Class<? extends RequestInterceptor> interceptor) {
        for (RequestInterceptor i : requestInterceptors) {
            if (interceptor.isInstance(i)) {
                requestInterceptors.remove(i);
            }
        }
    }

    public static void addItemExtractor(ItemExtractor extractor) {
        itemExtractors.add(extractor);
    }

    public void setForceNetwork(boolean forceNetwork) {
        this.forceNetwork = forceNetwork;
    }

    /**
     * These are added after the provider's headers, so an entry here replaces a global header of
     * the same name; entries with null values are skipped.
     */
    public void setSpecificHeaders(List<BasicNameValuePair> specificHeaders) {
        this.specificHeaders = specificHeaders;
    }

    public String getAction() {
        return mActionUrl;
    }

    private <T extends BaseResponse> T performRequest(Request.Builder builder, String url, Class<T> resultClass) {
        // Both extra flags are false; the request methods and retries enter through this overload.
        return performRequest(builder, url, resultClass, false, false);
    }

    private <T extends BaseResponse> T performRequest(Request.Builder builder, String url, Class<T> resultClass,
                                                      boolean parseLocalCache, boolean autoRetry) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new LenientTypeAdapterFactory())
                .registerTypeAdapter(SyncResponse.Params.class, new SyncResponseParamDeserializer())
                .registerTypeAdapter(BaseCreatorItem.class, new CreatorItemDeserializer())
                .create();
        // Checked before any header or url work, so a stopped instance makes no network traffic at
        // all.
        if (isStopPerformingRequests) {
            try {
                // Needs an accessible no-arg constructor; if reflection fails, null is returned
                // instead.
                T response = resultClass.newInstance();
                response.setAdditionalInfoEnum(BaseResponse.AdditionalInfoEnum.RESPONSE_IS_NOT_USEFUL_ANY_MORE);
                return response;
            } catch (IllegalAccessException | InstantiationException ignored) {}
            return null;
        }

        // Global headers go first, then per-instance ones; addRequestHeaders removes a name before
        // adding it, so on a clash the specific value wins.
        HeadersUtil.addRequestHeaders(builder, headersProvider.getHeaders());
        HeadersUtil.addRequestHeaders(builder, specificHeaders);

        try {
            // OkHttp rejects a url it cannot parse with IllegalArgumentException; that case
            // becomes a MALFORMED_URL error response and no call is made.
            builder.url(url);
        } catch (IllegalArgumentException e) {
            try {
                // Built from a string, so the error JSON carries st.code 0.
                T errorResponse = gson.fromJson(new ErrorBuilder(BaseResponse.AdditionalInfoEnum.MALFORMED_URL.toString()).buildError(), resultClass);
                errorResponse.setAdditionalInfoEnum(BaseResponse.AdditionalInfoEnum.MALFORMED_URL);
                return errorResponse;
            } catch (JsonSyntaxException ignored) {}

            return null;
        }

        // Interceptors see the final url and may change the builder before it is built.
        if (!requestInterceptors.isEmpty()) {
            for (RequestInterceptor interceptor : requestInterceptors) {
                interceptor.intercept(url, builder);
            }
        }

        Response response = null;
        T result = null;
        InputStream inputStream = null;
        try {
            BufferedReader reader = null;
            // Blocks the calling thread until the server answers or the client fails.
            response = httpClient.newCall(builder.build()).execute();
            int responseCode = response.code();

            ResponseBody body = response.body();
            // Only a 2xx status with a body is parsed; anything else takes the status-code error
            // branch.
            if (isSuccessful(responseCode) && body != null) {
                inputStream = body.byteStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    result = gson.fromJson(reader, resultClass);
                    // Caching applies only to GET responses whose Operation is present and has a
                    // nonzero cache time.
                    if (responseCache != null && "GET".equals(response.request().method())) {
                        Operation operation = result.getOperation();
                        if (operation != null && operation.getCacheTime() != 0) {
                            // The cache key is the formatted action without the base server url,
                            // with spaces replaced by %20; action "list/%s" with args {"a b"}
                            // gives "list/a%20b". getRequest builds the same key for lookups.
                            String path = getParameters().length == 0 ? getAction() : String.format(getAction(), getParameters());
                            final String cacheKey = path.contains(" ") ? path.replaceAll(" ", "%20") : path;
                            // Effectively-final copy so the lambda can capture it.
                            BaseResponse finalResult = result;
                            executor.submit(() -> responseCache.putResponse(
                                    cacheKey, gson.toJson(finalResult, resultClass),
                                    operation.getCacheTime(), operation.getTimeout()
                            ));
                        }

                        // Each extractor that accepts the response has its items written to the
                        // cache on the executor.
                        if (!itemExtractors.isEmpty()) {
                            for (ItemExtractor itemExtractor : itemExtractors) {
                                if (itemExtractor.canExtract(result)) {
                                    List items = itemExtractor.get(result);
                                    executor.submit(() -> responseCache.putItems(items));
                                }
                            }
                        }
                    }
                    return result;
                } catch (Exception e) {
                    // Any exception from parsing or cache scheduling becomes an error response
                    // carrying the exception message and st.code 0.
                    result = gson.fromJson(new ErrorBuilder(e.getLocalizedMessage()).buildError(), resultClass);
                    if (e instanceof JsonSyntaxException) {
                        // When the validator accepts the reader, the error response is returned at
                        // once, without reporting to the handler and without a retry.
                        if (GsonValidator.getInstance().isValid(reader)) {
                            return result;
                        } else {
                            responseErrorHandler.handleError(ResponseErrorHandler.REQUEST_ERROR);
                            return handleError(builder, resultClass,parseLocalCache, autoRetry, result);
                        }
                    }
                    responseErrorHandler.handleError(ResponseErrorHandler.REQUEST_ERROR);
                    return handleError(builder, resultClass, parseLocalCache, autoRetry, result);
                }
            } else {
                // For a non-2xx status or an empty body, the error text is looked up through
                // backendDataProvider for that status code, and the same code goes to the handler
                // so it can decide on a retry.
                result = gson.fromJson(new ErrorBuilder(responseCode).buildError(), resultClass);
                responseErrorHandler.handleError(responseCode);
                return handleError(builder, resultClass,parseLocalCache, autoRetry, result);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // SSL and timeout failures get their own error text and handler code; any other
            // exception reports REQUEST_ERROR and passes on whatever result holds, possibly null.
            if (e instanceof SSLException) {
                T errorResponse = gson.fromJson(new ErrorBuilder(SSL_ERROR).buildError(), resultClass);
                responseErrorHandler.handleError(ResponseErrorHandler.SSL_ERROR);
                return handleError(builder, resultClass, parseLocalCache, autoRetry, errorResponse);
            } else if (e instanceof SocketTimeoutException) {
                T errorResponse = gson.fromJson(new ErrorBuilder(TIMEOUT_ERROR).buildError(), resultClass);
                responseErrorHandler.handleError(ResponseErrorHandler.TIMEOUT_ERROR);
                return handleError(builder, resultClass, parseLocalCache, autoRetry, errorResponse);
            }

            responseErrorHandler.handleError(ResponseErrorHandler.REQUEST_ERROR);
            return handleError(builder, resultClass, parseLocalCache, autoRetry, result);
        } finally {
            // Runs on every path, including the returns above, so the body is closed and the
            // connection released.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }

    }

    private <T extends BaseResponse> T handleError(Request.Builder builder, Class<T> resultClass,
                                                   boolean parseLocalCache, boolean autoRetry, T result) {
        // Only the handler's verdict decides; when it declines, the error response goes back to
        // the caller unchanged.
        if (responseErrorHandler.isPerformRequest()) {
            return changeServerAndReCall(builder, resultClass,result);
        } else {
            return result;
        }
    }

    private <T extends BaseResponse> T changeServerAndReCall(Request.Builder builder, Class<T> resultClass, T result) {
        // The wait comes from the handler; an interrupt only cuts it short, and the retry still
        // goes ahead.
        long whenPerformInMillis = responseErrorHandler.getWhenPerformInMillis();
        try {
            Thread.sleep(whenPerformInMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String actualUrl = DistributorHandler.Companion.getActualUrl();
        // A null url from the distributor ends retrying, and the error response is returned.
        if(actualUrl != null) {
            // The url is rebuilt through actionString, so it picks up the base server the provider
            // returns now, plus the current parameters.
            String action = actionString(getParameters());
            // Headers are removed because the recursive performRequest adds them to the same
            // builder again.
            HeadersUtil.removeHeaders(builder, headersProvider.getHeaders());
            HeadersUtil.removeHeaders(builder, specificHeaders);
            // Each retry can reach handleError again, so attempts repeat for as long as the
            // handler asks for them and the distributor returns a url.
            return performRequest(builder, action, resultClass);
        } else {
            return result;
        }
    }

    public String actionString(Object... args) {
        return actionString(true, args);
    }

    public String actionString(Boolean isBase, Object... args) {
        String baseServer = getBaseSeverUrl(isBase);
        // isBase is passed on to the provider: the request methods pass true and getRequestString
        // passes false. With base "B", action "items/%d" and args {5}, the result is "Bitems/5".
        String actionOut = baseServer + (args.length == 0 ? getAction() : String.format(getAction(), args));
        return actionOut.contains(" ") ? actionOut.replaceAll(" ", "%20") : actionOut;
    }

    /**
     * Returns the base server url, asking the provider with the flag set to true
     */
    protected String getBaseSeverUrl() {
        return getBaseSeverUrl(true);
    }

    /**
     * Returns the base server url from the provider for the given flag,
     * or the backend data provider's server url if the provider has none
     */
    protected String getBaseSeverUrl(Boolean isBase) {
        String baseServerUrl = baseServerProvider.getBaseServerUrl(isBase);
        return baseServerUrl == null ? backendDataProvider.getServerUrl() : baseServerUrl;
    }

    /**
     * Serves a cached body while it is fresh. When it has expired, it tries the network and falls
     * back to that cached body; with no entry, it does a plain network call.
     */
    protected <T extends BaseResponse> T getRequest(Class<T> resultClass) {

        String action = actionString(getParameters());
        Logger.debug(TAG, "getRequest: " + action);
        Request.Builder builder = new Request.Builder();
        //get results from local cache
        T result = null;
        //If there is any responseCache set
        if (responseCache != null && !forceNetwork) {

            ResponseEntry responseEntry = null;
            try {
                // Same key format that performRequest uses when it stores GET responses.
                String url = getParameters().length == 0 ? getAction() : String.format(getAction(), getParameters());
                final String cacheKey = url.contains(" ") ? url.replaceAll(" ", "%20") : url;
                // Any lookup failure is swallowed and treated as a cache miss.
                responseEntry = responseCache.getResponse(cacheKey);
            } catch (Exception ignored) {}
            //If responseEntry(RE) is not null
            if (responseEntry != null) {
                Logger.debug(TAG, "responseEntry not null");
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new LenientTypeAdapterFactory())
                        .registerTypeAdapter(SyncResponse.Params.class, new SyncResponseParamDeserializer())
                        .registerTypeAdapter(BaseCreatorItem.class, new CreatorItemDeserializer())
                        .create();

                //and if is not expired just parse the data from it
                if ((System.currentTimeMillis() - responseEntry.getInsertTime()) - responseEntry.getCacheTime() <= 0) {
                    Logger.debug(TAG, "responseEntry: is not expired");
                    result = gson.fromJson(responseEntry.getBody(), resultClass);
                    //If not fail parse and result are different than null
                    if (result != null) {
                        // Marks the response as served from the cache.
                        result.getOperation().setFromCache(true);
                    } else {
                        //If gson fail, do full request
                        Logger.debug(TAG, "Perform full network request");
                        result = performRequest(builder, action, resultClass);
                    }
                    return result;
                    //if the RE is expired perform the request and fall back to the cached response if none arrives
                } else {
                    Logger.debug(TAG, "responseEntry: is expired");
                    // Runs the network request synchronously and stores its outcome in the result
                    // field; a null outcome falls back to the cached body below.
                    runGetRequest(builder, action, resultClass);
                    try {
                        if (this.result != null) {
                            Logger.debug(TAG, "Response is received");
                            // Unchecked cast; the field was just filled by performRequest for this
                            // same resultClass.
                            return (T) this.result;
                        } else {
                            Logger.debug(TAG, "Request timeout. Response is not received");
                            result = gson.fromJson(responseEntry.getBody(), resultClass);
                            //If not fail parse and result are different than null
                            if (result != null) {
                                result.getOperation().setFromCache(true);
                                return result;
                            } else {
                                //If gson fail, do full request
                                Logger.debug(TAG, "Perform full network request");
                                return performRequest(builder, action, resultClass);
                            }
                        }
                    } catch (Exception e) {
                        Logger.debug(TAG, "Timeout sleep is interrupted. Response is received");
                        if (this.result != null) {
                            return (T) this.result;
                        }
                    }
                }
            }
        }
        /*If RE is null or the CachedResponse hasn't provided any CachedData
        * we make the real API call and return the result*/
        Logger.debug(TAG, "Perform full network request");
        return performRequest(builder, action, resultClass);
    }

    /**
     * GET with the action's format arguments given at the call; they stand in for getParameters,
     * so the url, the cache key and getRequestString all use them.
     */
    protected <T extends BaseResponse> T getRequest(Class<T> resultClass, Object... args) {
        // Kept on the instance, so later calls without arguments reuse these values.
        this.args = args;
        return getRequest(resultClass);
    }

    private <T extends BaseResponse> void runGetRequest(Request.Builder builder,  String action, Class<T> resultClass) {
        // Stores into the instance field rather than returning, which is how getRequest's expired
        // branch reads the outcome.
        result = performRequest(builder, action, resultClass);
    }

    /**
     * The url is the base plus the raw action, with no format arguments. A non-empty list is sent
     * as multipart/form-data and an empty one as an empty body; any exception, including one from
     * a null list, yields null.
     */
    protected <T extends BaseResponse> T postRequest(Class<T> resultClass, List<? extends NameValuePair> parameters) {
        try {
            String action = getBaseSeverUrl() + getAction();
            RequestBody postParam;
            if (!parameters.isEmpty()) {

                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                for (NameValuePair entry: parameters) {
                    builder.addFormDataPart(entry.getName(), entry.getValue());
                }
                postParam = builder.build();
            } else {
                // OkHttp requires a body for POST, so an empty one is supplied.
                postParam = RequestBody.create(null, new byte[0]);
            }

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.post(postParam);
            return performRequest(requestBuilder, action, resultClass);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    protected <T extends BaseResponse> T deleteRequest(Class<T> resultClass) {
        try {
            // Unlike postRequest, the url is formatted with the current parameters.
            String action = actionString(getParameters());
            RequestBody deleteParam = RequestBody.create(null, new byte[0]);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.delete(deleteParam);
            return performRequest(requestBuilder, action, resultClass);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String getRequestString() {
        // Same path as the request methods, but the base url is asked for with false.
        return actionString(false, getParameters());
    }

    /**
     * 204 gives true, while 199 and 300 give false.
     */
    public static boolean isSuccessful(int responseCode) {
        return responseCode >= 200 && responseCode < 300;
    }

    /**
     * Entry point each subclass implements to run its request.
     */
    public abstract BaseResponse performAction();

    /**
     * Builds the error JSON that performRequest parses into the expected response type when no
     * usable body is available.
     */
    public static class ErrorBuilder {

        private int errorCode;
        private String error;

        private ErrorBuilder(int errorCode) {
            this.errorCode = errorCode;
        }

        private ErrorBuilder(String error) {
            this.error = error;
        }

        public static String getErrorByCode(int errorCode) {
            // Requires setDataProvider to have been called.
            return backendDataProvider.getError(errorCode);
        }

        /**
         * Produces {"error": "<text>", "st": {"code": N}}. ErrorBuilder(404) takes its text from
         * the provider and has code 404; the string constructor leaves the code at 0. The text is
         * inserted as given.
         */
        String buildError(){
            StringBuilder builder = new StringBuilder("{\"error\": \"");
            if (error == null) {
                // Only the int constructor leaves error null, so the provider lookup happens only
                // for status codes.
                error = getErrorByCode(errorCode);
            }

            builder.append(error)
                    .append((char) 34)
                    .append(", ")
                    .append("\"st\": {\"code\": ")
                    .append(errorCode).append("}")
                    .append("}");
            return builder.toString();
        }
    }

    protected boolean isPriorityRequest() {
        // Read once, in the responseErrorHandler field initialiser; subclasses override it to mark
        // their requests as priority.
        return false;
    }

    public Object[] getParameters() {
        // Returns the stored array itself, so a caller's changes to it affect later url building.
        return args;
    }
}
