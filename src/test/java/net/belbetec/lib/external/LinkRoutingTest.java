/*
 * Drives each link screen under Robolectric with a real intent and captures the activity it then
 * starts, via route. The test logs in and brings the app to its main screen first, then checks
 * each started intent's component against the classes the MobileActivityFactory provides and the
 * ids carried as extras.
 */
package net.belbetec.lib.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import net.belbetec.core.MobileActivityFactory;
import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.series.SeriesActivity;
import net.belbetec.lib.player.video.MovieInfoActivity;
import stubs.server.BackendServer;

/**
 * Deep links (LinkActivity, DeepLinkHandler) and push links (PushActivity, PushLinkHandler) route
 * a member, whose app was started from its launcher, to the screen the link names.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {

    @Rule
    public final BackendServer server = new BackendServer();
    private MobileActivityFactory factory;

    @Before
    public void setUp() {
        // Comparing against the factory's classes keeps the checks right for whichever activity
        // classes this app's factory supplies.
        factory = (MobileActivityFactory) MobileApplication.getApplication().getFactoryClub().getActivityFactory();
    }

    @Test
    public void deepAndPushLinksOpenTheScreenTheyName() {
        LoggedInSession.login();
        // the app is on its main screen when the system hands it each link
        AppUser.fromTheStart();

        Intent info = route(LinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(base() + "open/item?id=mov-river")));
        assertEquals(factory.getMovieInfoActivityClass().getName(), info.getComponent().getClassName());
        assertEquals("mov-river", info.getStringExtra(MovieInfoActivity.ARG_ITEM_ID));

        Intent favorites = route(LinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(base() + "open/series?id=favorites")));
        assertEquals(factory.getFavoritesActivityClass().getName(), favorites.getComponent().getClassName());
        // The favorites id opens the favorites screen with key_screen set to 2.
        assertEquals(2, favorites.getIntExtra("key_screen", -1));

        // a play link to a channel opens its live player once
        Intent live = route(LinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(base() + "play/channel?id=ch-news")));
        assertEquals(factory.getLiveAdsPlayerActivityClass().getName(), live.getComponent().getClassName());
        // route took the single started activity, so nothing further is queued: the player is
        // started only once.
        assertNull(shadowOf(MobileApplication.getApplication()).getNextStartedActivity());

        // the intent the notification service puts in the push's pending intent
        Intent push = new Intent(MobileApplication.getApplication(), PushActivity.class)
                .putExtra("notification_id", 7)
                .putExtra(PushActivity.ARG_ACTION_NAME, "series")
                .putExtra(PushActivity.ARG_ACTION_ID, "ser-kitchen")
                .putExtra(PushActivity.ARG_BUILD_TASK, true);
        Intent series = route(PushActivity.class, push);
        assertEquals(factory.getSeriesActivityClass().getName(), series.getComponent().getClassName());
        assertEquals("ser-kitchen", series.getStringExtra(SeriesActivity.ARG_ITEM_ID));
    }

    private static String base() {
        // The base comes from the links_base_url resource, so test links match what the app's
        // resources declare.
        return MobileApplication.getApplication().getString(net.belbetec.lib.R.string.links_base_url);
    }

    /** Starts the link screen with the intent and returns the screen it starts. */
    private static Intent route(Class<? extends Activity> entry, Intent intent) {
        ShadowApplication app = shadowOf(MobileApplication.getApplication());
        // Cleared first so a start left from an earlier link is not mistaken for this one.
        app.clearNextStartedActivities();
        // setup takes the activity through create, start and resume with the given intent.
        Robolectric.buildActivity(entry, intent).setup();
        // A one-element array, since the lambda can only capture effectively final locals, yet
        // must hand back the intent it finds.
        Intent[] next = new Intent[1];
        // Waits until some activity has been started, storing it as the condition is checked.
        LoggedInSession.idleUntil(() -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }
}
