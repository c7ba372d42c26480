/*
 * Gives the section adapter three sections, marks position 1 ("news") active, calls replaceItem at
 * position 1, and checks the count and which section is active.
 */
package net.belbetec.lib.player.live;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.response.screen.grid.GridCategory;

/** The live screen's section list: a section inserted before the active one keeps that one active. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionsLiveRecyclerAdapterTest {

    private static GridCategory section(String id) {
        GridCategory category = new GridCategory();
        category.setId(id);
        return category;
    }

    @Test
    public void favouritesInsertedBeforeTheActiveSectionKeepItActive() {
        List<GridCategory> sections = new ArrayList<>();
        sections.add(section("-1"));
        sections.add(section("news"));
        sections.add(section("kids"));
        SectionsLiveRecyclerAdapter adapter =
                new SectionsLiveRecyclerAdapter(RuntimeEnvironment.getApplication(), sections);
        adapter.setActivePosition(1);

        // The test expects this call to add a row, not overwrite one: 3 sections become 4, so
        // "news" moves to position 2 and the active position must move with it.
        adapter.replaceItem(1, section("-2"));

        assertEquals(4, adapter.getItemCount());
        assertEquals("news", adapter.getItem(adapter.getActivePosition()).getId());
    }
}
