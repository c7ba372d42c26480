package net.belbetec.lib.gui.grid;

import static net.belbetec.lib.LoggedInSession.idleUntil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.player.AdvertsFromTheStartTest;
import stubs.server.BackendServer;

/**
 * A grid's ad card, from the start: the Movies screen's "For the family" grid holds the catalogue's
 * ad as a card, which plays the ad of its zone from the stand-in's VAST.
 */
@RunWith(RobolectricTestRunner.class)
public class GridAdCardTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void familyGridShowsTheAdCardPlayingItsAd() {
        AppUser user = AppUser.fromTheStart();
        user.openSideMenu().pressRow("Movies");
        user.press("For the family");

        // The grid's items appear before its ad card is looked for.
        LoggedInSession.waitForText(user.screen, "Fresh Juice");
        // Both must hold at once: the advertising view is shown, and the tracker logged the aditem
        // zone's impression.
        idleUntil(() -> AppUser.shown(user.screen.getWindow().getDecorView(), R.id.advertising) != null
                && AdvertsFromTheStartTest.tracked().contains("zone=aditem, e=impression"));
    }
}
