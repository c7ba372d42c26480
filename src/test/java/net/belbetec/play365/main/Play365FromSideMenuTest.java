package net.belbetec.play365.main;

import static net.belbetec.lib.LoggedInSession.idleUntil;
import static net.belbetec.lib.LoggedInSession.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.net.lib_play365.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.belbetec.lib.AppUser;
import net.belbetec.play365.main.interactor.Play365MainActivity;
import stubs.server.BackendServer;

/**
 * Play365 from the running app: the side menu's Play 365 entry opens it; its main screen shows the
 * bottom bar and the creators; a creator's channel page plays the creator's first upload, and an
 * upload pressed there opens its video page, which plays it; the bar's last entry opens the
 * downloads page. A phone-sized screen, so the channel page has room for its uploads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class Play365FromSideMenuTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer().start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sideMenuOpensPlay365WhoseChannelAndVideoPagesPlay() {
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
        RecyclerView creators = AppUser.shown(user.screen.findViewById(R.id.followingCreatorRecyclerViewFragmentContainer), RecyclerView.class);
        idleUntil(() -> creators.getChildCount() == 2);
        creators.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1:18080/hls/ugc-omelette/index.m3u8", playing(user));
        waitForText(user.screen, "Two-minute omelette");

        user.press("Street noodles at home");
        assertEquals("http://127.0.0.1:18080/hls/ugc-noodles/index.m3u8", playing(user));

        pressTab(bar, 3);
        waitForText(user.screen, "Downloads");
    }

    private static void pressTab(BottomNavigationView bar, int item) {
        bar.findViewById(item).performClick();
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
