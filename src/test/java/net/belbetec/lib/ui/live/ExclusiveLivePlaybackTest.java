package net.belbetec.lib.ui.live;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.R;
import net.belbetec.lib.player.FirstPlaybackTest;
import stubs.server.BackendServer;

/**
 * Exclusive live: from the start, a channel of an exclusive TV screen (Kids Fun, on the home's
 * Live TV tab) opens the exclusive live screen, which locates the channel's screen (/locate/item/),
 * lists only that screen's channel (102) and plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExclusiveLivePlaybackTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void exclusiveChannelPlaysOnItsExclusiveScreen() {
        AppUser user = AppUser.fromTheStart();
        user.pressTab("Live TV");
        user.press(R.id.fragment_browse_content_viewpager, "Kids Fun");
        FragmentActivity player = (FragmentActivity) user.next();
        // The extra that makes the player screen locate the channel's exclusive screen first.
        assertTrue(player.getIntent().getBooleanExtra("LOCATE_EXCLUSIVE", false));

        // The exclusive fragment is added only after the screen is located, so it is waited for,
        // not checked at once.
        idleUntil(() -> player.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ExclusiveLivePlayerFragment));
        RecyclerView channels = player.findViewById(R.id.fragment_live_channels_recycler);
        idleUntil(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() > 0);
        // A single row: the exclusive screen lists only its own channel.
        assertEquals(1, channels.getAdapter().getItemCount());
        // Rows are laid out after the adapter fills, so child 0 exists only then.
        idleUntil(() -> channels.getChildCount() == 1);
        assertEquals("102", numberOf(channels.getChildAt(0)));
        FirstPlaybackTest.plays(player, "ch-kids");
    }

    /** The channel number a row of the channel list shows (its text of digits). */
    private static String numberOf(View view) {
        // The row's first all-digit TextView is taken as its number; null when the row has none.
        View number = AppUser.first(view, v -> v instanceof TextView && ((TextView) v).getText().toString().matches("\\d+"));
        return number == null ? null : ((TextView) number).getText().toString();
    }
}
