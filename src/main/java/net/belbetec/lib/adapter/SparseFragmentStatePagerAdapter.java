/*
 * Tracks which Fragment the FragmentStatePagerAdapter currently holds for each page position, so
 * callers can reach a live page through getFragmentAt.
 */
package net.belbetec.lib.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class SparseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private SparseArray<Fragment> registeredFragments;

    public SparseFragmentStatePagerAdapter(FragmentManager fragmentManger) {
        super(fragmentManger);
        registeredFragments = new SparseArray<>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The fragment is recorded after the superclass returns it, whether newly created or
        // restored from saved state.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry here means getFragmentAt returns null for any position whose page has
        // been destroyed or never created.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragmentAt(int position) {
        return registeredFragments.get(position);
    }

}
