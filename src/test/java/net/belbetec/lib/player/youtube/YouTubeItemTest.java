package net.belbetec.lib.player.youtube;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.api.request.VoD.ItemCardDA;
import net.belbetec.lib.R;
import net.belbetec.lib.app.AppRouter;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.LoggedInSession;
import stubs.server.BackendServer;

/**
 * A YouTube item (player "youtube") opens the YouTube screen with the video that /play/ names,
 * when the config lets YouTube play.
 */
@RunWith(RobolectricTestRunner.class)
public class YouTubeItemTest {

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
    public void youTubeItemOpensTheYouTubeScreen() {
        // YouTube is off in the bundled config; the dev config screen turns it on this way
        MobileApplication.getApplication().getConfig().getPlayer().setYouTube(true);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new AppRouter(home).open(new ItemCardDA("yt-kitchen-trailer").performAction().getHead(), null);
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(YouTubePlayerActivity.class.getName(), started[0].getComponent().getClassName());

        Activity youTube = Robolectric.buildActivity(YouTubePlayerActivity.class, started[0]).setup().get();
        WebView player = (WebView) youTube.getFragmentManager().findFragmentById(R.id.youtube_fragment).getView();
        String url = shadowOf(player).getLastLoadedUrl();
        assertTrue(url, url.contains("/embed/nkTrailer01?"));
    }
}
