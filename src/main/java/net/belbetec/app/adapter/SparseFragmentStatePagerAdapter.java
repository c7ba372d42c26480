/*
 * Keeps track of the fragments a FragmentStatePagerAdapter currently has live, so callers can
 * reach a page's fragment by its position. Each instantiateItem records the fragment it returns,
 * and each destroyItem removes that entry.
 */
package net.belbetec.app.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Fragment Pager Adapter with comfortable access to fragment objects
 */

public abstract class SparseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This holds only the pages that are currently instantiated, keyed by their position.
     * Positions that were destroyed or never created have no entry.
     */
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public SparseFragmentStatePagerAdapter(FragmentManager fm) {

        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        // The fragment is recorded after super has created it or restored it from saved state.
        // Either way, the recorded object is the one the pager shows.
        registeredFragments.put(position, fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The entry is removed before super destroys the fragment. After that, getFragmentAt
        // returns null for this position until the page is created again.
        registeredFragments.remove(position);

        super.destroyItem(container, position, object);
    }

    @Nullable
    public Fragment getFragmentAt(int position) {

        // This returns null for any position that is not live at the moment.
        return registeredFragments.get(position);
    }
}
