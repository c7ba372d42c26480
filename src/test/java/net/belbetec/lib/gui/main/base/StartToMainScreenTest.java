package net.belbetec.lib.gui.main.base;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.R;
import start.StartProgram;
import stubs.server.BackendServer;

/**
 * The program from its launcher: config, guest login and consent lead to the main screen, which shows
 * the catalogue's home: its banners in the header and its sections.
 */
@RunWith(RobolectricTestRunner.class)
public class StartToMainScreenTest {
    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void launcherReachesTheMainScreenWithTheCatalogue() {
        StartProgram program = new StartProgram();
        // This runs config, guest login and consent, ending on the main screen.
        program.run();

        // The shown texts are the failure message; a channel and a movie from the home's sections
        // must both appear.
        assertTrue(program.lastScreen.toString(), program.lastScreen.contains("City News 24"));
        assertTrue(program.lastScreen.toString(), program.lastScreen.contains("Storm Chaser"));
        // the home's banner group fills the header's pager
        androidx.viewpager.widget.ViewPager banners = program.lastActivity.findViewById(R.id.fragment_browse_banner_viewpager);
        // The pager must be visible and hold at least one banner.
        assertTrue(banners.isShown() && banners.getAdapter().getCount() > 0);
    }
}
