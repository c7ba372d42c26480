/*
 * Swaps portrait screens of MobileActivityFactory for landscape classes: login, main, auth type,
 * browser, the grid screens, series, search, EPG, message details, movie info and cast expanded
 * controls. Config and the three player lookups are not overridden, so landscape mobile reuses
 * MobileConfigActivity and the portrait player activities. FungusMobileLandscapeActivityFactory
 * builds on this class and replaces login, config, main and the players for the Fungus build.
 */
package net.belbetec.core;

import android.app.Activity;

import net.belbetec.auth.login.AuthTypeActivityLandscape;
import net.belbetec.auth.login.MobileLoginLandscapeActivity;
import net.belbetec.lib.cast.ExpandedControlsLandscapeActivity;
import net.belbetec.lib.gui.browser.LandscapeBrowserActivity;
import net.belbetec.lib.gui.epg.grid.EpgGridLandscapeActivity;
import net.belbetec.lib.gui.grid.favorite.FavoritesLandscapeActivity;
import net.belbetec.lib.gui.grid.recent.RecentLandscapeActivity;
import net.belbetec.lib.gui.grid.section.SectionLandscapeActivity;
import net.belbetec.lib.gui.inbox.MessageDetailsLandscapeActivity;
import net.belbetec.lib.gui.main.base.MainLandscapeActivity;
import net.belbetec.lib.gui.search.SearchLandscapeActivity;
import net.belbetec.lib.gui.series.SeriesLandscapeActivity;
import net.belbetec.lib.player.video.MovieInfoLandscapeActivity;

public class MobileLandscapeActivityFactory extends MobileActivityFactory {

  @Override
  public Class<? extends Activity> getLoginActivityClass() {
    // The Fungus landscape factory replaces this again with MobileFungusLoginLandscapeActivity.
    return MobileLoginLandscapeActivity.class;
  }

  @Override
  public Class<? extends Activity> getMainActivityClass() {
    // This is the gui.main.base MainLandscapeActivity; the Fungus landscape factory returns the
    // ui.main class of the same name instead.
    return MainLandscapeActivity.class;
  }

  @Override
  public Class<? extends Activity> getSectionActivityClass() {
    return SectionLandscapeActivity.class;
  }

  @Override
  public Class<? extends Activity> getSeriesActivityClass() {
    return SeriesLandscapeActivity.class;
  }

  @Override
  public Class<? extends Activity> getRecentActivityClass() {
    return RecentLandscapeActivity.class;
  }

  @Override
  public Class<? extends Activity> getMessageDetailsActivityClass() {
    return MessageDetailsLandscapeActivity.class;
  }

  @Override
  public Class<? extends Activity> getMovieInfoActivityClass() {
    return MovieInfoLandscapeActivity.class;
  }

  @Override
  public Class<? extends Activity> getSearchActivityClass() {
    return SearchLandscapeActivity.class;
  }

  @Override
  public Class<? extends Activity> getEpgGridActivityClass() {
    return EpgGridLandscapeActivity.class;
  }

  @Override
  public Class<? extends Activity> getFavoritesActivityClass() {
    return FavoritesLandscapeActivity.class;
  }

  @Override
  public Class<? extends Activity> getExpandedControlsActivityClass() {
    return ExpandedControlsLandscapeActivity.class;
  }

  @Override
  public Class<? extends Activity> getBrowserActivityClass() {
    // FungusMobileLandscapeActivityFactory returns this same class from its own override.
    return LandscapeBrowserActivity.class;
  }

  @Override
  public Class<? extends Activity> getAuthTypeActivityClass() {
    // There is no Fungus override, so both landscape builds share AuthTypeActivityLandscape.
    return AuthTypeActivityLandscape.class;
  }
}
