package net.belbetec.lib.gui.browse;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.belbetec.app.widget.banner.BannerPagerAdapter;
import net.belbetec.autoplay.ui.AutoPlayContainer;
import net.belbetec.autoplay.ui.BaseAutoPlayView;
import net.belbetec.hlsloader.LoaderUtils;
import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.player.VideoPlayer;
import net.belbetec.player.VideoPlayerListener;
import stubs.server.BackendServer;

/**
 * Autoplay previews on the home, from the start: the app pre-caches the previews /autoplay_info/
 * names (their HLS segments, fetched from the stand-in), the banner pager's page and the home row's
 * promoted card play them from the cache for some seconds, and after the user switches autoplay off
 * in Settings neither plays.
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen: the row's promoted card is whole on it once the header is scrolled away
@Config(qualifiers = "w411dp-h891dp")
public class HomeAutoPlayTest {

    @Rule
    public final BackendServer server = new BackendServer();
    /** The files the home's autoplay views got ready to play, in turn. */
    private final List<File> played = new ArrayList<>();
    /**
     * Players already given a listener, so none gets a second one.
     */
    private final List<VideoPlayer> watched = new ArrayList<>();
    /** The player that got ready last, and the position it last reported (ms). */
    private VideoPlayer ready;
    /**
     * Reset to 0 only when a different player gets ready.
     */
    private long readyPosition;

    @Test
    public void bannerAndRowCardPlayPreCachedPreviewsUntilAutoplayIsOff() throws IOException {
        AppUser user = AppUser.fromTheStart();

        // The banner is checked first, since it is on the home as soon as the start ends.
        File banner = awaitPlay(() -> bannerPreview(user));
        assertPreCached("mov-storm", banner);
        assertPlaysOn("mov-storm");

        openNewMoviesAndScroll(user);
        File card = awaitPlay(() -> preview(user, "mov-coast"));
        assertPreCached("mov-coast", card);
        assertPlaysOn("mov-coast");

        user.openSideMenu().pressRow("Settings");
        pressTab(user, "Preferences");
        user.press(R.id.autoplay_enabled);
        user.openSideMenu().pressRow("Home");
        LoggedInSession.waitForText(user.screen, "Coast Road");

        // Earlier plays are dropped, so only plays while autoplay is off count.
        played.clear();
        watchFor(Duration.ofSeconds(12), () -> bannerPreview(user));
        openNewMoviesAndScroll(user);
        watchFor(Duration.ofSeconds(6), () -> preview(user, "mov-coast"));
        // An empty list means no watched player reached STATE_READY in either window.
        assertEquals("nothing plays with autoplay off", new ArrayList<File>(), played);
    }

    /** The preview view of the banner page the pager shows, if that page has one. */
    private static BaseAutoPlayView bannerPreview(AppUser user) {
        ViewPager banners = user.screen.findViewById(R.id.fragment_browse_banner_viewpager);
        // The adapter may not be set yet; null lets awaitPlay keep waiting.
        if (!(banners.getAdapter() instanceof BannerPagerAdapter)) {
            return null;
        }
        Object page = ((BannerPagerAdapter) banners.getAdapter()).getItem(banners.getCurrentItem());
        // Banner pages without a preview give null.
        return page instanceof AutoPlayContainer ? ((AutoPlayContainer) page).getAutoPlayView() : null;
    }

    /** The shown preview view of the item. */
    private static BaseAutoPlayView preview(AppUser user, String id) {
        // Matching by getAutoPlayId picks this item's card out of all previews shown.
        return (BaseAutoPlayView) AppUser.first(user.screen.getWindow().getDecorView(),
                v -> v instanceof BaseAutoPlayView && v.isShown() && id.equals(((BaseAutoPlayView) v).getAutoPlayId()));
    }

    /** The user presses the shown tab with the title; its pager slides to the tab's page. */
    private static void pressTab(AppUser user, String title) {
        LoggedInSession.waitForText(user.screen, title);
        // Picks the shown TabLayout that holds a text with the title, skipping the screen's other
        // tab layouts.
        TabLayout tabs = (TabLayout) AppUser.first(user.screen.getWindow().getDecorView(), v -> v instanceof TabLayout && v.isShown()
                && AppUser.first(v, t -> t instanceof TextView && title.contentEquals(((TextView) t).getText())) != null);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        // the slide, as the host's frames would finish it
        for (int frame = 0; frame < 20; frame++) {
            // 20 frames of 16 ms give the slide 320 ms; computeScroll moves every shown pager's
            // scroller on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            views(user.screen.getWindow().getDecorView()).stream().filter(v -> v instanceof ViewPager && v.isShown())
                    .forEach(View::computeScroll);
        }
    }

    /** The user picks the home's "New movies" tab and drags its grid up, scrolling the header away. */
    private static void openNewMoviesAndScroll(AppUser user) {
        pressTab(user, "New movies");
        // The card must be laid out before the grid can be found from it.
        idleUntil(() -> preview(user, "mov-coast") != null);
        View grid = preview(user, "mov-coast");
        // The card must sit inside a RecyclerView; the climb stops at the first one.
        while (!(grid instanceof RecyclerView)) {
            grid = (View) grid.getParent();
        }
        long down = SystemClock.uptimeMillis();
        float x = grid.getWidth() / 2f;
        float y = grid.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // 30 moves of 20 px, 16 ms apart, drag the grid up 600 px.
        for (int step = 1; step <= 30; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - step * 20, 0));
        }
        // held still before letting go: no fling
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The last move stays at 600 px, so the release carries almost no speed.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - 600, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app work until the view (as the screen shows it) gets its player ready on a file; that file. */
    private File awaitPlay(Supplier<BaseAutoPlayView> view) {
        played.clear();
        // The view is fetched each round, since the screen may replace it; watched keeps listeners
        // from doubling.
        idleUntil(() -> {
            watch(view.get());
            return !played.isEmpty();
        });
        // The first file a player got ready on.
        return played.get(0);
    }

    /** Lets the app work for some seconds: the preview that got ready plays on, its position passing 3 s. */
    private void assertPlaysOn(String id) {
        long end = SystemClock.uptimeMillis() + 5000;
        // SystemClock is the looper's clock, which idleFor moves on, so the 5 s bound counts
        // looper time, not wall time.
        while (readyPosition < 3000 && SystemClock.uptimeMillis() < end) {
            LoggedInSession.settle(50);
        }
        assertTrue(id + "'s preview played to " + readyPosition + " ms", readyPosition >= 3000);
    }

    /** Lets the app work for the given time, watching the view (as the screen shows it). */
    private void watchFor(Duration time, Supplier<BaseAutoPlayView> view) {
        // Looper time, as in assertPlaysOn; each settle(50) moves it on at least 100 ms.
        long end = SystemClock.uptimeMillis() + time.toMillis();
        while (SystemClock.uptimeMillis() < end) {
            watch(view.get());
            LoggedInSession.settle(50);
        }
    }

    private void watch(BaseAutoPlayView view) {
        VideoPlayer player = view == null ? null : view.findViewById(R.id.video_player);
        // A null view (a banner page without a preview) and an already watched player are skipped.
        if (player == null || watched.contains(player)) {
            return;
        }
        watched.add(player);
        player.addEventListener(new VideoPlayerListener() {
            @Override
            public void onPlayerStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    // Only the path of the item's URI is kept: the local file the player reads.
                    played.add(new File(player.getPlayer().getCurrentMediaItem().localConfiguration.uri.getPath()));
                    // The same player getting ready again, as after buffering, keeps its position.
                    if (ready != player) {
                        ready = player;
                        readyPosition = 0;
                    }
                }
            }

            @Override
            public void onPlaybackError() {
            }

            @Override
            public void onVideoPositionChanged(long position, long duration) {
                // Positions from any player other than the last one ready are ignored.
                if (player == ready) {
                    readyPosition = position;
                }
            }
        });
    }

    /** The file is in the app's video cache and holds the item's HLS segments as the stand-in serves them. */
    private static void assertPreCached(String id, File file) throws IOException {
        String cache = LoaderUtils.getVideoCachePath(MobileApplication.getApplication());
        // A plain prefix check on the path string.
        assertTrue(file + " in " + cache, file.getPath().startsWith(cache));
        ByteArrayOutputStream segments = new ByteArrayOutputStream();
        for (String line : new String(LoggedInSession.fromStandIn("/hls/" + id + "/index.m3u8")).split("\n")) {
            // Non-blank lines not starting with # are the segment names; their bytes are joined in
            // playlist order.
            if (!line.isEmpty() && !line.startsWith("#")) {
                segments.write(LoggedInSession.fromStandIn("/hls/" + id + "/" + line));
            }
        }
        // Guards against an empty file matching an empty playlist.
        assertTrue(segments.size() > 0);
        assertArrayEquals(segments.toByteArray(), Files.readAllBytes(file.toPath()));
    }

    /** The view and all views inside it. */
    private static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        // Parent before children, the order first() searches in.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }
}
