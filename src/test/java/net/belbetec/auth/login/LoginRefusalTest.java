package net.belbetec.auth.login;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.belbetec.lib.LoggedInSession;
import start.StartProgram;
import stubs.server.BackendServer;

/**
 * "Log in" on the start's login choice: the sign-in library's licence check refuses (no key), and
 * the app shows the refusal on the first try and on every try the refusal's OK starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRefusalTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer().start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void everyTryShowsTheRefusal() {
        System.setProperty("start.clicks", "loginButton");
        StartProgram program = new StartProgram();
        program.run();
        assertTrue(String.valueOf(program.lastActivity), program.lastActivity instanceof MobileFungusLoginActivity);

        Dialog refusal = ShadowDialog.getLatestDialog();
        for (int tries = 0; tries < 2; tries++) {
            assertTrue(refusal.isShowing() && texts(refusal.getWindow().getDecorView()).contains("Sign-in failed."));
            refusal.findViewById(android.R.id.button1).performClick();
            Dialog pressed = refusal;
            LoggedInSession.idleUntil(() -> ShadowDialog.getLatestDialog() != pressed && ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Sign-in failed."));
            refusal = ShadowDialog.getLatestDialog();
        }
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
