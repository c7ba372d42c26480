package net.belbetec.lib.gui.grid.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.gui.grid.recent.RecentActivity;
import stubs.server.BackendServer;

/**
 * A member adds a movie to favourites and plays another on their info screens (which, the first
 * being a favourite, still offers to add the other); the favourites and recent screens, opened from
 * the settings' account tab, list what the backend stored.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesRecentTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void storedFavouriteAndRecentAreListed() {
        LoggedInSession.login();
        AppUser user = AppUser.fromTheStart();
        Activity main = user.screen;
        user.pressTab("New movies");
        user.press(R.id.fragment_browse_content_viewpager, "The Long River");
        Activity info = user.next();
        // The toggle's text turns to "remove" only after the add went through, so the wait makes
        // sure it is stored before leaving.
        user.press(R.id.fragment_movie_info_add_to_favorites_layout);
        LoggedInSession.waitForText(info, info.getString(R.string.remove_to_favorites));
        user.back(main);

        user.press(R.id.fragment_browse_content_viewpager, "Stars Above Town");
        info = user.next();
        // once the screen knows whether it is a favourite (its toggle takes presses), it is not
        View favourite = info.findViewById(R.id.fragment_movie_info_add_to_favorites_layout);
        LoggedInSession.idleUntil(favourite::isClickable);
        // The second movie still offers "add", though the first is a favourite.
        assertEquals(info.getString(R.string.add_to_favorites),
                ((TextView) info.findViewById(R.id.fragment_movie_info_add_to_favorites_textview)).getText().toString());
        user.press(info.getString(R.string.play));
        // the info screen starts the player (played in the player's own tests)
        Activity playing = info;
        // Only the player's start is checked, not the playback.
        LoggedInSession.idleUntil(() -> shadowOf(playing).getNextStartedActivity() != null);
        user.back(main);

        user.openSideMenu();
        user.pressRow("Settings");
        // The settings' account tab shows in the main screen, so its rows are pressed there.
        user.press(main.getString(R.string.favorites));
        Activity favorites = user.next();
        assertTrue(favorites instanceof FavoritesActivity);
        LoggedInSession.waitForText(favorites, "The Long River");
        user.back(main);

        // Recent lists only the played movie, not the favourite.
        user.press(main.getString(R.string.settings_recent));
        Activity recent = user.next();
        assertTrue(recent instanceof RecentActivity);
        LoggedInSession.waitForText(recent, "Stars Above Town");
    }
}
