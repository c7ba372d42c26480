/*
 * Picks landscape activity classes for the Fungus build on top of MobileLandscapeActivityFactory,
 * which already supplies the landscape section, series, search, EPG and other screens. Login and
 * main get Fungus landscape classes. Config and the three player lookups reuse the same classes as
 * the portrait Fungus factory. FungusMobileLandscapeFactoryClub creates it.
 */
package net.belbetec.core;

import android.app.Activity;

import net.belbetec.auth.login.MobileFungusLoginLandscapeActivity;
import net.belbetec.core.config.FungusMobileConfigActivity;
import net.belbetec.lib.gui.browser.LandscapeBrowserActivity;
import net.belbetec.lib.player.FungusAisPlayerActivity;
import net.belbetec.lib.player.LiveAdsFungusAisPlayerActivity;
import net.belbetec.lib.player.VerticalVodFungusPlayerActivity;
import net.belbetec.lib.ui.main.MainLandscapeActivity;

public class FungusMobileLandscapeActivityFactory extends MobileLandscapeActivityFactory {

  @Override
  public Class<? extends Activity> getLoginActivityClass() {
    return MobileFungusLoginLandscapeActivity.class;
  }

  @Override
  public Class<? extends Activity> getConfigActivityClass() {
    return FungusMobileConfigActivity.class;
  }

  @Override
  public Class<? extends Activity> getMainActivityClass() {
    return MainLandscapeActivity.class;
  }

  @Override
  public Class<? extends Activity> getPlayerActivityClass() {
    return FungusAisPlayerActivity.class;
  }

  @Override
  public Class<? extends Activity> getVerticalVodPlayerActivityClass() {
    return VerticalVodFungusPlayerActivity.class;
  }

  @Override
  public Class<? extends Activity> getLiveAdsPlayerActivityClass() {
    return LiveAdsFungusAisPlayerActivity.class;
  }

  /**
   * Returns the same class that MobileLandscapeActivityFactory already does, so the browser stays
   * landscape here even if the parent's choice changes.
   */
  @Override
  public Class<? extends Activity> getBrowserActivityClass() {
    return LandscapeBrowserActivity.class;
  }
}
