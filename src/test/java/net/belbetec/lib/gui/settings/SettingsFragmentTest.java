/*
 * Drives Settings as a logged-in member. It opens Settings from the side menu and checks the
 * account tab's rows by text. It then picks three preferences in dialogs and reads each back from
 * the application's UserPreference right after the choice.
 */
package net.belbetec.lib.gui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.core.preference.PreferredLanguage;
import net.belbetec.core.preference.RewindInterval;
import net.belbetec.core.preference.UserPreference;
import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import stubs.server.BackendServer;

/**
 * A member's Settings from the start (side menu -> Settings): the account tab shows the member's
 * account rows, and a preference picked on the preferences tab is stored where the player reads it.
 * The app language row is AppLanguageTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void accountShownAndPickedPreferencesStored() {
        // Login comes before fromTheStart, so the app starts with the member's session.
        LoggedInSession.login();
        AppUser user = AppUser.fromTheStart();
        Activity main = user.screen;
        user.openSideMenu();
        user.pressRow("Settings");
        // Settings is shown inside the main screen, so its texts are read from main, not from a
        // screen that next() would return.
        LoggedInSession.waitForText(main, "My account");
        String texts = LoggedInSession.texts(main);
        assertTrue(texts, texts.contains("Preferences"));
        assertTrue(texts, texts.contains(main.getString(R.string.favorites)) && texts.contains(main.getString(R.string.logout)));

        user.pressTab("Preferences");
        // The preference object is fetched once and read after each pick, so each assertion sees
        // the stored value without reopening the screen.
        UserPreference preference = MobileApplication.getApplication().getUserPreference();
        user.press(main.getString(R.string.preferences_rewind_interval_title));
        user.chooseInDialog("25 seconds");
        assertEquals(RewindInterval.INTERVAL_25, preference.getRewindInterval());

        user.press(main.getString(R.string.preferences_player_ui_timeout_title));
        user.chooseInDialog("10 seconds");
        // The controller timeout is also stored as a RewindInterval: picking "10 seconds" must
        // give INTERVAL_10.
        assertEquals(RewindInterval.INTERVAL_10, preference.getPlayerControllerTimeout());

        user.press(main.getString(R.string.preferences_audio_language_title));
        user.chooseInDialog(main.getString(R.string.thai));
        assertEquals(PreferredLanguage.THAI, preference.getPreferredAudioLanguage());
    }
}
