package net.belbetec.auth.pdpa;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import stubs.server.BackendServer;

/**
 * A member who signed in before (the app's account login with the catalogue's user) and has not
 * agreed to the documents yet: started from the launcher, the login screen asks for consent, and
 * Accept (both documents at once) leads to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberConsentTest {
    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void memberAcceptsAndReachesTheMainScreen() {
        // The login comes first, so the start from the launcher finds a member who has already
        // signed in.
        LoggedInSession.login();
        AppUser user = AppUser.fromTheStart();
        // The main screen's title; the test goes on only once it shows.
        LoggedInSession.waitForText(user.screen, "City News 24");
        // a member's menu offers no login
        user.openSideMenu();
        // The menu has to be open, or the absent "Log in" below would prove nothing.
        assertTrue(user.sideMenuOpen());
        assertTrue(!LoggedInSession.texts(user.screen).contains("Log in"));
    }
}
