package net.belbetec.lib.gui.sub_categories;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.gui.grid.section.SectionActivity;
import stubs.server.BackendServer;

/**
 * The side menu's Categories screen shows its category as sub-categories: a row per section, each
 * with the section's titles; a row's "See more" opens the section, which shows its titles in a grid.
 */
@RunWith(RobolectricTestRunner.class)
public class SubCategoriesFragmentTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void categoryShowsSubCategoriesAndASectionItsTitles() {
        AppUser user = AppUser.fromTheStart();
        user.openSideMenu();
        user.pressRow("Categories");
        // Two section names and a title from each, which show only once the sections' rows are
        // filled.
        for (String text : new String[] {"New movies", "For the family", "Storm Chaser", "The Secret Garden Path"}) {
            LoggedInSession.waitForText(user.screen, text);
        }

        // the first row's "See more" opens the whole section
        user.press("See more");
        // The screen that "See more" started; its titles are looked for there, not on the main
        // screen.
        Activity section = user.next();
        assertTrue(section instanceof SectionActivity);
        // The section's name and titles, looked for on the section screen's grid.
        for (String text : new String[] {"New movies", "Storm Chaser", "Stars Above Town", "The Long River"}) {
            LoggedInSession.waitForText(section, text);
        }
    }
}
