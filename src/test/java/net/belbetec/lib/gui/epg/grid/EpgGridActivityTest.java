package net.belbetec.lib.gui.epg.grid;

import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.gui.ScreenTestHost;
import stubs.server.BackendServer;

/**
 * The EPG grid, opened as the live player opens it for a channel, lists the channels (by number)
 * and each channel's programmes of the day from /epg/.
 */
@RunWith(RobolectricTestRunner.class)
public class EpgGridActivityTest {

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
    public void gridShowsChannelsAndProgrammes() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment player = new Fragment();
        from.getSupportFragmentManager().beginTransaction().add(player, "player").commitNow();
        EpgGridActivity.start(player, "ch-news", 0);

        ScreenTestHost.open(shadowOf(from).getNextStartedActivityForResult().intent,
                "101", "102", "103", "Morning News", "Little Builders", "Football Live");
    }
}
