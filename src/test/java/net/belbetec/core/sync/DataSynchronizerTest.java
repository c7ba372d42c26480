package net.belbetec.core.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.belbetec.core.data.BackendDataState;
import net.belbetec.core.data.bus.ConsumerDataBusObserver;
import net.belbetec.core.data.sync3side.SyncUtil;
import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.app.MobileApplication;
import stubs.server.BackendServer;
import stubs.server.Sessions.Session;

/**
 * The sync as the program runs it: a member's main screen, reached from the start, starts the app's
 * synchronizer, which asks the stand-in's /accounts/sync/ about the session; the app keeps what the
 * answer gives (the user's id, the directive service's address and key, the concurrency service) and
 * tells the screens on the data bus that the sync succeeded. Then a "sync" Yozhik directive queued for
 * the member, which the directive handler fetches from that service (/comm/dr/), makes the app sync again.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSynchronizerTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void mainScreenSyncKeepsTheSessionAndASyncDirectiveSyncsAgain() throws Exception {
        MobileApplication app = MobileApplication.getApplication();
        // Subscribes before the login and start, so the first sync status is not missed.
        List<Short> statuses = subscribeToSyncStatus(app);
        LoggedInSession.login();
        AppUser.fromTheStart();
        LoggedInSession.idleUntil(() -> !statuses.isEmpty());

        assertEquals(SyncUtil.SyncStatusSuccess, statuses.get(0).shortValue());
        Session session = server.getSessions().find(app.getSessionPreference().getSessionId());
        assertEquals("u1001", app.getSessionPreference().getUserInfoId());
        BackendDataState state = app.getBackendDataState();
        // The key the server gave this session becomes the directive service's API key.
        assertEquals(session.dat, state.getYozhik().getApiKey());
        assertEquals("http://127.0.0.1:18080/ams", state.getYozhik().getUrl());
        assertEquals("http://127.0.0.1:18080/ams/concurrency/", state.getConcurrency().getUrl());

        // Statuses so far, so a later sync shows up as a larger count.
        int synced = statuses.size();
        // The directive's time comes back in the format parsed below.
        String time = server.queueDirective(LoggedInSession.USER, "sync", true);
        // the handler asks again at its next call (at most the sync's frequency, 60 s, away)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Parsed to milliseconds, to compare with the time the app records for the handled "sync"
        // directive.
        long directive = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        LoggedInSession.idleUntil(() -> app.getSessionPreference().getLastDirectiveTime("sync") == directive
                && statuses.size() > synced);
        // Every status, the directive's sync included, is a success.
        assertTrue(statuses.toString(), statuses.stream().allMatch(status -> status == SyncUtil.SyncStatusSuccess));
    }

    /** The sync statuses the app publishes to its screens (data bus channel 2). */
    private static List<Short> subscribeToSyncStatus(MobileApplication app) {
        // A copy-on-write list, so the waiting loop can iterate it while statuses are added.
        List<Short> statuses = new CopyOnWriteArrayList<>();
        app.getDataBus().subscribe(2, new ConsumerDataBusObserver<SyncStatusDataBusEvent>() {
            @Override
            public void notifyEventPublished(SyncStatusDataBusEvent event) {
                statuses.add(event.getStatus());
            }
        });
        return statuses;
    }
}
