/*
 * Shared frame for the gateway calls. Subclasses supply only a service id, a parser and two error
 * factories; this class picks the environment, sets the headers and routes the results. The base
 * service's connect hooks lead here: a start posts onServiceStart, a connection failure becomes a
 * 90007 exception, and a finished exchange is judged by its HTTP status before parsing. Every
 * outcome goes through post, so callbacks run on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.io.Serializable;
import java.util.HashMap;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.base.callback.IServiceCallback;
import th.co.zaltefen.mimo.sdk.api.base.constance.FungusCode;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;
import th.co.zaltefen.mimo.sdk.api.base.properties.ServiceProperties;
import th.co.zaltefen.mimo.sdk.api.base.service.FungusBaseService;

/**
 * One JSON call to the gateway: the service id picks its endpoint profile, the answer (2xx) is
 * parsed into T, anything else becomes R. Results reach the callback on the main thread.
 */
public abstract class BaseCall<T extends Serializable, R extends Serializable> extends FungusBaseService {

    protected final IServiceCallback<T, R> callback;
    /**
     * Bound to the main looper, so posted callbacks run there whatever thread the base service
     * calls from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected BaseCall(Context context, IServiceCallback<T, R> callback) {
        super(context);
        this.callback = callback;
    }

    /** Called while the super constructor runs: must not read fields. */
    protected abstract int getServiceId();

    protected abstract T parseResponse(String body) throws JSONException, FungusException;

    protected abstract R createError(String body);

    protected abstract R createError(FungusException e);

    @Override
    protected ServiceProperties getServicePropertiesProduction() {
        // All four environments pass the same subclass id, so a call class chooses its endpoint
        // only through getServiceId.
        return ServicePropertiesBase.production(getServiceId(), getFungusParameter());
    }

    @Override
    protected ServiceProperties getServicePropertiesIot() {
        return ServicePropertiesBase.iot(getServiceId(), getFungusParameter());
    }

    @Override
    protected ServiceProperties getServicePropertiesTest() {
        return ServicePropertiesBase.test(getServiceId(), getFungusParameter());
    }

    @Override
    protected ServiceProperties getServicePropertiesInternal() {
        return ServicePropertiesBase.internal(getServiceId(), getFungusParameter());
    }

    @Override
    protected void validateServiceParams() throws FungusException {
    }

    @Override
    protected HashMap<String, String> getRequestHeader() throws FungusException {
        HashMap<String, String> headers = new HashMap<>();
        // The content type comes from the connection profile of the current environment.
        // getCommandId is also the value AuthenDataCall writes into its JSON body.
        headers.put("Content-Type", getConnectionProperties().contentType);
        headers.put("x-command-id", getCommandId());
        return headers;
    }

    @Override
    public void onConnectStart() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onServiceStart();
            }
        });
    }

    @Override
    public void onConnectSuccess(String response) {
        onSuccessHandler(response);
    }

    @Override
    public void onConnectFail(String message) {
        onErrorHandler(message);
    }

    @Override
    protected void onErrorHandler(String errorMsg) {
        Debugger.logE(getServiceName(), "Connection failed: " + errorMsg);
        // A null message becomes empty text, so the wrapped exception always has a detail string.
        deliverError(createError(new FungusException(FungusCode.ERROR_CODE_90007, "", errorMsg == null ? "" : errorMsg)));
    }

    @Override
    protected void onExceptionHandler(FungusException exception) {
        deliverError(createError(exception));
    }

    @Override
    protected void onSuccessHandler(String response) {
        try {
            // The body and status come from the base service, not from the response argument,
            // which is not used here.
            String body = getResponseBody();
            int status = getResponseHttpStatus();
            // Only statuses from 200 to 299 are parsed. A 204 still reaches parseResponse, while a
            // 404 or 500 hands the raw body to createError.
            if (status < 200 || status >= 300) {
                deliverError(createError(body));
                return;
            }
            final T result = parseResponse(body);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onServiceSuccess(result);
                }
            });
        } catch (FungusException e) {
            // Parse failures end as errors, so a bad body reaches onServiceError instead of being
            // thrown to the caller. A JSONException loses its message and carries code 90014
            // instead.
            onExceptionHandler(e);
        } catch (JSONException e) {
            onExceptionHandler(new FungusException(FungusCode.ERROR_CODE_90014));
        }
    }

    protected void deliverError(final R error) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onServiceError(error);
            }
        });
    }

    private void post(Runnable runnable) {
        // On the main thread the runnable runs at once, before post returns; on any other thread
        // it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else mainHandler.post(runnable);
    }

    /**
     * The return type is BaseCall, so methods that only a subclass has cannot follow this in a
     * chain.
     */
    public BaseCall<T, R> withSessionManager(FungusSessionManager sessionManager) {
        setSessionManager(sessionManager);
        return this;
    }
}
