package net.belbetec.lib.gui.browse;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbetec.lib.AppUser;
import net.belbetec.lib.LoggedInSession;
import net.belbetec.lib.R;
import stubs.server.BackendServer;

/**
 * The home's section tabs, tapped either way from the start, keep the main screen laid out (a
 * layout pass that throws fails the test) and show each tab's items on its page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    @Rule
    public final BackendServer server = new BackendServer();

    @Test
    public void switchingTabsKeepsEachTabsItemsShown() {
        AppUser user = AppUser.fromTheStart();
        // Each pair is a tab's text and an item its page must show; tabs are revisited after
        // others, so a page must still show its items when shown again.
        String[][] taps = {{"Live TV", "City News 24"}, {"New movies", "Stars Above Town"}, {"Series", "Night Kitchen"},
                {"Live TV", "Kids Fun"}, {"Series", "Night Kitchen"}, {"New movies", "The Long River"}, {"Live TV", "Sport Arena"}};
        for (String[] tap : taps) {
            tap(user, tap[0]);
            View root = user.screen.getWindow().getDecorView();
            // Measuring at the window's current size with EXACTLY, then laying out, forces a full
            // layout pass after the tap; anything it throws fails the test.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            // Gives what the layout pass posted time to run before the page is read.
            LoggedInSession.settle(500);

            View page = currentPage(user.screen.findViewById(R.id.fragment_browse_content_viewpager));
            String shown = LoggedInSession.texts(page);
            assertTrue(tap[0] + " shows " + shown, shown.contains(tap[1]));
            // A grid with children but no height, or a height but no children, both fail.
            RecyclerView grid = page.findViewById(R.id.fragment_grid_recycler);
            assertTrue(tap[0] + "'s grid is laid out", grid.getChildCount() > 0 && grid.getHeight() > 0);
        }
    }

    /** Taps the tab that shows the text; the pager's slide is left to the frames Robolectric does not draw. */
    private static void tap(AppUser user, String text) {
        TabLayout tabs = user.screen.findViewById(R.id.fragment_browse_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // getText returns a CharSequence, so the comparison is by content rather than by
            // reference.
            if (text.contentEquals(tabs.getTabAt(i).getText())) {
                // There is no break, so every tab with this text is clicked.
                tabs.getTabAt(i).view.performClick();
            }
        }
        LoggedInSession.settle(1500);
    }

    /** The page the pager lays out at its current item. */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page sits at its index times the pager's width, so item 2 in a 1080-wide pager
            // starts at left 2160; a page of width 0 has not been laid out and is skipped.
            if (page.getWidth() > 0 && page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return page;
            }
        }
        throw new AssertionError("no page at " + pager.getCurrentItem());
    }
}
