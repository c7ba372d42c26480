/*
 * Builds the default fragment for each mobile screen. Every getter creates a new instance,
 * attaches the caller's Bundle with setArguments and returns it cast to whatever fragment type the
 * caller expects. Nothing is cached, so each call returns a new fragment. The PDPA terms and
 * privacy screens differ in shape: they are built through PDPAContentFragment.newInstance with a
 * content type before the Bundle is set. FungusMobileFragmentFactory replaces seven of these
 * getters and inherits the rest.
 */
package net.belbetec.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.belbetec.auth.pdpa.PDPAConfirmFragment;
import net.belbetec.core.auth.pdpa.PDPAContentType;
import net.belbetec.core.config.VersionFragment;
import net.belbetec.lib.cast.MiniControllerFragmentX;
import net.belbetec.lib.gui.browse.BrowseFragment;
import net.belbetec.lib.gui.epg.grid.EpgFragment;
import net.belbetec.lib.gui.epg.grid.ExclusiveEpgFragment;
import net.belbetec.lib.gui.epg.grid.SelectDateDialogFragment;
import net.belbetec.lib.gui.grid.favorite.FavoritesFragment;
import net.belbetec.lib.gui.grid.recent.RecentFragment;
import net.belbetec.lib.gui.grid.section.FavoritesSectionFragment;
import net.belbetec.lib.gui.grid.section.GridSectionFragment;
import net.belbetec.lib.gui.grid.section.HeaderGridSectionFragment;
import net.belbetec.lib.gui.grid.section.RecentSectionFragment;
import net.belbetec.lib.gui.inbox.InboxFragment;
import net.belbetec.lib.gui.inbox.MessageDetailsFragment;
import net.belbetec.lib.gui.main.MainFragment;
import net.belbetec.lib.gui.pdpa.PDPAContentFragment;
import net.belbetec.lib.gui.series.SeriesFragment;
import net.belbetec.lib.gui.settings.AccountInfoFragment;
import net.belbetec.lib.gui.settings.SettingsFragment;
import net.belbetec.lib.gui.settings.preferences.PreferencesFragment;
import net.belbetec.lib.gui.sub_categories.SubCategoriesFragment;
import net.belbetec.lib.player.exclusive_live.ExclusiveLivePlayerFragment;
import net.belbetec.lib.player.live.LivePlayerFragment;
import net.belbetec.lib.player.multiview.MultiViewFragment;
import net.belbetec.lib.player.video.FullVideoPlayerFragment;
import net.belbetec.lib.player.video.MovieInfoFragment;
import net.belbetec.purchase.PurchaseFragment;

public class MobileFragmentFactory extends BaseFragmentFactory {

