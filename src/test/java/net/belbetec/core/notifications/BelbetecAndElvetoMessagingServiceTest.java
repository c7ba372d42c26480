package net.belbetec.core.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PermissionInfo;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.google.firebase.messaging.RemoteMessage;

import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.server.BackendServer;

/**
 * The push service the manifest registers hands each message to the app's notification factory:
 * a Marketing Tool message ("mkt") to the app's own notification service, any other to the CM SDK,
 * which builds it with the factory the app registered (BigIconNotificationFactory).
 */
@RunWith(RobolectricTestRunner.class)
public class BelbetecAndElvetoMessagingServiceTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(BackendServer.DEFAULT_PORT);
        // the platform defines these (the CM SDK checks them); Robolectric knows only what it is told
        for (String name : Configuration.VALIDATE_PERMISSION) {
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            shadowOf(MobileApplication.getApplication().getPackageManager()).addPermissionInfo(info);
        }
        LoggedInSession.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pushesArePostedByTheAppsNotificationFactories() {
        BelbetecAndElvetoMessagingService service = Robolectric.setupService(BelbetecAndElvetoMessagingService.class);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                MobileApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("mkt", "{\"notification\":{\"title\":\"New film\",\"subtitle\":\"Tonight at 8\","
                        + "\"action\":\"open\",\"action_id\":\"vod-1\"}}").build());
        assertEquals(1, notifications.size());
        Notification marketing = notifications.getAllNotifications().get(0);
        assertEquals("New film", marketing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("notification_id", "77").addData("title", "Match day").addData("text", "Kick-off at 6")
                .build());
        LoggedInSession.idleUntil(() -> notifications.getNotification(77) != null);
        Notification cm = notifications.getNotification(77);
        assertEquals("Match day", cm.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // built by the app's factory, not the SDK's default one
        assertEquals(R.drawable.ic_notification, cm.getSmallIcon().getResId());
    }
}
