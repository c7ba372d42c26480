/*
 * Runs the web login step and turns its outcome into at most one success or error callback on the
 * main thread. The base web-view service opens the page with the request's values as the query
 * string, and the page sends its JSON result to onLoginResult. A page result, a connection result,
 * a web-view error and an exception all end in onSuccessHandler or deliverError. Both post to the
 * main thread, where the finished flag lets only the first outcome reach the callback and drops
 * any later one.
 */
package unnamed;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.base.callback.IServiceCallback;
import th.co.zaltefen.mimo.sdk.api.base.constance.FungusCode;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;
import th.co.zaltefen.mimo.sdk.api.base.properties.ServiceProperties;
import th.co.zaltefen.mimo.sdk.api.base.service.FungusBaseWebviewService;

/**
 * The web (B2C) login step: opens the login page in a web view over the activity; the page hands
 * its result (resultCode, url, code, state, app) to the "clientNative" script interface.
 */
public class ActivityCall extends FungusBaseWebviewService {

    private final ActivityRequest request;
    private final IServiceCallback<ActivityResponse, ActivityError> callback;
    /**
     * Bound to the main looper, so a runnable queued through post runs on the main thread whatever
     * thread queued it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first delivered outcome. It is read and written only inside runnables given to
     * post, which run on the main thread, so no lock is used.
     */
    private boolean finished = false;

    public ActivityCall(Activity activity, ActivityRequest request, IServiceCallback<ActivityResponse, ActivityError> callback) {
        super(activity);
        this.request = request;
        this.callback = callback;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ActivityCall withSessionManager(FungusSessionManager sessionManager) {
        setSessionManager(sessionManager);
        return this;
    }

    @Override
    protected ServiceProperties getServicePropertiesProduction() {
        // All four environments use the same WEBVIEW_LOGIN id; only the environment profile
        // differs between them.
        return ServicePropertiesBase.production(ServicePropertiesBase.WEBVIEW_LOGIN, getFungusParameter());
    }

    @Override
    protected ServiceProperties getServicePropertiesIot() {
        return ServicePropertiesBase.iot(ServicePropertiesBase.WEBVIEW_LOGIN, getFungusParameter());
    }

    @Override
    protected ServiceProperties getServicePropertiesTest() {
        return ServicePropertiesBase.test(ServicePropertiesBase.WEBVIEW_LOGIN, getFungusParameter());
    }

    @Override
    protected ServiceProperties getServicePropertiesInternal() {
        return ServicePropertiesBase.internal(ServicePropertiesBase.WEBVIEW_LOGIN, getFungusParameter());
    }

    @Override
    protected void validateServiceParams() throws FungusException {
    }

    @Override
    protected String getRequestData() throws JSONException, FungusException {
        // Sends the same text that getQueryString builds.
        return getQueryString();
    }

    /** The request's values, url-encoded, after a '?' (empty when there are none). */
    @Override
    protected String getQueryString() {
        // Each entry adds '?' while the builder is still empty and '&' after that. For example,
        // clientId=a then loginType=b gives ?clientId=a&loginType=b, each value going through
        // getQueryStringValue.
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : request.getValues().entrySet()) {
            query.append(query.length() == 0 ? "?" : "&").append(entry.getKey()).append('=')
                    .append(getQueryStringValue(entry.getValue()));
        }
        return query.toString();
    }

    @Override
    protected HashMap<String, String> getRequestHeader() throws FungusException {
        // No extra headers are sent with the page load.
        return new HashMap<>();
    }

    @Override
    protected WebAppInterface getWebAppInterface() {
        return new LoginResultInterface();
    }

    /** Called by the login page with its result as JSON. */
    public class LoginResultInterface extends WebAppInterface {
        @JavascriptInterface
        public void onLoginResult(String result) {
            // Logs the raw result and closes the web view before parsing, so the page is closed
            // even when the result turns out to be an error.
            writeCallbackLog(result);
            closeWebView();
            onSuccessHandler(result);
        }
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
    protected void onStart() {
        Debugger.log(getServiceName(), "Login page opened.");
    }

    @Override
    protected void onWebviewError(FungusException e) {
        closeWebView();
        onExceptionHandler(e);
    }

    @Override
    protected void onSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (getConnectionProperties().isBypassSsl) handlerSslIot(handler, error);
        else showDialogSslError(handler, error);
    }

    @Override
    protected void onPageFinished() {
    }

    @Override
    protected void onPageError() {
        Debugger.logE(getServiceName(), "Login page failed to load.");
    }

    @Override
    protected void onErrorHandler(String errorMsg) {
        // A null message becomes empty text, so the exception always has a detail string; BaseCall
        // uses the same code for connection failures.
        onExceptionHandler(new FungusException(FungusCode.ERROR_CODE_90007, "", errorMsg == null ? "" : errorMsg));
    }

    /** A result other than 20000 is the page's error. */
    @Override
    protected void onSuccessHandler(String response) {
        try {
            // Parsing can throw FungusException, which is passed on as it is, or JSONException,
            // which becomes the 90014 error.
            final ActivityResponse result = new ActivityResponse(response);
            // Any resultCode other than the success code sends the whole JSON to ActivityError
            // instead of the success path.
            if (!FungusCode.SUCCESS_CODE_20000.getCode().equals(result.getResultCode())) {
                deliverError(new ActivityError(response));
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // A second outcome is dropped here, for example a late page call that arrives
                    // after an error was delivered.
                    if (finished) return;
                    finished = true;
                    callback.onServiceSuccess(result);
                }
            });
        } catch (FungusException e) {
            onExceptionHandler(e);
        } catch (JSONException e) {
            onExceptionHandler(new FungusException(FungusCode.ERROR_CODE_90014));
        }
    }

    @Override
    protected void onExceptionHandler(FungusException exception) {
        deliverError(new ActivityError(exception));
    }

    private void deliverError(final ActivityError error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (finished) return;
                finished = true;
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
}