  @Override
  public <F extends Fragment> F getMovieFragment(Bundle bundle) {
    // FungusMobileFragmentFactory overrides this with the ui.info MovieInfoFragment, a different
    // class with the same simple name.
    MovieInfoFragment fragment = new MovieInfoFragment();
    // Fragment.setArguments accepts a null bundle, which leaves the fragment with no arguments.
    fragment.setArguments(bundle);
    // The (F) cast is unchecked: the compiler accepts any F, and a mismatched caller type fails
    // only at the call site with ClassCastException.
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getAccountInfoFragment(Bundle bundle) {
    // FungusMobileFragmentFactory replaces this with FungusAccountInfoFragment.
    AccountInfoFragment fragment = new AccountInfoFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getRecentFragment(Bundle bundle) {
    RecentFragment fragment = new RecentFragment();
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
    // Typed as LivePlayerFragment but built as ExclusiveLivePlayerFragment from
    // player.exclusive_live. The declaration compiles only because that class subclasses the
    // player.live LivePlayerFragment.
    LivePlayerFragment fragment = new ExclusiveLivePlayerFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getVodFragment(Bundle bundle) {
    // The Fungus factory replaces this with the ui.video FullVideoPlayerFragment.
    FullVideoPlayerFragment fragment = new FullVideoPlayerFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getSettingsFragment(Bundle bundle) {
    // Settings, preferences, EPG, inbox and favorites are inherited unchanged by the Fungus
    // factory.
    SettingsFragment fragment = new SettingsFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getPreferencesFragment(Bundle bundle) {
    PreferencesFragment fragment = new PreferencesFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getEpgFragment(Bundle bundle) {
    EpgFragment fragment = new EpgFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getExclusiveEpgFragment(Bundle bundle) {
    // Same pattern as the exclusive live player: an ExclusiveEpgFragment held as its EpgFragment
    // superclass.
    EpgFragment fragment = new ExclusiveEpgFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getMultiViewFragment(Bundle bundle) {
    // Multi-view has no Fungus override, so both builds show MultiViewFragment.
    MultiViewFragment fragment = new MultiViewFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getInboxFragment(Bundle bundle) {
    InboxFragment fragment = new InboxFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getPurchaseFragment(Bundle bundle) {
    // This PurchaseFragment is the net.belbetec.purchase one; the Fungus factory swaps in the
    // ui.purchase class of the same name.
    PurchaseFragment fragment = new PurchaseFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getFavoritesFragment(Bundle bundle) {
    FavoritesFragment fragment = new FavoritesFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  public <F extends Fragment> F getBrowseFragment(Bundle bundle) {
    // Browse and series screens have no Fungus counterpart and are shared by both builds.
    BrowseFragment fragment = new BrowseFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  public <F extends Fragment> F getSeriesFragment(Bundle bundle) {
    SeriesFragment fragment = new SeriesFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  public <F extends Fragment> F getSelectDateDialogFragment(Bundle bundle) {
    // The dialog is only constructed and given arguments here; nothing in this method shows it.
    SelectDateDialogFragment fragment = new SelectDateDialogFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  public <F extends Fragment> F getRecentSectionFragment(Bundle bundle) {
    // Recent, favorites, header-grid and plain grid sections each come from the grid.section
    // package, and each call builds a new instance of its own section class.
    RecentSectionFragment fragment = new RecentSectionFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  public <F extends Fragment> F getFavoriteSectionFragment(Bundle bundle) {
    FavoritesSectionFragment fragment = new FavoritesSectionFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  public <F extends Fragment> F getMessageDetailsFragment(Bundle bundle) {
    MessageDetailsFragment fragment = new MessageDetailsFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  public <F extends Fragment> F getHeaderGridSectionFragment(Bundle bundle) {
    HeaderGridSectionFragment fragment = new HeaderGridSectionFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  public <F extends Fragment> F getGridSectionFragment(Bundle bundle) {
    GridSectionFragment fragment = new GridSectionFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  public <F extends Fragment> F getSubcategoriesFragment(Bundle bundle) {
    SubCategoriesFragment fragment = new SubCategoriesFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  public <F extends Fragment> F getMiniControllerFragment(Bundle bundle) {
    // MiniControllerFragmentX comes from the lib.cast package, like the expanded-controls activity
    // in MobileActivityFactory.
    MiniControllerFragmentX fragment = new MiniControllerFragmentX();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  public <F extends Fragment> F getVersionFragment(Bundle bundle) {
    VersionFragment fragment = new VersionFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  public <F extends Fragment> F getMainFragment(Bundle bundle) {
    // This is the gui.main MainFragment; FungusMobileFragmentFactory overrides it with
    // FungusMainFragment.
    MainFragment fragment = new MainFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getTermsAndConditionsFragment(Bundle bundle) {
    // Terms and privacy differ only in the PDPAContentType passed to newInstance; both return a
    // PDPAContentFragment that then receives the caller's Bundle.
    PDPAContentFragment fragment = PDPAContentFragment.newInstance(PDPAContentType.TERMS);
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getPrivacyPolicyFragment(Bundle bundle) {
    PDPAContentFragment fragment = PDPAContentFragment.newInstance(PDPAContentType.PRIVACY);
    fragment.setArguments(bundle);
    return (F) fragment;
  }

  @Override
  public <F extends Fragment> F getPDPAConfirmFragment(Bundle bundle) {
    // The PDPA confirm screen is built with a plain constructor, unlike the two content screens
    // above.
    PDPAConfirmFragment fragment = new PDPAConfirmFragment();
    fragment.setArguments(bundle);
    return (F) fragment;
  }
}
