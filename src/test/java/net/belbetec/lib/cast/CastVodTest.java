package net.belbetec.lib.cast;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.player.video.MovieInfoActivity;
import start.CastReceiverStandIn;
import stubs.server.BackendServer;

/**
 * Casting a movie: with a receiver device joined, play on the movie card loads the stream that /play/
 * gives on the receiver, with the app's media metadata, and opens the expanded controls, whose
 * play/pause button pauses the receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class CastVodTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(BackendServer.DEFAULT_PORT);
        LoggedInSession.login();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void movieCardCastsAndExpandedControlsPause() throws Exception {
        CastReceiverStandIn receiver = CastReceiverStandIn.join(MobileApplication.getApplication(), "Living Room TV");
        Activity card = Robolectric.buildActivity(MovieInfoActivity.class,
                MovieInfoActivity.getStartIntent(MobileApplication.getApplication(), "mov-storm")).setup().get();
        View play = card.findViewById(R.id.fragment_movie_info_thumbnail_image_overlay);
        idleUntil(() -> play.isShown() && play.isEnabled());
        play.performClick();

        idleUntil(() -> receiver.media() != null);
        assertEquals("http://127.0.0.1:18080/hls/mov-storm/index.m3u8", receiver.media().getString("contentId"));
        assertEquals("mov-storm", receiver.media().getJSONObject("metadata").getString(MediaInfoHelper.BELBETEC_ID));
        assertEquals("PLAYING", receiver.playerState());

        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(card).getNextStartedActivity()) != null);
        assertEquals(ExpandedControlsActivity.getStartClass().getName(), started[0].getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ExpandedControlsActivity controls = Robolectric.buildActivity(
                (Class<? extends ExpandedControlsActivity>) Class.forName(started[0].getComponent().getClassName()),
                started[0]).setup().get();
        View toggle = controls.findViewById(com.google.android.gms.cast.framework.R.id.button_play_pause_toggle);
        idleUntil(() -> toggle.isShown() && toggle.isEnabled());
        toggle.performClick();

        idleUntil(() -> "PAUSED".equals(receiver.playerState()));
        idleUntil(() -> controls.getUIMediaController().getRemoteMediaClient().isPaused());
    }
}
