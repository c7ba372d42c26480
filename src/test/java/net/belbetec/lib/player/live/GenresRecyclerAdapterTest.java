/*
 * Builds three named genres and shows them through the live player's genre adapter in a bare
 * RecyclerView on a plain Robolectric activity. It then taps the first row, then the third, and
 * reads each row's selected flag.
 */
package net.belbetec.lib.player.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.response.channels.GenreItem;

/**
 * The live player's genre list: the genre the user tapped last is the one shown selected.
 */
@RunWith(RobolectricTestRunner.class)
public class GenresRecyclerAdapterTest {

    @Test
    public void onlyTheLastTappedGenreIsSelected() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<GenreItem> genres = new ArrayList<>();
        for (String name : new String[] {"News", "Kids", "Sport"}) {
            GenreItem genre = new GenreItem();
            genre.setName(name);
            genres.add(genre);
        }
        GenresRecyclerAdapter adapter = new GenresRecyclerAdapter(screen, genres);
        // The listener does nothing, so the assertions look only at each row's selected state.
        adapter.setClickListener((view, position) -> { });
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // Idling the main looper lets the list lay out, so holders for positions 0 to 2 exist;
        // before layout, findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Idled again so any rebinding queued by the taps has run before the selected flags are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.isSelected());
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.isSelected());
    }
}
