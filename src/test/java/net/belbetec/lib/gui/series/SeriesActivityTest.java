package net.belbetec.lib.gui.series;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import stubs.server.BackendServer;

/**
 * A series card on the main screen's Series tab opens the series, which shows its seasons as tabs
 * and the episodes of the season shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesActivityTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void seriesShowsSeasonsAndEpisodes() {
        AppUser user = AppUser.fromTheStart();
        user.pressTab("Series");
        user.press(R.id.fragment_browse_content_viewpager, "Night Kitchen");
        Activity series = user.next();
        assertTrue(series instanceof SeriesActivity);
        // The series title, its first season's tab and that season's three episodes.
        for (String text : new String[] {"Night Kitchen", "Season 1",
                "Night Kitchen S1 E1: Opening", "Night Kitchen S1 E2: The Critic", "Night Kitchen S1 E3: Blackout"}) {
            LoggedInSession.waitForText(series, text);
        }
    }
}
