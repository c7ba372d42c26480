package net.belbetec.lib.player.live;

import static net.belbetec.lib.player.FirstPlaybackTest.leave;
import static net.belbetec.lib.player.FirstPlaybackTest.plays;
import static net.belbetec.lib.LoggedInSession.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.R;
import stubs.server.BackendServer;

/**
 * Live TV from the side menu: with no channel watched the live screen plays the first free one,
 * listing the channels of /get_channels/ and the channel's programmes of /epg/; its stats button opens and closes the player's stats, the channel plays again
 * after the EPG grid's back and after the user leaves the app and comes back, another channel plays from its list, and
 * the side menu's Live TV then plays that last watched channel.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvMenuTest {

    @Rule
    public final BackendServer server = new BackendServer();

    /** Presses the side menu's Live TV row; the user is then on the player screen it starts. */
    private static Activity liveTv(AppUser user) {
        user.openSideMenu().pressRow("Live TV");
        // The Live TV row starts the player screen; next() gives it.
        return user.next();
    }

    @Test
    public void sideMenuLiveTvPlaysAChannelBeforeAndAfterOneWasWatched() {
        AppUser user = AppUser.fromTheStart();
        Activity main = user.screen;

        Activity player = liveTv(user);
        // With no channel watched yet, the first free channel plays.
        plays(player, "ch-news");
        RecyclerView channels = player.findViewById(R.id.fragment_live_channels_recycler);
        // Exactly the three channels of /get_channels/.
        idleUntil(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 3);
        ViewPager epg = player.findViewById(R.id.fragment_live_viewpager);
        // The EPG pages fill after the screen opens, so they are waited for, not asserted at once.
        idleUntil(() -> epg.getAdapter() != null && epg.getAdapter().getCount() > 0);
        View stats = player.findViewById(R.id.activity_player_stats_view);
        assertFalse(stats.isShown());
        // The stats button toggles: the first press shows the stats, the second hides them.
        user.press(R.id.fragment_live_player_stats);
        assertTrue(stats.isShown());
        user.press(R.id.fragment_live_player_stats);
        assertFalse(stats.isShown());

        user.press(R.id.fragment_live_button_epg_grid);
        user.next();
        // The EPG grid covers the player; back returns to it, and the channel must play again.
        user.covered(player).back(player).comeBackTo(player);
        plays(player, "ch-news");
        user.leaveTheAppAndComeBack();
        plays(player, "ch-news");

        // The channel number shown in the list; pressing it switches the channel.
        user.press("102");
        plays(player, "ch-kids");
        leave(user, main);

        // Once a channel was watched, the side menu plays that one instead of the first free one.
        plays(liveTv(user), "ch-kids");
    }
}
