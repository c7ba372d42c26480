/*
 * Supplies a three-page pager of recently viewed content. Tab titles are read once from string
 * resources when the adapter is built, and each page is a RecentFragment made for a type key
 * chosen by position. The page count comes from the title list, so the titles and the
 * position-to-type switch must keep the same order: live, movies, series.
 */
package net.belbetec.app.gui.grid.recent;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.app.R;
import net.belbetec.app.adapter.SparseFragmentStatePagerAdapter;
import net.belbetec.app.gui.BaseActivity;
import net.belbetec.logger.Logger;

public class RecentViewPagerAdapter extends SparseFragmentStatePagerAdapter {

    private static final String TAG = "RecentViewPagerAdapter";

    private List<String> items;

    public RecentViewPagerAdapter(BaseActivity activity) {
        super(activity.getSupportFragmentManager());
        items = prepareTabTitles(activity);
        Logger.debug(TAG, "instance created");
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, and the type key from getType is passed to it
        // unchanged, null included.
        return RecentFragment.newInstance(getType(position));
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
        String type;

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
            default:
                type = null;
        }

        Logger.debug(TAG, "getType -> type: " + type);

        return type;
    }

    /**
     * The order here sets the tab order and must match the cases in getType.
     */
    private List<String> prepareTabTitles(Context context) {
        Logger.debug(TAG, "prepare tab titles");

        List<String> list = new ArrayList<>();

        list.add(context.getString(R.string.live));
        list.add(context.getString(R.string.movies));
        list.add(context.getString(R.string.series));

        return list;
    }
}
