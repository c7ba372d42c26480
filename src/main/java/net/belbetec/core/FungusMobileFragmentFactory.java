/*
 * Creates the Fungus fragments for seven screens: main, account info, movie, live, exclusive live,
 * VOD and purchase. Each call returns a fresh instance with the caller's Bundle set as its
 * arguments. All other fragments, such as settings, EPG, inbox and PDPA, come from
 * MobileFragmentFactory unchanged. FungusMobileFactoryClub returns this factory in both
 * orientations, since the landscape club does not override makeFragmentFactory.
 */
package net.belbetec.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.belbetec.lib.ui.info.MovieInfoFragment;
import net.belbetec.lib.ui.live.ExclusiveLivePlayerFragment;
import net.belbetec.lib.ui.live.LivePlayerFragment;
import net.belbetec.lib.ui.main.FungusMainFragment;
import net.belbetec.lib.ui.purchase.PurchaseFragment;
import net.belbetec.lib.ui.settings.FungusAccountInfoFragment;
import net.belbetec.lib.ui.video.FullVideoPlayerFragment;

/**
 * Fragment set for the Fungus build. Several names match the parent's fragments but are imported
 * from net.belbetec.lib.ui packages, so these overrides switch implementations rather than repeat
 * them.
 */
public class FungusMobileFragmentFactory extends MobileFragmentFactory {

  @Override
  public <F extends Fragment> F getMainFragment(Bundle bundle) {
    FungusMainFragment fragment = new FungusMainFragment();
    fragment.setArguments(bundle);
    // The cast to F is unchecked; assigning the result to a type that FungusMainFragment does not
    // extend fails with ClassCastException at the call site.
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getAccountInfoFragment(Bundle bundle) {
    FungusAccountInfoFragment fragment = new FungusAccountInfoFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getMovieFragment(Bundle bundle) {
    MovieInfoFragment fragment = new MovieInfoFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getLiveVideoFragment(Bundle bundle) {
    LivePlayerFragment fragment = new LivePlayerFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getExclusiveLiveVideoFragment(Bundle bundle) {
    // Declared as the ui.live LivePlayerFragment but built as ExclusiveLivePlayerFragment, which
    // therefore must subclass it. Callers of either live method can handle both results through
    // that shared type.
    LivePlayerFragment fragment = new ExclusiveLivePlayerFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getVodFragment(Bundle bundle) {
    FullVideoPlayerFragment fragment = new FullVideoPlayerFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getPurchaseFragment(Bundle bundle) {
    PurchaseFragment fragment = new PurchaseFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }
}
