/*
 * Pager adapter that shows one tab per search result category, with a grid fragment for each
 * category's entries. It keeps its own cache of live fragments by position, filled in
 * instantiateItem and emptied in destroyItem, so callers can get the fragment shown at a position
 * without creating another. getFirstNotEmptyItem lets the screen open on a category that has
 * entries.
 */
package net.belbetec.app.gui.search;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

import net.belbetec.api.response.screen.category.ScreenItem;
import net.belbetec.app.gui.grid.section.HeaderGridSectionFragment;
import net.belbetec.app.util.ItemTypeHelper;
import net.belbetec.logger.Logger;

public class SearchViewPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "SearchViewPagerAdapter";

    /**
     * Holds the fragments that are currently attached, keyed by page position.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    private List<ScreenItem> items;

    public SearchViewPagerAdapter(FragmentManager fragmentManager, List<ScreenItem> items) {
        super(fragmentManager);
        this.items = items;
        Logger.debug(TAG, "instance created");
    }

    @Override
    public Fragment getItem(int position) {

        Logger.debug(TAG, "getItem -> position: " + position);

        ScreenItem screenCategory = items.get(position);
        String itemType = screenCategory.getType();
        // ItemTypeHelper turns the category type and its own values into the grid shape, so the
        // column count and aspect ratio come from the type as well as the response.
        int columns = ItemTypeHelper.getColumns(itemType, screenCategory.getColumnsNumber());
        double aspectRatio = ItemTypeHelper.getAspectRatio(itemType, screenCategory.getAspectRatio());

        HeaderGridSectionFragment fragment = HeaderGridSectionFragment.newInstance();
        fragment.setSection(screenCategory.getItems(), columns, aspectRatio);

        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Logger.navigation(TAG, "instantiateItem");
        Fragment fragment = fragments.get(position);
        if(fragment == null) {
            Logger.navigation(TAG, "instantiateItem -> fragment was not in cache before. Create it and save in cache");
            fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
        }else {
            Logger.navigation(TAG, "instantiateItem -> fragment was in cache before. Return it");
        }

        return fragment;
    }

    /**
     * Returns the index of the first category with at least one entry. It falls back to 0 when all
     * categories are empty or there are none, for example [0, 0, 5] entries gives 2 and [0, 0]
     * gives 0.
     */
    public int getFirstNotEmptyItem() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItems().size() > 0) {

                Logger.navigation(TAG, "getFirstNotEmptyItem -> position: " + i);

                return i;
            }
        }
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.navigation(TAG, "destroyItem -> position: " + position);
        // The cache entry is dropped before the parent removes the fragment, so a later
        // instantiateItem builds a new one.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
