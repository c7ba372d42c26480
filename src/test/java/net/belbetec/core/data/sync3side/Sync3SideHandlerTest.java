package net.belbetec.core.data.sync3side;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;

import net.belbetec.core.sync.DataSynchronizerTest;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.app.MobileApplication;
import stubs.server.BackendServer;

/**
 * Yozhik directives as the program runs them: the handler the login started asks the directive
 * service the sync named (/comm/dr/) and carries out a "sync" directive newer than the last one it
 * handled by syncing again.
 */
@RunWith(RobolectricTestRunner.class)
public class Sync3SideHandlerTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start(BackendServer.DEFAULT_PORT);
        LoggedInSession.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncDirectiveMakesTheAppSyncAgain() throws Exception {
        MobileApplication app = MobileApplication.getApplication();
        List<Short> statuses = DataSynchronizerTest.subscribeToSyncStatus(app);
        app.getServiceLocator().getSyncClass().start();
        LoggedInSession.idleUntil(() -> statuses.size() == 1);

        String time = server.queueDirective(LoggedInSession.USER, "sync", true);
        // the handler asks again at its next call (at most the sync's frequency, 60 s, away)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        LoggedInSession.idleUntil(() -> statuses.size() == 2);

        assertEquals(List.of(SyncUtil.SyncStatusSuccess, SyncUtil.SyncStatusSuccess), statuses);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime(),
                app.getSessionPreference().getLastDirectiveTime("sync"));
    }
}
