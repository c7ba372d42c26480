package net.belbetec.play365.main;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static net.belbetec.lib.LoggedInSession.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.net.lib_play365.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.belbetec.downloader.ItemStatus;
import net.belbetec.downloader.data.local.CreatorEntity;
import net.belbetec.downloader.data.local.DownloadItemDao;
import net.belbetec.downloader.data.local.DownloadItemEntity;
import net.belbetec.downloader.data.local.DownloaderDatabase;
import net.belbetec.lib.AppUser;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.play365.main.interactor.Play365MainActivity;
import net.belbetec.play365.my.interactor.MyPlay365Interactor;
import net.belbetec.play365.my.model.MyPlay365ViewModel;
import net.belbetec.play365.video.channel.interactor.ChannelInteractor;
import stubs.server.BackendServer;

/**
 * Play365 from the running app: the side menu's Play 365 entry opens it; its main screen shows the
 * bottom bar and the creators; a creator's channel page plays the creator's first upload, and an
 * upload pressed there opens its video page, which plays it; the bar's last entry opens the
 * downloads page. A phone-sized screen, so the channel page has room for its uploads.
 * Two downloads stand stored as the downloader stores a finished one (the app's own downloads stop
 * at the link generator's empty key, README): the video page of the one still valid shows it as
 * downloaded, and the downloads page lists both, the one whose time has run out as expired, which
 * can no longer be opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class Play365FromSideMenuTest {
    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void sideMenuOpensPlay365WhoseChannelAndVideoPagesPlay() throws Exception {
        storeDownloads();
        AppUser user = AppUser.fromTheStart();
        user.openSideMenu();
        user.pressRow("Play 365");
        assertEquals(Play365MainActivity.class, user.next().getClass());

        waitForText(user.screen, "Recommended channels");
        BottomNavigationView bar = user.screen.findViewById(R.id.navigationView);
        assertEquals(4, bar.getMenu().size());
        for (int i = 0; i < 4; i++) {
            assertNotNull(bar.getMenu().getItem(i).getIcon());
        }
        pressTab(bar, 0);
        waitForText(user.screen, "Home Cook");
        waitForText(user.screen, "Bike Roads");

        pressTab(bar, 1);
        waitForText(user.screen, "Recommended channels");
        // a screen none of whose entries is a category (the bar's) gives no main category and no pages
        MyPlay365ViewModel none = new MyPlay365Interactor().getMyPlay365Screen("/ugc/screen/main/").subscribeOn(Schedulers.io()).blockingFirst();
        assertNull(none.getFollowingCreators());
        assertTrue(none.getCreatorsCategories().isEmpty());
        // a pull refreshes the page in sight (New videos): a view counted since it loaded shows on its row
        View pages = user.screen.findViewById(R.id.contentViewPager);
        idleUntil(() -> "0".equals(views(pages, "Two-minute omelette")));
        server.getSessions().find(MobileApplication.getApplication().getSessionPreference().getSessionId()).account.recent.put("ugc-omelette", 0L);
        pull(user.screen.findViewById(R.id.swipe));
        idleUntil(() -> "1".equals(views(pages, "Two-minute omelette")));
        RecyclerView creators = AppUser.shown(user.screen.findViewById(R.id.followingCreatorRecyclerViewFragmentContainer), RecyclerView.class);
        idleUntil(() -> creators.getChildCount() == 2);
        creators.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1:18080/hls/ugc-omelette/index.m3u8", playing(user));
        waitForText(user.screen, "Two-minute omelette");

        user.press("Street noodles at home");
        assertEquals("http://127.0.0.1:18080/hls/ugc-noodles/index.m3u8", playing(user));
        // its video page asks the downloader about it: stored and valid, it shows as downloaded
        idleUntil(() -> {
            View download = AppUser.shown(user.screen.getWindow().getDecorView(), R.id.action_download);
            return download != null && !download.isEnabled();
        });
        // the channel page reads an upload's page with the creation date the video page shows
        TextView added = user.screen.findViewById(R.id.addedAtDateTextView);
        idleUntil(() -> added.length() > 0);
        assertEquals(added.getText().toString(), new ChannelInteractor().getVideoPageInfo("/ugc/video/ugc-noodles/")
                .subscribeOn(Schedulers.io()).blockingFirst().getAddedAt());

        pressTab(bar, 3);
        waitForText(user.screen, "Downloads");
        RecyclerView list = AppUser.shown(user.screen.findViewById(R.id.downloads_view), RecyclerView.class);
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, user.screen.findViewById(R.id.no_downloads).getVisibility());
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.put(((TextView) list.getChildAt(i).findViewById(R.id.titleTextView)).getText().toString(), list.getChildAt(i));
        }
        View valid = rows.get("Street noodles at home");
        assertEquals("Downloaded", ((TextView) valid.findViewById(R.id.statusTextView)).getText().toString());
        assertTrue(valid.isClickable());
        View expired = rows.get("Two-minute omelette");
        assertEquals("Expired", ((TextView) expired.findViewById(R.id.statusTextView)).getText().toString());
        assertFalse(expired.isClickable());
    }

    /** Two finished downloads of the cook's videos, stored as the downloader stores them; one's time has run out. */
    private static void storeDownloads() {
        long now = System.currentTimeMillis();
        DownloadItemDao dao = DownloaderDatabase.Companion.getInstance(MobileApplication.getApplication()).getDownloadItemDao();
        Completable.fromAction(() -> {
            dao.insertCreator(new CreatorEntity("cr-cook", "p-cook", null, "Home Cook", 0, 3L, 120L));
            dao.insert(download("ugc-noodles", "Street noodles at home", now + TimeUnit.HOURS.toMillis(1)));
            dao.insert(download("ugc-omelette", "Two-minute omelette", now - 1000));
        }).subscribeOn(Schedulers.io()).blockingAwait();
    }

    private static DownloadItemEntity download(String id, String title, long expiresAt) {
        return new DownloadItemEntity(id, 1L, "http://127.0.0.1:18080/" + id + ".m3u8", id + ".m3u8", null, title, null,
                expiresAt, expiresAt, ItemStatus.DOWNLOADED.ordinal(), null, 0L, 0L, 0L, "/ugc/creator/cr-cook/",
                "cr-cook", 100, System.currentTimeMillis(), 120L);
    }

    private static void pressTab(BottomNavigationView bar, int item) {
        bar.findViewById(item).performClick();
    }

    /** The views number on the row of the list in the view that shows the title, or null while none does. */
    private static String views(View in, String title) {
        View row = AppUser.withText(in, title);
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row == null ? null : ((TextView) row.findViewById(R.id.viewsNumberTextView)).getText().toString();
    }

    /** A pull down the refresh layout: what it calls once the pull has run its spinner out (no animation runs here). */
    private static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The stream the shown player was given, once it has one. */
    private static String playing(AppUser user) {
        String[] uri = new String[1];
        idleUntil(() -> {
            PlayerView view = AppUser.shown(user.screen.getWindow().getDecorView(), PlayerView.class);
            if (view != null && view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null) {
                uri[0] = view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString();
            }
            return uri[0] != null;
        });
        return uri[0];
    }
}
