package net.belbetec.lib.gui.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.AppUser;
import stubs.server.BackendServer;

/** The main screen's toolbar menu button opens the side menu (not the back key), and back closes it. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuButtonTest {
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
    public void menuButtonOpensTheSideMenuAndBackClosesIt() {
        AppUser user = AppUser.fromTheStart();
        user.openSideMenu();
        assertTrue(user.sideMenuOpen());
        assertFalse(user.screen.isFinishing());

        user.screen.onBackPressed();
        user.slide();
        assertFalse(user.sideMenuOpen());
        assertFalse(user.screen.isFinishing());
    }
}
