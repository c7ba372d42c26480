/*
 * Supplies the three favorites tabs: titles from string resources and, for each position, a new
 * FavoritesFragment for the matching item type. The page count follows the title list, so the
 * titles and the switch in getType have to stay in the same order and length.
 */
package net.belbetec.app.gui.grid.favorite;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.app.R;
import net.belbetec.app.adapter.SparseFragmentStatePagerAdapter;
import net.belbetec.app.gui.BaseActivity;
import net.belbetec.logger.Logger;

public class FavoritesViewPagerAdapter extends SparseFragmentStatePagerAdapter {

    private static final String TAG = "FavoritesViewPagerAdapter";

    private List<String> items;

    public FavoritesViewPagerAdapter(BaseActivity activity) {
        super(activity.getSupportFragmentManager());
        items = prepareTabTitles(activity);
        Logger.debug(TAG, "instance created");
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment whose type is fixed by its position.
        return FavoritesFragment.newInstance(getType(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position);
    }

    @Nullable
    private String getType(int position) {
        // Any position outside 0 to 2 leaves the type null.
        String type = null;
        switch (position) {
            case 0:
                type = "item_live";
                break;
            case 1:
                type = "item_mov_vod";
                break;
            case 2:
                type = "item_mov_episode";
                break;
        }
        Logger.debug(TAG, "getType -> type: " + type);
        return type;
    }

    private List<String> prepareTabTitles(Context context) {
        Logger.debug(TAG, "prepare tab titles");
        List<String> items = new ArrayList<>();
        // The titles are added in the same order as the getType positions: live (0), movies (1),
        // series (2).
        items.add(context.getString(R.string.live));
        items.add(context.getString(R.string.movies));
        items.add(context.getString(R.string.series));
        return items;
    }
}
