package net.belbetec.lib.gui.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import net.belbetec.lib.gui.ScreenTestHost;
import stubs.server.BackendServer;

/**
 * The search screen, opened as the main screen's search button opens it: a query typed and sent
 * shows what /search/ found, a tab per kind, and not what it did not find.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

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
    public void queryShowsWhatWasFound() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.start(from, "screen", SearchActivity.SCREEN_ID_VALUE);
        Activity search = ScreenTestHost.open(shadowOf(from).getNextStartedActivity());

        EditText field = search.findViewById(R.id.search_activity_search_field);
        field.setText("storm");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        LoggedInSession.waitForText(search, "Storm Chaser");
        String shown = LoggedInSession.texts(search);
        assertTrue(shown, shown.contains("Movies"));
        assertFalse(shown, shown.contains("The Long River"));
    }
}
