/*
 * Plays a login exchange without a network call: it logs a request, supplies fixed response
 * headers, status and body through its overrides, and hands a success response to the base class.
 * The overrides turn off the internet check and message encryption and report a 200 status with a
 * text format. Any caller of these methods therefore sees a plain, unencrypted successful reply.
 */
package unnamed;

import android.content.Context;

import th.co.zaltefen.mimo.sdk.api.base.callback.IServiceCallback;
import th.co.zaltefen.mimo.sdk.api.base.data.LoginSession;
import th.co.zaltefen.mimo.sdk.api.base.exception.FungusException;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;

/**
 * Login connection that answers with a canned response instead of calling the server.
 */
public class FakeLoginConnection extends ServiceConnection {

    public FakeLoginConnection(Context context, AppAuthenRequest appRequest, final IServiceCallback<LoginSession, AppAuthenError> callback) {
        super(context, appRequest, callback);
    }

    @Override
    public FakeLoginConnection bindSessionManager(FungusSessionManager s) {
        setSessionManager(s);
        return this;
    }

    @Override
    public void doConnection() {
        // logResponseHeaders is assigned before writeResponseLog runs. A FungusException from any
        // of these steps goes to onExceptionHandler instead of propagating, and onConnectSuccess
        // is then skipped.
        try {
            writeRequestLog();
            logResponseHeaders = getResponseJsonHeaders();
            writeResponseLog();

            onConnectSuccess(ResponseFactory.createSuccessResponse());

        } catch (FungusException e) {
            onExceptionHandler(e);
        }
    }

    @Override
    public String getResponseJsonHeaders() {
        return "{\"Connection\":\"keep-alive\",\"Content-Length\":\"357\",\"Content-Type\":\"text\\/html; charset=utf-8\",\"Date\":\"Mon, 28 Nov 2016 07:30:16 GMT\",\"ETag\":\"Q3e7yLLrU0jKaDMvYEWsGQ\",\"X-Android-Received-Millis\":\"1480318219426\",\"X-Android-Response-Source\":\"NETWORK 200\",\"X-Android-Selected-Protocol\":\"http\\/1.1\",\"X-Android-Sent-Millis\":\"1480318218991\",\"X-Powered-By\":\"Express\",\"x-session-id\":\"pSRFC.ES10.ND.0:59539454\"}";

    }

    @Override
    public int getResponseHttpStatus() {
        return 200;
    }

    @Override
    public String getMessageFormat() {
        return "text";
    }

    @Override
    public boolean isCheckInternet() {
        return false;
    }

    @Override
    public boolean isEncrypeMessage() {
        return false;
    }

    @Override
    public String getResponseBody() {
        // The body is a fixed JSON success payload carrying token, expiry and API-list fields.
        return "{\"developerMessage\":\"Success\",\"resultCode\":\"20000\",\"moreInfo\":\"http://errors.example/scf/20000\",\"accessToken\":\"ACCESS_TOKEN_PLACEHOLDER\",\"expireIn\":\"50008\",\"privateId\":\"ACCESS_TOKEN_PLACEHOLDER\",\"ptsListOfAPI\":[\"AIS Exclusive|C:password,R:no,U:password,D:0,L:token|no\",\"Push Notification|C:password,R:no,U:password,D:no,L:token|yes\"]}";
    }
}
