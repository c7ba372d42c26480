package net.belbetec.lib.player.live;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import net.belbetec.lib.player.FungusAisPlayerActivity;
import net.belbetec.lib.LoggedInSession;
import stubs.server.BackendServer;

/**
 * Live TV: a channel opened from a list plays in the player's live screen, which lists the
 * channels of /get_channels/ and the channel's programmes of /epg/, and plays the channel's stream.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlaybackTest {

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
    public void channelPlaysWithChannelListAndEpg() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new AppRouter(home).open(new ItemCardDA("ch-news").performAction().getHead(), null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FungusAisPlayerActivity.class.getName(), started.getComponent().getClassName());

        Activity player = Robolectric.buildActivity(FungusAisPlayerActivity.class, started).setup().get();
        idleUntil(() -> player.findViewById(R.id.fragment_live_channels_recycler) != null);
        RecyclerView channels = player.findViewById(R.id.fragment_live_channels_recycler);
        idleUntil(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 3);
        ViewPager epg = player.findViewById(R.id.fragment_live_viewpager);
        idleUntil(() -> epg.getAdapter() != null && epg.getAdapter().getCount() > 0);
        PlayerView view = player.findViewById(R.id.activity_player_exo);
        idleUntil(() -> view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null);
        assertEquals("http://127.0.0.1:18080/hls/ch-news/index.m3u8",
                view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }
}
