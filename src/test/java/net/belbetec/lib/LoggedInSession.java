package net.belbetec.lib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import net.belbetec.api.response.Login.LoginInfo;
import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.core.auth.AmsLoginCallback;
import net.belbetec.core.auth.BaseMobileLoginPresenter;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.data.FungusMobileBackendDataState;
import net.belbetec.lib.app.MobileApplication;

/**
 * A logged-in session as the app makes it: the config screen runs against the stand-in backend
 * (distro, /conf/), then the app's AMS login with the catalogue's user, and what the login screen
 * does on success (analytics and user data for a member, notifyLogin).
 */
public final class LoggedInSession {

    public static final String USER = "viewer01";
    public static final String PASS = "viewer01pass";

    private LoggedInSession() {
    }

    public static void login() {
        MobileApplication app = MobileApplication.getApplication();
        start.StartProgram.playDevice();
        Activity config = Robolectric.buildActivity(app.getFactoryClub().getActivityFactory().getConfigActivityClass())
                .setup().get();
        // The config screen finishes itself when done; RESULT_OK is the only result taken as
        // success.
        idleUntil(config::isFinishing);
        assertTrue("config screen finished", shadowOf(config).getResultCode() == Activity.RESULT_OK);

        // The callback runs on another turn of the looper, so it hands the login result over
        // through this reference.
        AtomicReference<LoginInfo> done = new AtomicReference<>();
        new BaseMobileLoginPresenter(new AmsLoginCallback<AmsSessionPreferences>() {
            @Override
            public void onCompleteLogin(LoginInfo info, AmsSessionPreferences prefs, boolean isGuest) {
                FungusMobileBackendDataState state = new FungusMobileBackendDataState();
                state.setClasses(info.getClasses());
                state.setOffers(info.getOffers());
                state.setProducts(info.getProducts());
                state.setOperatorId(info.getOperatorId());
                state.setGuestUser(isGuest);
                state.setPreview(info.getPreview());
                app.initializeAnalytics(isGuest);
                app.notifyLogin(state);
                done.set(info);
            }

            @Override
            public void onAmsError(int errorCode) {
                // A login error fails the test at once instead of leaving the wait below to time
                // out.
                throw new AssertionError("login error " + errorCode);
            }

            @Override
            public void onTrackError(String message, BaseResponse error) {
            }
        }, true).login(USER, PASS, false);
        idleUntil(() -> done.get() != null);
        assertNotNull(app.getServiceLocator().getUserData());
    }

    /** Runs the main looper (and lets background work answer) until the condition holds, at most 20 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // The 20 s deadline is wall-clock time. Each round moves the main looper on 100 ms and
        // sleeps 50 ms of real time so background threads can answer.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before any idling, so one that already holds returns at
            // once.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the screen shows the text; fails with what it shows. */
    public static void waitForText(Activity activity, String text) {
        long end = System.currentTimeMillis() + 20_000;
        while (!texts(activity).contains(text)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ":\n" + texts(activity));
            }
            settle(100);
        }
    }

    /** What the stand-in answers to a GET of the path (such as what it received or tracked). */
    public static byte[] fromStandIn(String path) {
        try (InputStream in = new URL("http://127.0.0.1:18080" + path).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Lets the screen work for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Wall-clock bound, so settle(2000) takes at least 2 s of real time.
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The texts the screen shows (visible text views), one a line. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts the view shows (visible text views), one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only VISIBLE views count, and nothing inside an invisible or gone group; texts come
        // depth-first, parent before children.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
