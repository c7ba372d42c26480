package net.belbetec.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.belbetec.ais.fungus.lib.R;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.mobile.fungus.login.andromeda.AndromedaHelper;
import net.belbetec.lib.mobile.fungus.login.andromeda.AndromedaRequestParam;
import start.StartProgram;
import stubs.server.BackendServer;

/**
 * "Log in" on the start's login choice: the sign-in library's licence check refuses (no key), and
 * the app shows the refusal on the first try and on every try the refusal's OK starts. The login's
 * contact lookup for an FBB number, which the stand-in answers without a number, gives an empty number.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRefusalTest {
    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void everyTryShowsTheRefusal() {
        System.setProperty("start.clicks", "loginButton");
        StartProgram program = new StartProgram();
        program.run();
        assertTrue(String.valueOf(program.lastActivity), program.lastActivity instanceof MobileFungusLoginActivity);

        Dialog refusal = ShadowDialog.getLatestDialog();
        for (int tries = 0; tries < 2; tries++) {
            assertTrue(refusal.isShowing() && LoggedInSession.texts(refusal.getWindow().getDecorView()).contains("Sign-in failed."));
            refusal.findViewById(android.R.id.button1).performClick();
            Dialog pressed = refusal;
            LoggedInSession.idleUntil(() -> ShadowDialog.getLatestDialog() != pressed && ShadowDialog.getLatestDialog().isShowing()
                    && LoggedInSession.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Sign-in failed."));
            refusal = ShadowDialog.getLatestDialog();
        }

        AndromedaRequestParam param = new AndromedaRequestParam();
        param.setAccessToken("token");
        param.setInternetNumber("8800000001");
        param.setAndromedaApiUrl(program.lastActivity.getString(R.string.andromeda_api));
        assertEquals("", new AndromedaHelper().loadContactNumber(param).blockingGet());
    }
}
