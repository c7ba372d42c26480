package net.belbetec.lib.player.multiview;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static net.belbetec.lib.LoggedInSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
 * Multiview: a multiview item plays its own stream and shows a tile per stream; a tapped tile
 * plays that stream.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiViewPlaybackTest {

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

    private static String playing(PlayerView view) {
        return view.getPlayer() == null || view.getPlayer().getCurrentMediaItem() == null ? null
                : view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void multiviewPlaysItsStreamAndATappedTile() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new AppRouter(home).open(new ItemCardDA("mv-arena").performAction().getHead(), null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FungusAisPlayerActivity.class.getName(), started.getComponent().getClassName());

        Activity player = Robolectric.buildActivity(FungusAisPlayerActivity.class, started).setup().get();
        PlayerView view = player.findViewById(R.id.activity_player_exo);
        idleUntil(() -> "http://127.0.0.1:18080/hls/mv-arena/index.m3u8".equals(playing(view)));
        idleUntil(() -> texts(player).contains("Arena: main camera"));
        assertTrue(texts(player).contains("Arena: goal camera"));

        player.findViewById(R.id.top_right).performClick();
        idleUntil(() -> "http://127.0.0.1:18080/hls/mvs-arena-goal/index.m3u8".equals(playing(view)));
    }
}
