package net.belbetec.lib.gui.grid;

import static net.belbetec.lib.LoggedInSession.idleUntil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import stubs.server.BackendServer;

/**
 * A grid's ad card, from the start: the Movies screen's "For the family" grid holds the catalogue's
 * ad as a card, which plays the ad of its zone from the stand-in's VAST.
 */
@RunWith(RobolectricTestRunner.class)
public class GridAdCardTest {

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
    public void familyGridShowsTheAdCardPlayingItsAd() {
        AppUser user = AppUser.fromTheStart();
        user.openSideMenu();
        pressMenuRow(user.screen.getWindow().getDecorView(), "Movies");
        user.slide();
        user.press("For the family");

        LoggedInSession.waitForText(user.screen, "Fresh Juice");
        idleUntil(() -> shown(user.screen.getWindow().getDecorView(), R.id.advertising)
                && tracked().contains("zone=aditem, e=impression"));
    }

    /** Presses the side menu's row that shows the text (a list's row is pressed through its list). */
    private static boolean pressMenuRow(View view, String text) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasText(list.getChildAt(i), text)) {
                    return list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pressMenuRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a view with the id is shown. */
    private static boolean shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** What the stand-in's ad server was told (its tracking calls). */
    private static String tracked() {
        try (InputStream in = new URL("http://127.0.0.1:18080/vast/tracked/").openStream()) {
            return String.join("\n", new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), String[].class));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
