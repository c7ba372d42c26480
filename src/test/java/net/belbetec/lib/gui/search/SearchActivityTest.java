package net.belbetec.lib.gui.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import stubs.server.BackendServer;

/**
 * The main screen's search item opens the search screen: a query typed and sent shows what
 * /search/ found, a tab per kind, and not what it did not find.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void queryShowsWhatWasFound() {
        AppUser user = AppUser.fromTheStart();
        // The call returns true only if the search item was handled.
        assertTrue(shadowOf(user.screen).clickMenuItem(R.id.action_search));
        Activity search = user.next();
        assertTrue(search instanceof SearchActivity);

        EditText field = search.findViewById(R.id.search_activity_search_field);
        field.setText("storm");
        // Sending with the search action stands in for the keyboard's search key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        LoggedInSession.waitForText(search, "Storm Chaser");
        String shown = LoggedInSession.texts(search);
        // "Movies" is the tab for the found movie's kind.
        assertTrue(shown, shown.contains("Movies"));
        // A movie the query does not match must not be listed.
        assertFalse(shown, shown.contains("The Long River"));
    }
}
