/*
 * Turns a list of ScreenItem sections into ViewPager pages, one HeaderGridSectionFragment per
 * section, titled by the section's title, with column count and aspect ratio worked out by
 * ItemTypeHelper from the section type and its own values. Live page fragments are also cached by
 * position so callers can reach the one currently shown.
 */
package net.belbetec.lib.gui.search;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import net.belbetec.api.response.screen.category.ScreenItem;
import net.belbetec.core.MobileFragmentFactory;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.gui.grid.section.HeaderGridSectionFragment;
import net.belbetec.lib.util.ItemTypeHelper;
import net.belbetec.logger.Logger;

public class SearchViewPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "SearchViewPagerAdapter";

    /**
     * Holds pages between instantiateItem and destroyItem, so an entry exists only while the pager
     * keeps that page.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    private List<ScreenItem> items;

    public SearchViewPagerAdapter(FragmentManager manager, List<ScreenItem> items) {
        super(manager);
        this.items = items;

        Logger.debug(TAG, "instance created");
    }

    @Override
    public Fragment getItem(int position) {
        Logger.debug(TAG, "getItem -> position: " + position);

        ScreenItem item = items.get(position);
        int columns = ItemTypeHelper.getColumns(item.getType(), item.getColumnsNumber());
        double aspectRatio = ItemTypeHelper.getAspectRatio(item.getType(), item.getAspectRatio());

        MobileFragmentFactory factory = (MobileFragmentFactory)
                MobileApplication.getApplication().getFactoryClub()
                        .getFragmentFactory();

        // The fragment factory is given an empty bundle; the section data is set directly through
        // setSection instead.
        HeaderGridSectionFragment fragment = (HeaderGridSectionFragment) factory.getHeaderGridSectionFragment(
                new Bundle());

        fragment.setSection(item.getItems(), columns, aspectRatio, item.getType(), true, true);

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.navigation(TAG, "instantiateItem");
        Fragment fragment = fragments.get(position);
        // A cache hit returns the same fragment without going through the superclass, so repeated
        // lookups, as in SearchActivity.hideSearchResults, do not build a new page.
        if (fragment == null) {
            Logger.navigation(TAG, "instantiateItem -> fragment was not in cache before. Create it and save in cache");
            fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
        } else {
            Logger.navigation(TAG, "instantiateItem -> fragment was in cache before. Return it");
        }

        return fragment;
    }

    public int getFirstNotEmptyItem() {

        // Returns the index of the first section with any inner items, so inner sizes [0, 0, 5, 2]
        // give 2; if every section is empty, or there are none, it falls back to 0.
        for (int i = 0; i < items.size(); i++) {
            ScreenItem item = items.get(i);
            if (item.getItems().size() > 0) {
                Logger.navigation(TAG, "getFirstNotEmptyItem -> position: " + i);
                return i;
            }
        }
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.navigation(TAG, "destroyItem -> position: " + position);
        // The cache entry is removed before the superclass destroys the fragment, so a later
        // instantiateItem builds a fresh one.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }
}
