package net.belbetec.lib.player.video;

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
 * A movie card on the main screen's New movies tab opens the movie, which shows its details from
 * /get_item/ and the related titles from /related/ (titles sharing a genre); a related title
 * pressed is shown in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieInfoActivityTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void movieShowsDetailsAndRelated() {
        AppUser user = AppUser.fromTheStart();
        user.pressTab("New movies");
        // Pressed inside the browse pager, so the card on that tab is pressed and not another view
        // with the same text.
        user.press(R.id.fragment_browse_content_viewpager, "Stars Above Town");
        Activity info = user.next();
        assertTrue(info instanceof MovieInfoActivity);
        // family titles: The Secret Garden Path; comedy has no other title
        for (String text : new String[] {"Stars Above Town", "Two friends build a telescope on a roof.", "The Secret Garden Path"}) {
            LoggedInSession.waitForText(info, text);
        }

        user.press("The Secret Garden Path");
        // The related title's synopsis shows on the same info screen; no new screen is taken.
        LoggedInSession.waitForText(info, "A girl finds a door in an old wall.");
    }
}
