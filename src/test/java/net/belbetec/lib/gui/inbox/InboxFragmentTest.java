/*
 * Drives the inbox as a member would: log in, start the app, open the side menu's Inbox row, then
 * press one message and check the screen it opens.
 */
package net.belbetec.lib.gui.inbox;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import stubs.server.BackendServer;

/**
 * The side menu's Inbox lists the member's messages from the backend; a pressed message opens its
 * details screen with its text.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxFragmentTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void messagesListedAndOpened() {
        LoggedInSession.login();
        AppUser user = AppUser.fromTheStart();
        user.openSideMenu();
        user.pressRow("Inbox");
        // Waiting on a listed title means the press below runs only once the backend's messages
        // are shown.
        LoggedInSession.waitForText(user.screen, "New series");

        user.press("Welcome");
        Activity details = user.next();
        // Checks the exact class, not instanceof, against the class the details screen names as
        // its start class.
        assertEquals(MessageDetailsActivity.getStartClass(), details.getClass());
        LoggedInSession.waitForText(details, "Welcome");
        LoggedInSession.waitForText(details, "Your favourites and recent items are kept for you.");
    }
}
