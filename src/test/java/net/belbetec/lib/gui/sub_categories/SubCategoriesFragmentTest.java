package net.belbetec.lib.gui.sub_categories;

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
import net.belbetec.lib.R;
import net.belbetec.lib.app.AppRouter;
import net.belbetec.lib.gui.ScreenTestHost;
import net.belbetec.lib.gui.grid.section.SectionActivity;
import stubs.server.BackendServer;

/**
 * A screen, opened as the app routes a screen item, shows its category as sub-categories: a row
 * per section, each with the section's titles; a row's "see more" opens the section's grid.
 */
@RunWith(RobolectricTestRunner.class)
public class SubCategoriesFragmentTest {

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
    public void categoryShowsSubCategoriesWithTheirTitles() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Item categories = new Gson().fromJson("{\"id\":\"categories\",\"itype\":\"screen\",\"link\":\"/screen/categories/\"}", Item.class);
        new AppRouter(from).open(categories, null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), intent.getComponent().getClassName());

        Activity screen = ScreenTestHost.open(intent, "New movies", "For the family", "Storm Chaser", "The Secret Garden Path");

        // a row's "see more" opens the whole section
        screen.findViewById(R.id.tv_sub_see_more).performClick();
        ScreenTestHost.open(shadowOf(screen).getNextStartedActivity(), "New movies", "The Long River");
    }
}
