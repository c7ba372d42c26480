package net.belbetec.lib.gui.grid.section;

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
 * A section of the catalogue, opened as the app routes a section item, shows its titles in a grid.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionActivityTest {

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
    public void sectionShowsItsTitles() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Item section = new Gson().fromJson("{\"id\":\"sec-new-movies\",\"itype\":\"section_vod\",\"title\":\"New movies\"}", Item.class);
        new AppRouter(from).open(section, null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), intent.getComponent().getClassName());

        ScreenTestHost.open(intent, "New movies", "Storm Chaser", "Stars Above Town", "The Long River");
    }
}
