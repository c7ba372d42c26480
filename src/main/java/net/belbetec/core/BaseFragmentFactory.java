/*
 * Declares how each screen's fragment is built from a Bundle of arguments, with app flavours
 * supplying the implementations. Only the developer configuration screen has a shared
 * implementation here.
 */
package net.belbetec.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.belbetec.core.config.DevConfigFragment;

public abstract class BaseFragmentFactory {

    /**
     * Implementations receive the arguments bundle to pass to the fragment they return.
     */
    public abstract <F extends Fragment> F getSettingsFragment(Bundle bundle);

    /**
     * Creates a new DevConfigFragment on each call, with the bundle as its arguments. The result
     * is cast to whatever fragment type the caller expects, so a mismatched type fails with
     * ClassCastException at the caller.
     */
    public <F extends Fragment> F getDevConfigFragment(Bundle bundle) {
        DevConfigFragment devConfigFragment = new DevConfigFragment();
        devConfigFragment.setArguments(bundle);
        return (F) devConfigFragment;
    }

    public abstract <F extends Fragment> F getPrivacyPolicyFragment(Bundle bundle);

    public abstract <F extends Fragment> F getFavoritesFragment(Bundle bundle);

    public abstract <F extends Fragment> F getRecentFragment(Bundle bundle);

    public abstract <F extends Fragment> F getInboxFragment(Bundle bundle);

    public abstract <F extends Fragment> F getAccountInfoFragment(Bundle bundle);

    public abstract <F extends Fragment> F getVodFragment(Bundle bundle);

    public abstract <F extends Fragment> F getMovieFragment(Bundle bundle);

    public abstract <F extends Fragment> F getLiveVideoFragment(Bundle bundle);

    public abstract <F extends Fragment> F getEpgFragment(Bundle bundle);

    public abstract <F extends Fragment> F getPurchaseFragment(Bundle bundle);

    public abstract <F extends Fragment> F getMultiViewFragment(Bundle bundle);

    public abstract <F extends Fragment> F getTermsAndConditionsFragment(Bundle bundle);

    public abstract <F extends Fragment> F getPDPAConfirmFragment(Bundle bundle);

    public abstract <F extends Fragment> F getExclusiveLiveVideoFragment(Bundle bundle);

    public abstract <F extends Fragment> F getExclusiveEpgFragment(Bundle bundle);

    public abstract <F extends Fragment> F getPreferencesFragment(Bundle bundle);
}
