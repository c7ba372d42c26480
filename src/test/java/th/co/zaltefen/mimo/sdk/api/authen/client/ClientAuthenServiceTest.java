/*
 * Robolectric tests drive the sign-in service against real shared preferences and the main looper.
 * Each test starts from a cleared session manager bound to a fresh activity. Teardown stops the
 * keep-alive and clears the manager again, so no scheduled task or session carries over into the
 * next test. storeSession persists a login result the way the SDK stores one, then shifts the
 * login timestamp so the session is live or already past. Callbacks are awaited by draining the
 * main looper and waiting on a latch in turn, so work posted to the main thread can run.
 */
package th.co.zaltefen.mimo.sdk.api.authen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import th.co.zaltefen.mimo.sdk.api.authen.thread.AutoKeepAliveService;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusDataManager;
import th.co.zaltefen.mimo.sdk.api.base.manager.FungusSessionManager;
import th.co.zaltefen.mimo.sdk.api.base.data.FungusParameter;
import th.co.zaltefen.mimo.sdk.api.base.utils.FungusUtilities;
import unnamed.ServicePropertiesBase;
import unnamed.ServicePropertiesRouter;

/**
 * The sign-in SDK's jobs on this build: a login attempt ends at the licence (live key) check,
 * the keep-alive is scheduled before the session expires, and logout clears the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientAuthenServiceTest {

    /**
     * Built fresh for each test and used as the Context for every SDK call and preference read.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing before setContext drops any session a previous test left in the singleton, so
        // the context is bound to a blank manager.
        FungusSessionManager.getInstance().clearInstance();
        FungusSessionManager.getInstance().setContext(activity);
    }

    @After
    public void tearDown() {
        AutoKeepAliveService.stopKeepAlive();
        FungusSessionManager.getInstance().clearInstance();
    }

    /** A session stored as the SDK stores a login: token, private id, expiry (s) and its end. */
    private void storeSession(String privateId, int expireIn, long expiryOffsetMs) throws Exception {
        // expireIn is stored as a string and ptsListOfAPI as the JSON text "[]", not as a number
        // or array.
        String json = new org.json.JSONObject().put("resultCode", "20000").put("developerMessage", "Success")
                .put("accessToken", "token-1").put("privateId", privateId).put("expireIn", String.valueOf(expireIn))
                .put("ptsListOfAPI", "[]").toString();
        FungusDataManager.saveUserData(activity, json);
        FungusSessionManager manager = FungusSessionManager.getInstance().setContext(activity);
        // The timestamp is now plus the offset: 60_000 puts it a minute ahead, and -1_000 one
        // second behind.
        manager.getApiGwData().setLastLoginTimeStamp(System.currentTimeMillis() + expiryOffsetMs);
        FungusDataManager.saveApiGwData(activity, manager.getApiGwData());
        // Confirms the manager reads the saved token back, so a failed save shows up here and not
        // in a later assertion.
        assertEquals("token-1", manager.getLoginSession().getAccessToken());
    }

    private static <T> T await(CountDownLatch latch, AtomicReference<T> result) throws InterruptedException {
        // At most 100 rounds of idling the main looper and then waiting 50 ms, about 5 s in all,
        // ending early once the latch reaches zero.
        for (int i = 0; i < 100 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("callback not called", 0, latch.getCount());
        // May be null if the callback that fired does not set the reference, which the caller's
        // assertions then catch.
        return result.get();
    }

    @Test
    public void loginEndsAtLicenceCheckWithoutLiveKey() throws Exception {
        // Precondition: no live key is present, so login cannot get past the licence check.
        assertEquals(null, FungusUtilities.getLiveKey(activity));
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<ResponseStatus> error = new AtomicReference<>();
        ClientAuthenService.login(activity, new OnCallbackAuthen<AppAuthenResponse, ResponseStatus>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(AppAuthenResponse response) {
                latch.countDown();
            }

            @Override
            public void onError(ResponseStatus status) {
                // onSuccess counts down without setting the reference, so a success makes await
                // return null and fails assertNotNull.
                error.set(status);
                latch.countDown();
            }
        });
        ResponseStatus status = await(latch, error);
        assertNotNull("login must not succeed", status);
        assertEquals("90002", status.getResultCode());
    }

    @Test
    public void signInProfilesUseHttpsUnlessTheConfiguredUrlNamesHttp() {
        FungusParameter parameter = new FungusParameter();
        // Five app names times three services, each checked through three profile lookups: 45
        // cases, all expected to use SSL.
        int[] services = {ServicePropertiesBase.WEBVIEW_LOGIN, ServicePropertiesBase.KEEP_ALIVE, ServicePropertiesBase.LOGOUT};
        for (String app : new String[]{"vimmiottapp", "mobileapp", "Rocket", "vimmisettopbox", "SmartHome"}) {
            parameter.setPartnerAppName(app);
            for (int service : services) {
                assertTrue(app + " " + service, ServicePropertiesBase.production(service, parameter).isSsl);
                assertTrue(app + " " + service, ServicePropertiesRouter.selectByAppName(service, app).isSsl);
                assertTrue(app + " " + service, ServicePropertiesRouter.selectMigrated(service, app).isSsl);
            }
        }
        // an address in the configuration keeps its scheme, as the stand-in's http
        parameter.setLoginUrl("http://127.0.0.1:18080/sdk/login");
        // A configured login URL with an http scheme turns off SSL for the webview login profile.
        assertFalse(ServicePropertiesBase.production(ServicePropertiesBase.WEBVIEW_LOGIN, parameter).isSsl);
        parameter.setApiUrl("http://127.0.0.1:18080/sdk/api");
        // Likewise, an http API URL turns off SSL for the keep-alive profile.
        assertFalse(ServicePropertiesBase.production(ServicePropertiesBase.KEEP_ALIVE, parameter).isSsl);
    }

    @Test
    public void keepAliveIsScheduledBeforeExpiryAndStopsWhenItFails() throws Exception {
        storeSession("pid-1", 60, 60_000);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Read before the service starts, because the looper's scheduled times are on this uptime
        // clock.
        long now = android.os.SystemClock.uptimeMillis();

        // Runs onCreate and then onStartCommand with flags 0 and start id 1, which schedules the
        // first keep-alive.
        Robolectric.buildService(AutoKeepAliveService.class).create().startCommand(0, 1);

        // fires 5 s before the session's 60 s run out
        assertEquals(Duration.ofMillis(now + 55_000), looper.getNextScheduledTaskTime());

        // the keep-alive call itself ends at the licence check, which stops the cycle
        looper.idleFor(Duration.ofSeconds(55));
        // Repeated idling lets tasks posted by earlier tasks run too; Duration.ZERO then means
        // nothing is left scheduled.
        for (int i = 0; i < 20; i++) looper.idle();
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    @Test
    public void logoutWithExpiredTokenClearsSessionLocally() throws Exception {
        // The login timestamp is one second in the past, yet the test expects logout to succeed
        // with code 20000.
        storeSession("pid-1", 60, -1_000);
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<LogoutResponse> result = new AtomicReference<>();
        ClientAuthenService.logout(activity, new LogoutParameters("pid-1"), new OnCallbackAuthen<LogoutResponse, ResponseStatus>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(LogoutResponse response) {
                result.set(response);
                latch.countDown();
            }

            @Override
            public void onError(ResponseStatus status) {
                latch.countDown();
            }
        });
        LogoutResponse response = await(latch, result);
        assertNotNull(response);
        assertEquals("20000", response.getResultCode());
        // the stored session is gone: the shared manager now finds no token
        assertTrue(activity.getSharedPreferences("userdata", Context.MODE_PRIVATE).getAll().isEmpty());
        FungusSessionManager manager = FungusSessionManager.getInstance().setContext(activity);
        // A fresh manager reports an empty string, not null, for the missing token.
        assertTrue(manager.getLoginSession().getAccessToken().isEmpty());
    }

    @Test
    public void logoutOfAnotherPrivateIdIsRefused() throws Exception {
        // The stored session belongs to pid-1, while the logout below asks for pid-2.
        storeSession("pid-1", 60, 60_000);
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<ResponseStatus> error = new AtomicReference<>();
        ClientAuthenService.logout(activity, new LogoutParameters("pid-2"), new OnCallbackAuthen<LogoutResponse, ResponseStatus>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(LogoutResponse response) {
                latch.countDown();
            }

            @Override
            public void onError(ResponseStatus status) {
                error.set(status);
                latch.countDown();
            }
        });
        // A refusal must come through onError with code 90004.
        assertEquals("90004", await(latch, error).getResultCode());
        // The stored session survives the refused logout with its token unchanged.
        assertEquals("token-1", FungusSessionManager.getInstance().getLoginSession().getAccessToken());
    }
}
