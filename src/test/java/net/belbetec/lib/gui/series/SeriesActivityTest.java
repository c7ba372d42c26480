package net.belbetec.lib.gui.series;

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
 * A series, opened as the app routes a series item, shows its seasons as tabs and the episodes of
 * the season shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesActivityTest {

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
    public void seriesShowsSeasonsAndEpisodes() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Item series = new Gson().fromJson("{\"id\":\"ser-kitchen\",\"itype\":\"category_series\",\"title\":\"Night Kitchen\"}", Item.class);
        new AppRouter(from).open(series, null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), intent.getComponent().getClassName());

        ScreenTestHost.open(intent, "Night Kitchen", "Season 1",
                "Night Kitchen S1 E1: Opening", "Night Kitchen S1 E2: The Critic", "Night Kitchen S1 E3: Blackout");
    }
}
