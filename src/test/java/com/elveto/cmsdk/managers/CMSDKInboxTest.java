package com.elveto.cmsdk.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elveto.cmsdk.dao.inbox.Message;
import com.elveto.cmsdk.inbox.InboxCallback;
import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;

import net.belbetec.lib.R;
import net.belbetec.lib.gui.inbox.InboxRecyclerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

/**
 * The app's inbox list (lib InboxRecyclerAdapter) through the CM SDK's inbox against the backend
 * stand-in's JSON-RPC inbox: the catalogue's messages are read, a tapped one is marked read and a
 * deleted one is gone, as a fresh read from the stand-in shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CMSDKInboxTest {

    @Rule
    public final BackendServer server = new BackendServer();

    /**
     * Up to 1000 rounds of 100 ms looper time plus 20 ms real sleep, so about 20 s of wall time
     * before it fails.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // the SDK's calls run on real threads; its handlers and the adapter's on the main looper
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static Message message(InboxRecyclerAdapter adapter, int index) {
        return adapter.getInboxContext().getItem(index);
    }

    @Test
    public void inboxIsReadMarkedReadAndDeletedThroughTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the platform defines these; Robolectric's package manager knows only what it is told
        for (String name : Configuration.VALIDATE_PERMISSION) {
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            shadowOf(app.getPackageManager()).addPermissionInfo(info);
        }
        // Sessions are kept per app version, so the package needs a version name before init.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        CMSDKTypes.InitializationParams params = new CMSDKTypes.InitializationParams();
        // Keeps init from syncing its clock with an NTP server.
        params.syncTimeWithNtpServer = false;
        CMSDKManager.getInstance().init(app, params);
        // web_service_url (res/values/server.xml) names the stand-in; it speaks plain http
        Configuration.activateFallbackToHttp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing below can reach the inbox until the SDK holds a valid session.
        waitFor("session", () -> PersistentConfiguration.getInstance().isValidSessionID());

        // One-element array so the anonymous callback can store the clicked message.
        final Message[] clicked = new Message[1];
        InboxRecyclerAdapter adapter = new InboxRecyclerAdapter(activity, new InboxCallback() {
            @Override
            public void onMessageClicked(Message message) {
                clicked[0] = message;
            }

            @Override
            public void onAdapterRefreshed(boolean hasMoreItems) {
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Both rows must also be laid out, since the clicks below go through the child views.
        waitFor("messages", () -> adapter.getItemCount() == 2 && list.getChildCount() == 2);
        // newest first: the catalogue's "New series" (30 minutes ago), then "Welcome"
        assertEquals("New series", message(adapter, 0).getTitle());
        assertEquals("Welcome", message(adapter, 1).getTitle());
        assertTrue(message(adapter, 0).isNew() && message(adapter, 1).isNew());
        assertTrue(CMSDKManager.getInstance().hasInboxNewMessages());

        // tapping a row opens it and marks it read on the server
        Message first = message(adapter, 0);
        list.getChildAt(0).findViewById(R.id.smContentView).performClick();
        assertEquals(first, clicked[0]);
        // The read state changes only after the server has answered, so it is awaited.
        waitFor("marked read", () -> !first.isNew());

        // its delete button removes the other one
        View delete = list.getChildAt(1).findViewById(R.id.message_recycler_item_delete);
        delete.performClick();
        waitFor("deleted", () -> adapter.getItemCount() == 1);

        // what the stand-in keeps: one message, read
        adapter.resetAndRefresh();
        // A reload builds new Message objects, so a different instance shows the list was read
        // again from the server.
        waitFor("read again", () -> adapter.getItemCount() == 1 && message(adapter, 0) != first);
        assertEquals("New series", message(adapter, 0).getTitle());
        // The message opened above is still there and is no longer new.
        assertFalse(message(adapter, 0).isNew());
        assertFalse(CMSDKManager.getInstance().hasInboxNewMessages());
    }
}
