/*
 * Maps each screen to the activity class started for it in the default portrait mobile build, one
 * stateless getter per screen. Login, config and main implement BaseActivityFactory lookups; the
 * other getters are added here. MobileLandscapeActivityFactory overrides most getters with
 * landscape classes, and the Fungus factories replace login, config, main and the players.
 */
package net.belbetec.core;

import android.app.Activity;

import net.belbetec.auth.login.AuthTypeActivity;
import net.belbetec.auth.login.MobileLoginActivity;
import net.belbetec.core.config.MobileConfigActivity;
import net.belbetec.lib.cast.ExpandedControlsActivity;
import net.belbetec.lib.gui.browser.BrowserActivity;
import net.belbetec.lib.gui.epg.grid.EpgGridActivity;
import net.belbetec.lib.gui.grid.favorite.FavoritesActivity;
import net.belbetec.lib.gui.grid.recent.RecentActivity;
import net.belbetec.lib.gui.grid.section.SectionActivity;
import net.belbetec.lib.gui.inbox.MessageDetailsActivity;
import net.belbetec.lib.gui.main.base.MainActivity;
import net.belbetec.lib.gui.search.SearchActivity;
import net.belbetec.lib.gui.series.SeriesActivity;
import net.belbetec.lib.player.LiveAdsPlayerActivity;
import net.belbetec.lib.player.PlayerActivity;
import net.belbetec.lib.player.VerticalVodPlayerActivity;
import net.belbetec.lib.player.video.MovieInfoActivity;

public class MobileActivityFactory extends BaseActivityFactory {

  @Override
  public Class<? extends Activity> getLoginActivityClass() {
    return MobileLoginActivity.class;
  }

  /**
   * MobileLandscapeActivityFactory does not override this, so non-Fungus builds use
   * MobileConfigActivity in both orientations.
   */
  @Override
  public Class<? extends Activity> getConfigActivityClass() {
    return MobileConfigActivity.class;
  }

  @Override
  public Class<? extends Activity> getMainActivityClass() {
    // This is the gui.main.base MainActivity; the Fungus portrait factory returns a different
    // class of the same simple name.
    return MainActivity.class;
  }

  /**
   * MobileLandscapeActivityFactory overrides none of the three player getters, so these player
   * activities serve both orientations unless a Fungus factory replaces them.
   */
  public Class<? extends Activity> getPlayerActivityClass() {
    return PlayerActivity.class;
  }

  public Class<? extends Activity> getLiveAdsPlayerActivityClass() {
    return LiveAdsPlayerActivity.class;
  }

  public Class<? extends Activity> getVerticalVodPlayerActivityClass() {
    return VerticalVodPlayerActivity.class;
  }

  /**
   * MobileLandscapeActivityFactory overrides this getter and every one below it with a landscape
   * class.
   */
  public Class<? extends Activity> getBrowserActivityClass() {
    return BrowserActivity.class;
  }

  public Class<? extends Activity> getSectionActivityClass() {
    return SectionActivity.class;
  }

  public Class<? extends Activity> getSeriesActivityClass() {
    return SeriesActivity.class;
  }

  public Class<? extends Activity> getRecentActivityClass() {
    return RecentActivity.class;
  }

  public Class<? extends Activity> getMessageDetailsActivityClass() {
    return MessageDetailsActivity.class;
  }

  public Class<? extends Activity> getMovieInfoActivityClass() {
    return MovieInfoActivity.class;
  }

  public Class<? extends Activity> getSearchActivityClass() {
    return SearchActivity.class;
  }

  public Class<? extends Activity> getEpgGridActivityClass() {
    return EpgGridActivity.class;
  }

  public Class<? extends Activity> getFavoritesActivityClass() {
    return FavoritesActivity.class;
  }

  public Class<? extends Activity> getExpandedControlsActivityClass() {
    return ExpandedControlsActivity.class;
  }

  public Class<? extends Activity> getAuthTypeActivityClass() {
    return AuthTypeActivity.class;
  }
}
