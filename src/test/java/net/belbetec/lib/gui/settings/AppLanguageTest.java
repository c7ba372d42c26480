package net.belbetec.lib.gui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.core.preference.ApplicationPreference;
import net.belbetec.core.preference.PreferredLanguage;
import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import start.StartProgram;
import stubs.server.BackendServer;

/**
 * Settings -> App language from the start: choosing ไทย restarts the main screen in Thai (the app's
 * own strings, the header advert's label and the catalogue's Thai titles), and choosing English
 * brings English back. The choice is stored in the user's preferences, where the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLanguageTest {
    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void thaiChosenInSettingsShowsThaiAndEnglishBringsEnglishBack() {
        AppUser user = AppUser.fromTheStart();
        // The side menu's Settings, the Preferences tab, the language row, then Thai.
        chooseAppLanguage(user, "Settings", "Preferences", "App language", "ไทย");
        // stored where the app reads it (and in the ApplicationPreference copy)
        assertEquals(PreferredLanguage.THAI, MobileApplication.getApplication().getUserPreference().getUserInterfaceLanguage());
        // A fresh ApplicationPreference reads the stored choice, not a value held in memory.
        assertEquals(PreferredLanguage.THAI, new ApplicationPreference(MobileApplication.getApplication()).getUserInterfaceLanguage());

        // the main screen: the catalogue's Thai titles (alt_lang) on its tabs, sections and cards
        Activity main = user.screen;
        LoggedInSession.waitForText(main, "ภาพยนตร์ใหม่");
        String texts = LoggedInSession.texts(main);
        assertTrue(texts, texts.contains("หน้าแรก") && texts.contains("ซิตี้นิวส์ 24") && texts.contains("นักล่าพายุ"));
        // No English catalogue title may remain after the restart.
        assertFalse(texts, texts.contains("New movies") || texts.contains("City News 24"));
        // the header advert's label (values-th) once its ad plays
        View advert = main.findViewById(R.id.fragment_browse_advertising_view);
        TextView label = advert.findViewById(R.id.advertising_ad_text_view);
        // The label shows only once the header's ad plays.
        LoggedInSession.idleUntil(label::isShown);
        assertEquals("โฆษณา", label.getText().toString());

        // a movie's info: its Thai title and description, the screen's own words
        user.press("ดวงดาวเหนือเมือง");
        Activity info = user.next();
        LoggedInSession.waitForText(info, "ทางสู่สวนลับ");
        texts = LoggedInSession.texts(info);
        // The title and description come from the catalogue; the last phrase is the screen's own
        // string.
        assertTrue(texts, texts.contains("ดวงดาวเหนือเมือง") && texts.contains("เพื่อนสองคนสร้างกล้องโทรทรรศน์บนหลังคา")
                && texts.contains("เรื่องที่คุณอาจชอบ"));
        assertFalse(texts, texts.contains("Stars Above Town"));
        // The info screen is closed, and the user points back at the main screen so that later
        // presses land there.
        info.finish();
        user.screen = main;

        // the side menu (its login row from values-th, its entries from the catalogue) and settings
        user.openSideMenu();
        texts = LoggedInSession.texts(main);
        assertTrue(texts, texts.contains("เข้าสู่ระบบ") && texts.contains("กล่องข้อความ"));
        // English "Settings" must be gone from the side menu.
        assertFalse(texts, texts.contains("Settings"));
        user.pressRow("ตั้งค่า");
        LoggedInSession.waitForText(main, "บัญชีของฉัน");
        texts = LoggedInSession.texts(main);
        assertTrue(texts, texts.contains("การตั้งค่า") && texts.contains("รายการโปรด"));

        // Settings is already open, so no side menu step is taken; the labels are now Thai.
        chooseAppLanguage(user, null, "การตั้งค่า", "ภาษาของแอป", "English");
        LoggedInSession.waitForText(user.screen, "New movies");
        texts = LoggedInSession.texts(user.screen);
        assertTrue(texts, texts.contains("Home") && texts.contains("City News 24") && texts.contains("Storm Chaser"));
        assertFalse(texts, texts.contains("หน้าแรก") || texts.contains("นักล่าพายุ"));
        user.openSideMenu();
        LoggedInSession.waitForText(user.screen, "Settings");
    }

    /** Settings (from the side menu), its preferences tab, the language row, the language; then the restart. */
    private static void chooseAppLanguage(AppUser user, String settings, String preferences, String row, String language) {
        // A null settings skips the side menu, for when settings is already shown.
        if (settings != null) {
            user.openSideMenu().pressRow(settings);
        }
        user.pressTab(preferences);
        user.press(row);
        user.chooseInDialog(language);
        followRestart(user);
    }

    /** Follows the main screen the app restarted as the system starts it: its start again, to the screen the app waits on. */
    private static void followRestart(AppUser user) {
        // Choosing a language starts a new main screen; its intent is taken from the current
        // screen.
        Intent restart = shadowOf(user.screen).getNextStartedActivity();
        StartProgram program = new StartProgram();
        // The start runs again from that intent up to the screen the app waits on.
        program.follow(restart);
        // Later presses go to the restarted main screen.
        user.screen = program.lastActivity;
    }
}
