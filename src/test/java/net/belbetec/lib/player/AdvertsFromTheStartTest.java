package net.belbetec.lib.player;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import stubs.server.BackendServer;

/**
 * Ads as a guest meets them from the start: the home's header advert plays the stand-in's VAST ad;
 * a movie plays its pre-roll first, the movie waiting until the ad is skipped (once its skip time
 * has passed); with the hour's two ads shown, playing the movie again shows no pre-roll.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertsFromTheStartTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void homeAdvertThenPrerollBeforeTheMovieAndTheHourlyLimitStopsTheNext() {
        AppUser user = AppUser.fromTheStart();
        // Waits for both the header advert view and its impression at the ad server, so the home
        // ad has played before the movie is opened.
        idleUntil(() -> AppUser.shown(user.screen.getWindow().getDecorView(), R.id.fragment_browse_advertising_view) != null
                && tracked().contains("zone=home, e=impression"));

        user.press("New movies").press("Stars Above Town");
        user.next();
        user.press(R.id.fragment_movie_info_thumbnail_image_overlay);
        Activity player = user.next();
        PlayerView movie = player.findViewById(R.id.activity_player_exo);
        View skip = player.findViewById(R.id.advertising_btn_skip);
        idleUntil(skip::isShown);
        // The skip time is measured from when the button first shows.
        long shownAt = SystemClock.uptimeMillis();
        assertTrue(tracked().contains("zone=vod, e=impression"));
        // While the pre-roll runs, skip is disabled and the movie is held (not play-when-ready).
        assertFalse(skip.isEnabled());
        assertFalse(movie.getPlayer().getPlayWhenReady());

        idleUntil(skip::isEnabled);
        // Skip enables no sooner than 4 s after it showed, and the movie still waits until it is
        // pressed.
        assertTrue(SystemClock.uptimeMillis() - shownAt >= 4000);
        assertFalse(movie.getPlayer().getPlayWhenReady());
        skip.performClick();
        idleUntil(() -> movie.getPlayer().getPlayWhenReady());
        assertFalse(player.findViewById(R.id.advertising_view).isShown());
        assertEquals("http://127.0.0.1:18080/hls/mov-stars/index.m3u8",
                movie.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());

        // back: the player opens the movie's card again
        player.onBackPressed();
        // The movie's card the back opens; its play button opens the player again.
        user.next();
        user.press(R.id.fragment_movie_info_thumbnail_image_overlay);
        Activity again = user.next();
        PlayerView second = again.findViewById(R.id.activity_player_exo);
        idleUntil(() -> second.getPlayer() != null && second.getPlayer().getCurrentMediaItem() != null);
        // Leaves 3 s for a pre-roll to appear if one were coming; its absence is checked only
        // after that.
        LoggedInSession.settle(3000);
        assertFalse(again.findViewById(R.id.advertising_view).isShown());
        // With limit -1 the split keeps trailing empty pieces, so pieces minus one is the count of
        // vod impressions: exactly one, from the first play.
        assertEquals(1, tracked().split("zone=vod, e=impression", -1).length - 1);
    }

    /** What the stand-in's ad server was told (its tracking calls). */
    public static String tracked() {
        // The endpoint answers a JSON array of strings, one per tracking call, joined here one per
        // line.
        return String.join("\n", new Gson().fromJson(new String(LoggedInSession.fromStandIn("/vast/tracked/"), StandardCharsets.UTF_8), String[].class));
    }
}
