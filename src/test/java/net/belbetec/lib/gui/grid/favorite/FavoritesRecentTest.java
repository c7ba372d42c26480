package net.belbetec.lib.gui.grid.favorite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.grid.recent.RecentActivity;
import net.belbetec.userdata.UserData;
import stubs.server.BackendServer;

/**
 * The favourites and recent screens, opened as the account screen opens them, list what the user
 * stored on the backend: an item added to favourites, an item watched.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesRecentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(BackendServer.DEFAULT_PORT);
        LoggedInSession.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void storedFavouriteAndRecentAreListed() {
        // as the movie info screen stores them
        UserData userData = MobileApplication.getApplication().getServiceLocator().getUserData();
        userData.addToFavorites(2L, "item_mov_vod", "mov-river");
        userData.addToRecent(3L, "mov-stars");
        LoggedInSession.settle(1000);

        Activity from = Robolectric.buildActivity(LoggedInSession.Host.class).setup().get();
        FavoritesActivity.start(from);
        LoggedInSession.waitForText(open(from, FavoritesActivity.getStartClass()), "The Long River");
        RecentActivity.start(from);
        LoggedInSession.waitForText(open(from, RecentActivity.getStartClass()), "Stars Above Town");
    }

    /** Creates the screen that was started, from the intent the app built. */
    @SuppressWarnings("unchecked")
    private static Activity open(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity((Class<? extends Activity>) expected, intent).setup().get();
    }
}
