package net.belbetec.lib.ui.live;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.api.request.VoD.ItemCardDA;
import net.belbetec.lib.R;
import net.belbetec.lib.app.AppRouter;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.player.FungusAisPlayerActivity;
import stubs.server.BackendServer;

/**
 * Exclusive live: a channel of an exclusive TV screen opens the exclusive live screen, which
 * locates the channel's screen (/locate/item/) and lists only that screen's channels.
 */
@RunWith(RobolectricTestRunner.class)
public class ExclusiveLivePlaybackTest {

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
    public void exclusiveChannelPlaysOnItsExclusiveScreen() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new AppRouter(home).open(new ItemCardDA("ch-kids").performAction().getHead(), null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("LOCATE_EXCLUSIVE", false));

        FragmentActivity player = Robolectric.buildActivity(FungusAisPlayerActivity.class, started).setup().get();
        idleUntil(() -> player.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ExclusiveLivePlayerFragment));
        RecyclerView channels = player.findViewById(R.id.fragment_live_channels_recycler);
        idleUntil(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() > 0);
        assertEquals(1, channels.getAdapter().getItemCount());
        PlayerView view = player.findViewById(R.id.activity_player_exo);
        idleUntil(() -> view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null);
        assertEquals("http://127.0.0.1:18080/hls/ch-kids/index.m3u8",
                view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }
}
