package net.belbetec.lib.gui.epg.grid;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.belbetec.api.response.common.Item;
import net.belbetec.core.MobileActivityFactory;
import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import stubs.server.BackendServer;

/**
 * A member's channel card on the main screen's Live TV tab opens the live player, whose EPG button
 * opens the EPG grid: the channels (by number) and each channel's programmes of the day from /epg/; recreated,
 * its toolbar's back still leaves it. In sync
 * mode a channel the grid plays that cannot play now shows the sync message, and the app does not crash.
 */
@RunWith(RobolectricTestRunner.class)
public class EpgGridActivityTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void gridShowsChannelsAndProgrammes() {
        LoggedInSession.login();
        AppUser user = AppUser.fromTheStart();
        user.pressTab("Live TV");
        user.press(R.id.fragment_browse_content_viewpager, "City News 24");
        Activity player = user.next();
        // the player's controls come with its fragment
        LoggedInSession.idleUntil(() -> player.findViewById(R.id.fragment_live_button_epg_grid) != null);
        user.press(R.id.fragment_live_button_epg_grid);
        Activity grid = user.next();
        assertTrue(grid instanceof EpgGridActivity);
        for (String text : new String[] {"101", "102", "103", "Morning News", "Little Builders", "Football Live"}) {
            LoggedInSession.waitForText(grid, text);
        }
        // recreated (as on rotation), the grid's toolbar back still leaves it
        Activity rotated = Robolectric.buildActivity(grid.getClass(), grid.getIntent()).setup().recreate().get();
        rotated.findViewById(R.id.epg_toolbar_button_back).performClick();
        assertTrue(rotated.isFinishing());

        // in sync mode the paid channel (only a preview for this member), played from the grid, does not play,
        // nor does the last watched channel tried instead (the same): the sync message shows, and no error is
        // left undelivered (which would end the app)
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        MobileApplication app = MobileApplication.getApplication();
        app.getBackendDataState().setSyncMode(true);
        app.getUserPreference().setLastWatchedChannelId("ch-sport");
        // what the grid's play button of the channel's on-air programme does (that row may lie below the laid-out ones)
        EpgFragment epg = (EpgFragment) ((FragmentActivity) grid).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EpgFragment).findFirst().get();
        epg.prepareIntentForPlayerActivity((MobileActivityFactory) app.getFactoryClub().getActivityFactory(),
                new Gson().fromJson("{\"id\":\"sport-now\",\"itype\":\"item_epg\",\"parent\":\"ch-sport\"}", Item.class));
        user.next();
        LoggedInSession.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppUser.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        grid.getString(R.string.account_is_sync_message)) != null);
        LoggedInSession.settle(2000);
        assertTrue(crashes.toString(), crashes.isEmpty());
    }
}
