package net.belbetec.lib.player;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.player.video.MovieInfoActivity;
import net.belbetec.lib.LoggedInSession;
import stubs.server.BackendServer;

/**
 * VOD playback from the movie card: a paid movie the user's package covers opens the player, which
 * asks /play/ for the stream and hands the stream's address to ExoPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class VodPlaybackTest {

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
    public void movieCardPlaysTheStreamOfPlay() {
        Activity card = Robolectric.buildActivity(MovieInfoActivity.class,
                MovieInfoActivity.getStartIntent(MobileApplication.getApplication(), "mov-storm")).setup().get();
        View play = card.findViewById(R.id.fragment_movie_info_thumbnail_image_overlay);
        idleUntil(() -> play.isShown() && play.isEnabled());
        play.performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(card).getNextStartedActivity()) != null);
        assertEquals(FungusAisPlayerActivity.class.getName(), started[0].getComponent().getClassName());

        PlayerView view = Robolectric.buildActivity(FungusAisPlayerActivity.class, started[0]).setup().get()
                .findViewById(R.id.activity_player_exo);
        idleUntil(() -> view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null);
        assertEquals("http://127.0.0.1:18080/hls/mov-storm/index.m3u8",
                view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }
}
