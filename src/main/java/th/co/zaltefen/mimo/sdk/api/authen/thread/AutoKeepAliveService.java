/*
 * Keeps a login session alive by sending a keep-alive request shortly before the session expires,
 * and rescheduling after each success. Starting the service calls startKeepAlive, which posts a
 * runnable on a static Handler. When the runnable fires, requestKeepAlive checks the token and
 * expiry, then sends a KeepAliveClient request whose callback either restarts the schedule or ends
 * it. The static handler and runnable pair is the shared state: both non-null means a schedule
 * exists, and stopKeepAlive clears both so a new one can be started.
 */
package th.co.zaltefen.mimo.sdk.api.authen.thread;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.Serializable;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.authen.client.KeepAliveParameters;
import th.co.zaltefen.mimo.sdk.api.authen.client.KeepAliveSuccess;
import th.co.zaltefen.mimo.sdk.api.authen.client.OnCallbackAuthen;
import th.co.zaltefen.mimo.sdk.api.authen.client.ResponseStatus;
import th.co.zaltefen.mimo.sdk.api.base.configuration.FungusConfig;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;
import th.co.zaltefen.mimo.sdk.api.base.utils.FungusUtilities;

import unnamed.KeepAliveClient;

public class AutoKeepAliveService extends Service {

    /**
     * Static so that the static stopKeepAlive can reach the pending schedule without a service
     * instance.
     */
    private static Handler handler;
    private static Runnable runnable;

    /**
     * Removes the pending runnable and nulls both fields. If nothing is scheduled, it only logs
     * and returns.
     */
    public static void stopKeepAlive() {
        if (handler == null || runnable == null) {
            Debugger.logE("No need to stop heart beat.");
            return;
        }
        handler.removeCallbacks(runnable);
        runnable = null;
        handler = null;
        Debugger.logE(FungusConfig.TAG_FUNGUS, "Stop Keep-Alive.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent i, int flags, int startId) {

        Debugger.log(AutoKeepAliveService.class.getSimpleName(), "Start AutoKeepAliveService !!");
        startKeepAlive(this);
        // START_NOT_STICKY means the system does not recreate the service after killing it, so the
        // schedule is not restored on its own.
        return START_NOT_STICKY;
    }

    private FungusSessionManager getSessionManager() {
        return FungusSessionManager.getInstance();
    }

    private void requestKeepAlive(final Context context) {

        final String privateId = getSessionManager().getLoginSession().getPrivateId();
        final String accessToken = getSessionManager().getLoginSession().getAccessToken();

        Debugger.log(AutoKeepAliveService.class.getSimpleName(), "Request keep-alive \nprivateId: " + privateId);

        // An empty token or a past expiry time ends the cycle without sending a request.
        if (accessToken.isEmpty() || isAccessTokenExpired()) {
            stopKeepAlive();
            return;
        }

        KeepAliveParameters params = new KeepAliveParameters(accessToken, privateId);
        KeepAliveClient client = new KeepAliveClient(context, params, new OnCallbackAuthen() {

            @Override
            public void onError(Serializable param) {
                onKeepAliveFailure((ResponseStatus) param);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Serializable param) {
                onKeepAliveSuccess((KeepAliveSuccess) param);
            }

            public void onKeepAliveSuccess(KeepAliveSuccess response) {
                Log.i(FungusConfig.TAG_FUNGUS, "Auto Keep-Alive succeeded.");
                // Both fields are still set after the runnable has run, and startKeepAlive returns
                // early while they are. Clearing them first is what lets the next cycle be
                // scheduled.
                stopKeepAlive();
                startKeepAlive(context);
            }

            public void onKeepAliveFailure(ResponseStatus response) {
                Debugger.logE(FungusConfig.TAG_FUNGUS, "Auto Keep-Alive failed.");
                // Failure clears the schedule and does not retry, so keep-alive stays off until
                // startKeepAlive is called again.
                stopKeepAlive();
            }
        });
        client.start();
    }

    private boolean isAccessTokenExpired() {
        long now = System.currentTimeMillis();
        // The stored login timestamp is compared as an expiry time in milliseconds; the token
        // counts as expired only when that time is strictly before now.
        long expireTime = getSessionManager().getApiGwData().getLastLoginTimeStamp();
        boolean isExpired = (expireTime < now) ? true : false;
        Debugger.log(AutoKeepAliveService.class.getSimpleName(), "Current Time: " + FungusUtilities.getFungusTimeFormat(now));
        Debugger.log(AutoKeepAliveService.class.getSimpleName(), "Expire Time: " + FungusUtilities.getFungusTimeFormat(expireTime));
        // Integer division truncates, so 90,500 ms remaining is logged as 90 seconds.
        Debugger.log(AutoKeepAliveService.class.getSimpleName(), "Remain Time: " + ((expireTime - now) / 1000) + "(sec.)");
        Debugger.log(AutoKeepAliveService.class.getSimpleName(), "isAccessToeknExpired: " + isExpired);
        return isExpired;
    }

    public void startKeepAlive(final Context context) {

        // expireIn is taken as seconds. For example, 3600 gives a delay of (3600 - 5) * 1000 =
        // 3,595,000 ms.
        int sec = getSessionManager().getLoginSession().getExpireIn();

        // Prevents a second overlapping schedule while one is pending.
        if (handler != null && runnable != null) {
            Debugger.logE("Keep-Alive existed.");
            return;
        }

        // A Handler built with no arguments binds to the calling thread's Looper, so the runnable
        // runs on that thread.
        handler = new Handler();

        runnable = new Runnable() {

            @Override
            public void run() {
                requestKeepAlive(context);

            }

        };

        // Fire five seconds before the session expires
        handler.postDelayed(runnable, (sec - 5) * 1000);
        Debugger.logE(FungusConfig.TAG_FUNGUS, "Start Keep-Alive.");
    }
}
