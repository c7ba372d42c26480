package net.belbetec.lib.gui.pdpa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import stubs.server.BackendServer;

/**
 * The terms and the privacy notice, opened from the settings' account tab, show their titles and
 * the documents the backend serves (/get_doc/); their back button closes them. Recreated by the
 * system, the shown one still shows its document.
 */
@RunWith(RobolectricTestRunner.class)
public class PDPAContentFragmentTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void termsAndPrivacyShowTheirDocuments() {
        LoggedInSession.login();
        AppUser user = AppUser.fromTheStart();
        user.openSideMenu();
        user.pressRow("Settings");

        user.press(user.screen.getString(R.string.pdpa_terms_and_conditions));
        assertShows(user.screen, "Terms", "Terms of use of the local catalogue");
        user.press(R.id.back_button);
        LoggedInSession.idleUntil(() -> user.screen.findViewById(R.id.pdpaWebView) == null);

        user.press(user.screen.getString(R.string.pdpa_privacy_policy));
        assertShows(user.screen, "Privacy Policy", "Privacy notice:");

        // recreated by the system (as on rotation): a new instance with the shown one's saved state
        FragmentManager fragments = ((FragmentActivity) user.screen).getSupportFragmentManager();
        Fragment recreated = new PDPAContentFragment();
        recreated.setInitialSavedState(fragments.saveFragmentInstanceState(fragments.findFragmentById(R.id.main_container)));
        fragments.beginTransaction().replace(R.id.main_container, recreated).commitNow();
        assertShows(user.screen, "Privacy Policy", "Privacy notice:");
    }

    private static void assertShows(Activity screen, String title, String document) {
        LoggedInSession.idleUntil(() -> screen.findViewById(R.id.titleTextView) != null);
        assertEquals(title, ((TextView) screen.findViewById(R.id.titleTextView)).getText().toString());
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.pdpaWebView));
        LoggedInSession.idleUntil(() -> web.getLastLoadData() != null && web.getLastLoadData().data.contains(document));
    }
}
