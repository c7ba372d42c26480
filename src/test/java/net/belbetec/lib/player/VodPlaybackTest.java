package net.belbetec.lib.player;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import stubs.server.BackendServer;

/**
 * A member's paid movie that the member's pack covers, from the start: its card on the New movies
 * tab opens the player, which plays the stream that /play/ gives (after the pre-roll). Playing, it
 * takes one of the account's places at the concurrency service the sync named and keeps it alive
 * every call gap; when newer devices of the account have taken the places, the service refuses the
 * keep-alive and the player stops and shows the error.
 */
@RunWith(RobolectricTestRunner.class)
public class VodPlaybackTest {

    @Rule
    public final BackendServer server = new BackendServer();
    /** The keep-alive timer's clock (RxJava's computation scheduler). */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Set before the app starts, so the keep-alive timer is scheduled on the test clock and
        // fires only when that clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the test clock does not reach other tests in the same
        // JVM.
        RxJavaPlugins.reset();
    }

    @Test
    public void paidMoviePlaysUntilItsKeepAliveIsRefused() throws Exception {
        LoggedInSession.login();
        AppUser user = AppUser.fromTheStart();
        user.pressTab("New movies");
        user.press(R.id.fragment_browse_content_viewpager, "Storm Chaser");
        user.next();
        user.press(R.id.fragment_movie_info_thumbnail_image_overlay);
        Activity player = user.next();
        FirstPlaybackTest.plays(player, "mov-storm");

        // Held and read again later, so the checks below see what the server changes in it.
        Set<String> playing = server.getSessions().account(LoggedInSession.USER).playingDevices;
        String device = MobileApplication.getApplication().getServiceLocator().getAppUtil().getUdId();
        // The device takes its place only after playback starts, so it is waited for before the
        // other devices join.
        idleUntil(() -> playing.contains(device));
        // two more devices of the account start playing: the longest playing one loses its place
        startOnAnotherDevice("tablet-2");
        startOnAnotherDevice("tv-3");
        // The server has moved this device out, but the app learns of it only at its next
        // keep-alive.
        assertFalse(playing.contains(device));
        // the keep-alive every call gap (60 s) is refused
        PlayerView view = player.findViewById(R.id.activity_player_exo);
        idleUntil(() -> {
            // Each poll moves the test clock by one call gap (60 s), so a keep-alive is sent;
            // polling ends once the error view shows.
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            return player.findViewById(R.id.activity_player_error_view).getVisibility() == View.VISIBLE;
        });
        // The stopped player is released, so the view holds none.
        assertNull(view.getPlayer());
    }

    private void startOnAnotherDevice(String udid) throws Exception {
        // A fresh session for the same account per device; the concurrency call is authorized by
        // its sid header.
        String sid = server.getSessions().issue(LoggedInSession.USER, null, false).sid;
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/ams/concurrency/").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("sid", sid);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("cmd=start&udid=" + udid).getBytes(StandardCharsets.UTF_8));
        // Any status other than 200 means the server did not take the start, and the test fails
        // here.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
