package net.belbetec.lib.gui.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.AppUser;
import stubs.server.BackendServer;

/** The main screen's toolbar menu button opens the side menu (not the back key), and back closes it. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuButtonTest {
    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void menuButtonOpensTheSideMenuAndBackClosesIt() {
        AppUser user = AppUser.fromTheStart();
        user.openSideMenu();
        assertTrue(user.sideMenuOpen());
        // Opening the menu leaves the main screen running.
        assertFalse(user.screen.isFinishing());

        // Back with the menu open closes the menu instead of finishing the screen.
        user.screen.onBackPressed();
        // Lets the drawer's slide finish before its state is read.
        user.slide();
        assertFalse(user.sideMenuOpen());
        assertFalse(user.screen.isFinishing());
    }
}
