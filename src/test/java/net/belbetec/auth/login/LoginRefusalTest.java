package net.belbetec.auth.login;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Rule;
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
    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void everyTryShowsTheRefusal() {
        // Set before the program is made and run; it names the button the start clicks.
        System.setProperty("start.clicks", "loginButton");
        StartProgram program = new StartProgram();
        program.run();
        assertTrue(String.valueOf(program.lastActivity), program.lastActivity instanceof MobileFungusLoginActivity);

        Dialog refusal = ShadowDialog.getLatestDialog();
        // Two presses of OK: the first refusal and the one each press brings back are checked, and
        // the last is awaited.
        for (int tries = 0; tries < 2; tries++) {
            assertTrue(refusal.isShowing() && LoggedInSession.texts(refusal.getWindow().getDecorView()).contains("Sign-in failed."));
            refusal.findViewById(android.R.id.button1).performClick();
            // The pressed dialog can still be the latest one, so the wait is for a different
            // dialog that is showing.
            Dialog pressed = refusal;
            LoggedInSession.idleUntil(() -> ShadowDialog.getLatestDialog() != pressed && ShadowDialog.getLatestDialog().isShowing()
                    && LoggedInSession.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Sign-in failed."));
            refusal = ShadowDialog.getLatestDialog();
        }
    }
}
