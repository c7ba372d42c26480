package net.belbetec.lib.player.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.api.response.common.Item;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.app.AppRouter;
import net.belbetec.lib.gui.ScreenTestHost;
import stubs.server.BackendServer;

/**
 * A movie, opened as the app routes a movie item, shows its details from /get_item/ and the
 * related titles from /related/ (titles sharing a genre).
 */
@RunWith(RobolectricTestRunner.class)
public class MovieInfoActivityTest {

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
    public void movieShowsDetailsAndRelated() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Item movie = new Gson().fromJson("{\"id\":\"mov-stars\",\"itype\":\"item_mov_vod\",\"title\":\"Stars Above Town\"}", Item.class);
        new AppRouter(from).open(movie, null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MovieInfoActivity.class.getName(), intent.getComponent().getClassName());

        // family titles: The Secret Garden Path; comedy has no other title
        ScreenTestHost.open(intent, "Stars Above Town", "Two friends build a telescope on a roof.", "The Secret Garden Path");
    }
}
