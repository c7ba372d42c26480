package net.belbetec.lib.gui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.external.LinkActivity;
import net.belbetec.play365.main.interactor.Play365MainActivity;
import stubs.server.BackendServer;

/**
 * A guest on the main screen (whose side menu starts with the login entry) follows a creator link:
 * the link screen hands it to the main screen, which opens the creator's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatorLinkTest {
    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void guestsCreatorLinkOpensTheCreatorsScreen() {
        AppUser user = AppUser.fromTheStart();
        // This waits for the home to load, so what the main screen starts on its own is already
        // queued before the queues are cleared.
        LoggedInSession.waitForText(user.screen, "City News 24");

        ShadowApplication app = shadowOf(MobileApplication.getApplication());
        // This clears the app-wide queue, so the next started activity it reports is the one the
        // link screen starts.
        app.clearNextStartedActivities();
        String base = MobileApplication.getApplication().getString(net.belbetec.lib.R.string.links_base_url);
        // The link is the app's link base plus open/creator with the creator's id as the query.
        Robolectric.buildActivity(LinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(base + "open/creator?id=cr-cook"))).setup();
        // The lambda cannot assign a local, so the intent comes out through a one-slot array.
        Intent[] toMain = new Intent[1];
        LoggedInSession.idleUntil(() -> (toMain[0] = app.getNextStartedActivity()) != null);
        assertEquals(user.screen.getClass().getName(), toMain[0].getComponent().getClassName());

        // the main screen is single-task: the system hands it the link
        while (shadowOf(user.screen).getNextStartedActivity() != null) {
            // what the main screen started before the link
        }
        // The main screen's own queue is drained above, so the next intent it reports is the one
        // this new intent opened.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(user.screen, toMain[0]);
        Intent opened = shadowOf(user.screen).getNextStartedActivity();
        assertEquals(Play365MainActivity.class.getName(), opened.getComponent().getClassName());
        // The link's id arrives as arg_link and its path's kind as arg_content_type.
        assertEquals("cr-cook", opened.getStringExtra("arg_link"));
        assertEquals("creator", opened.getStringExtra("arg_content_type"));
    }
}
