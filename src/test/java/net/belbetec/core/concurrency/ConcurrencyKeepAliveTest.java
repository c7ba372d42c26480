package net.belbetec.core.concurrency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import net.belbetec.core.sync.DataSynchronizerTest;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.player.FungusAisPlayerActivity;
import net.belbetec.lib.player.video.MovieInfoActivity;
import stubs.server.BackendServer;

/**
 * The concurrency keep-alive as the player runs it: a paid movie that starts playing takes one of
 * the account's places at the service the sync named, and keeps it alive every call gap; when
 * newer devices of the account have taken the places, the service refuses the keep-alive and the
 * player stops and shows the error.
 */
@RunWith(RobolectricTestRunner.class)
public class ConcurrencyKeepAliveTest {

    private BackendServer server;
    /** The keep-alive timer's clock (RxJava's computation scheduler). */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(BackendServer.DEFAULT_PORT);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        LoggedInSession.login();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        server.stop();
    }

    @Test
    public void refusedKeepAliveStopsThePlayback() throws Exception {
        MobileApplication app = MobileApplication.getApplication();
        List<Short> statuses = DataSynchronizerTest.subscribeToSyncStatus(app);
        // the movie card syncs (which names the concurrency service) and starts the player
        Activity card = Robolectric.buildActivity(MovieInfoActivity.class,
                MovieInfoActivity.getStartIntent(app, "mov-storm")).setup().get();
        View play = card.findViewById(R.id.fragment_movie_info_thumbnail_image_overlay);
        LoggedInSession.idleUntil(() -> !statuses.isEmpty() && play.isShown() && play.isEnabled());
        play.performClick();
        Intent[] started = new Intent[1];
        LoggedInSession.idleUntil(() -> (started[0] = shadowOf(card).getNextStartedActivity()) != null);
        Activity activity = Robolectric.buildActivity(FungusAisPlayerActivity.class, started[0]).setup().get();
        Set<String> playing = server.getSessions().account(LoggedInSession.USER).playingDevices;
        String device = app.getServiceLocator().getAppUtil().getUdId();
        LoggedInSession.idleUntil(() -> playing.contains(device));
        PlayerView view = activity.findViewById(R.id.activity_player_exo);
        assertTrue(view.getPlayer() != null);

        // two more devices of the account start playing: the longest playing one loses its place
        startOnAnotherDevice("tablet-2");
        startOnAnotherDevice("tv-3");
        assertFalse(playing.contains(device));
        // the keep-alive every call gap (60 s) is refused
        LoggedInSession.idleUntil(() -> {
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            return activity.findViewById(R.id.activity_player_error_view).getVisibility() == View.VISIBLE;
        });
        assertNull(view.getPlayer());
    }

    private void startOnAnotherDevice(String udid) throws Exception {
        String sid = server.getSessions().issue(LoggedInSession.USER, null, false).sid;
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/ams/concurrency/").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("sid", sid);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("cmd=start&udid=" + udid).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
