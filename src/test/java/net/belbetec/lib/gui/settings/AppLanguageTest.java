package net.belbetec.lib.gui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.belbetec.core.preference.ApplicationPreference;
import net.belbetec.core.preference.PreferredLanguage;
import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.app.MobileApplication;
import start.StartProgram;
import stubs.server.BackendServer;

/**
 * Settings -> App language from the start: choosing ไทย restarts the main screen in Thai (the app's
 * own strings and the catalogue's Thai titles), and choosing English brings English back. The choice is
 * stored in the user's preferences, where the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLanguageTest {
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
    public void thaiChosenInSettingsShowsThaiAndEnglishBringsEnglishBack() {
        AppUser user = AppUser.fromTheStart();
        chooseAppLanguage(user, "Settings", "Preferences", "App language", "ไทย");
        // stored where the app reads it (and in the ApplicationPreference copy)
        assertEquals(PreferredLanguage.THAI, MobileApplication.getApplication().getUserPreference().getUserInterfaceLanguage());
        assertEquals(PreferredLanguage.THAI, new ApplicationPreference(MobileApplication.getApplication()).getUserInterfaceLanguage());

        // the main screen: the catalogue's Thai titles (alt_lang) on its tabs, sections and cards
        Activity main = user.screen;
        LoggedInSession.waitForText(main, "ภาพยนตร์ใหม่");
        String texts = LoggedInSession.texts(main);
        assertTrue(texts, texts.contains("หน้าแรก") && texts.contains("ซิตี้นิวส์ 24") && texts.contains("นักล่าพายุ"));
        assertFalse(texts, texts.contains("New movies") || texts.contains("City News 24"));

        // a movie's info: its Thai title and description, the screen's own words
        user.press("ดวงดาวเหนือเมือง");
        Activity info = user.next();
        LoggedInSession.waitForText(info, "ทางสู่สวนลับ");
        texts = LoggedInSession.texts(info);
        assertTrue(texts, texts.contains("ดวงดาวเหนือเมือง") && texts.contains("เพื่อนสองคนสร้างกล้องโทรทรรศน์บนหลังคา")
                && texts.contains("เรื่องที่คุณอาจชอบ"));
        assertFalse(texts, texts.contains("Stars Above Town"));
        info.finish();
        user.screen = main;

        // the side menu (its login row from values-th, its entries from the catalogue) and settings
        user.openSideMenu();
        texts = LoggedInSession.texts(main);
        assertTrue(texts, texts.contains("เข้าสู่ระบบ") && texts.contains("กล่องข้อความ"));
        assertFalse(texts, texts.contains("Settings"));
        tap(user, "ตั้งค่า");
        LoggedInSession.waitForText(main, "บัญชีของฉัน");
        texts = LoggedInSession.texts(main);
        assertTrue(texts, texts.contains("การตั้งค่า") && texts.contains("รายการโปรด"));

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
        if (settings != null) {
            user.openSideMenu();
            tap(user, settings);
        }
        tap(user, preferences);
        tap(user, row);
        choose(language);
        followRestart(user);
    }

    /** Follows the main screen the app restarted as the system starts it: its start again, to the screen the app waits on. */
    private static void followRestart(AppUser user) {
        Intent restart = shadowOf(user.screen).getNextStartedActivity();
        StartProgram program = new StartProgram();
        program.follow(restart);
        user.screen = program.lastActivity;
    }

    /** Presses the shown text as a finger does: its side-menu row (a list's item) or the view that takes the click. */
    private static void tap(AppUser user, String text) {
        LoggedInSession.waitForText(user.screen, text);
        View view = shown(user.screen.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof AdapterView) && !view.isClickable()) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int row = list.getPositionForView(view);
            list.performItemClick(view, row, list.getItemIdAtPosition(row));
        } else {
            view.performClick();
        }
        user.slide();
    }

    private static View shown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Chooses the row with the text in the shown choice dialog. */
    private static void choose(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        shadowOf(Looper.getMainLooper()).idle();
        for (int row = 0; row < list.getChildCount(); row++) {
            if (text.contentEquals(((TextView) list.getChildAt(row)).getText())) {
                list.performItemClick(list.getChildAt(row), row, row);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
