package net.belbetec.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import net.belbetec.core.R;

import start.StartProgram;
import stubs.server.BackendServer;

/**
 * An empty configuration answer stops the start at the config screen: the app's own error dialog
 * offers a retry, and the main screen is not reached.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigErrorTest {
    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void emptyConfigShowsTheConfigError() {
        // The server answers the configuration request with an empty configuration.
        server.setConfMode(BackendServer.ConfMode.EMPTY);
        StartProgram program = new StartProgram();
        program.run();

        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The config error is shown under the app's rate_limit_title string.
        assertEquals(dialog.getContext().getString(R.string.rate_limit_title), shadowOf(dialog).getTitle().toString());
        // The main screen's title never appears on the last screen the start reached.
        assertFalse(program.lastScreen.contains("City News 24"));
    }
}
