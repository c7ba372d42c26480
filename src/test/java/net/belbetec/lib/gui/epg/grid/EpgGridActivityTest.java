package net.belbetec.lib.gui.epg.grid;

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
 * A member's channel card on the main screen's Live TV tab opens the live player, whose EPG button
 * opens the EPG grid: the channels (by number) and each channel's programmes of the day from /epg/.
 */
@RunWith(RobolectricTestRunner.class)
public class EpgGridActivityTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void gridShowsChannelsAndProgrammes() {
        // The login comes first, so the user starts as a member.
        LoggedInSession.login();
        AppUser user = AppUser.fromTheStart();
        user.pressTab("Live TV");
        user.press(R.id.fragment_browse_content_viewpager, "City News 24");
        // The card opens the live player, which the next screen returned is.
        Activity player = user.next();
        // the player's controls come with its fragment
        LoggedInSession.idleUntil(() -> player.findViewById(R.id.fragment_live_button_epg_grid) != null);
        user.press(R.id.fragment_live_button_epg_grid);
        Activity grid = user.next();
        assertTrue(grid instanceof EpgGridActivity);
        // These are the three channel numbers, then one programme of each channel; each is waited
        // for in turn.
        for (String text : new String[] {"101", "102", "103", "Morning News", "Little Builders", "Football Live"}) {
            LoggedInSession.waitForText(grid, text);
        }
    }
}
