package net.belbetec.core.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.google.firebase.messaging.RemoteMessage;

import net.belbetec.core.MobileActivityFactory;
import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.external.PushActivity;
import net.belbetec.lib.gui.series.SeriesActivity;
import net.belbetec.lib.player.video.MovieInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.server.BackendServer;

/**
 * Pushes while the app runs from its start: the system hands each message to the push service the
 * manifest registers, which gives a Marketing Tool message ("mkt") to the app's own notification
 * service and any other to the CM SDK, which builds it with the factory the app registered
 * (BigIconNotificationFactory). Tapping a posted notification opens the push screen, which opens the
 * screen the message names.
 */
@RunWith(RobolectricTestRunner.class)
public class BelbetecAndElvetoMessagingServiceTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        // the platform defines these (the CM SDK checks them); Robolectric knows only what it is told
        for (String name : Configuration.VALIDATE_PERMISSION) {
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            shadowOf(MobileApplication.getApplication().getPackageManager()).addPermissionInfo(info);
        }
    }

    @Test
    public void pushesArePostedByTheAppsFactoriesAndTheirTapOpensWhatTheyName() {
        // The app is started first, so its factories are registered before any push arrives.
        AppUser.fromTheStart();
        // The factory names the activity classes a tap is expected to reach.
        MobileActivityFactory factory = (MobileActivityFactory) MobileApplication.getApplication().getFactoryClub().getActivityFactory();
        // Creates the push service the way the system does, with onCreate run.
        BelbetecAndElvetoMessagingService service = Robolectric.setupService(BelbetecAndElvetoMessagingService.class);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                MobileApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        // Data under "mkt" goes to the app's own notification service, which posts before
        // returning, so the count is checked at once.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("mkt", "{\"notification\":{\"title\":\"New film\",\"subtitle\":\"Tonight at 8\","
                        + "\"action\":\"movie\",\"action_id\":\"mov-river\"}}").build());
        assertEquals(1, notifications.size());
        Notification marketing = notifications.getAllNotifications().get(0);
        assertEquals("New film", marketing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent info = tap(marketing.contentIntent);
        assertEquals(factory.getMovieInfoActivityClass().getName(), info.getComponent().getClassName());
        assertEquals("mov-river", info.getStringExtra(MovieInfoActivity.ARG_ITEM_ID));

        // Without "mkt" the message goes to the CM SDK; notification_id 77 becomes the posted
        // notification's id.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("notification_id", "77").addData("title", "Match day").addData("text", "Kick-off at 6")
                .addData("action", "series").addData("action_id", "ser-kitchen").build());
        // The SDK posts later, so the looper runs until id 77 is present.
        LoggedInSession.idleUntil(() -> notifications.getNotification(77) != null);
        Notification cm = notifications.getNotification(77);
        assertEquals("Match day", cm.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // built by the app's factory, not the SDK's default one
        assertEquals(R.drawable.ic_notification, cm.getSmallIcon().getResId());
        Intent series = tap(cm.contentIntent);
        assertEquals(factory.getSeriesActivityClass().getName(), series.getComponent().getClassName());
        assertEquals("ser-kitchen", series.getStringExtra(SeriesActivity.ARG_ITEM_ID));
    }

    /**
     * Taps a notification as the system does: sends its intent; the push screen it reaches is started
     * as the system starts it, and the screen that one starts is returned.
     */
    private static Intent tap(PendingIntent content) {
        ShadowApplication app = shadowOf(MobileApplication.getApplication());
        // Drops earlier starts, so the next started activity is the one this tap caused.
        app.clearNextStartedActivities();
        try {
            content.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled intent fails the test.
            throw new AssertionError(e);
        }
        Intent[] started = new Intent[1];
        // The one-element array carries the result out of the lambda, which can only capture
        // effectively final locals.
        LoggedInSession.idleUntil(() -> (started[0] = app.getNextStartedActivity()) != null);
        assertEquals(PushActivity.class.getName(), started[0].getComponent().getClassName());
        // Robolectric records started activities but does not run them, so the push screen is
        // built here from the intent it was given.
        Robolectric.buildActivity(PushActivity.class, started[0]).setup();
        // The screen the push screen started, which the caller checks against the message.
        LoggedInSession.idleUntil(() -> (started[0] = app.getNextStartedActivity()) != null);
        return started[0];
    }
}
