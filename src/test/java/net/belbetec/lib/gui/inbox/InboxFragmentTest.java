package net.belbetec.lib.gui.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.analytics.converter.AnalyticsConverter;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import stubs.server.BackendServer;

/**
 * The inbox, opened as the side menu opens it, lists the member's messages from the backend; a
 * tapped message opens its details screen with its text.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxFragmentTest {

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
    public void messagesListedAndOpened() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_ANALYTICS_DATA", AnalyticsConverter.convertToAnalyticsData("inbox"));
        FragmentActivity host = LoggedInSession.host(
                MobileApplication.getApplication().getFactoryClub().getFragmentFactory().getInboxFragment(bundle));
        LoggedInSession.idleUntil(() -> LoggedInSession.texts(host).contains("New series"));
        assertTrue(LoggedInSession.texts(host), LoggedInSession.texts(host).contains("Welcome"));

        RecyclerView list = host.findViewById(R.id.fragment_inbox_recycler_view);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        String title = ((InboxAmsRecyclerAdapter.ViewHolder) row).getTitle().getText().toString();
        ((InboxAmsRecyclerAdapter.ViewHolder) row).getSmContentView().performClick();

        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.getStartClass().getName(), details.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(details.getComponent().getClassName()), details)
                .setup().get();
        LoggedInSession.idleUntil(() -> LoggedInSession.texts(screen).contains(title));
        String text = "Welcome".equals(title) ? "Your favourites and recent items are kept for you." : "All episodes of season 1 are here.";
        assertTrue(LoggedInSession.texts(screen), LoggedInSession.texts(screen).contains(text));
    }
}
