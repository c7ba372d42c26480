/*
 * Supplies the portrait activity classes for the Fungus build by overriding six
 * MobileActivityFactory lookups: login, config, main and the three player screens. Every other
 * screen, such as browser, section, search or EPG grid, falls through to the parent's classes.
 * FungusMobileFactoryClub creates this factory. The landscape club uses
 * FungusMobileLandscapeActivityFactory instead, which repeats these choices because it does not
 * extend this class.
 */
package net.belbetec.core;

import android.app.Activity;

import net.belbetec.auth.login.MobileFungusLoginActivity;
import net.belbetec.core.config.FungusMobileConfigActivity;
import net.belbetec.lib.player.FungusAisPlayerActivity;
import net.belbetec.lib.player.LiveAdsFungusAisPlayerActivity;
import net.belbetec.lib.player.VerticalVodFungusPlayerActivity;
import net.belbetec.lib.ui.main.MainActivity;

public class FungusMobileActivityFactory extends MobileActivityFactory {

  @Override
  public Class<? extends Activity> getLoginActivityClass() {
    return MobileFungusLoginActivity.class;
  }

  @Override
  public Class<? extends Activity> getConfigActivityClass() {
    return FungusMobileConfigActivity.class;
  }

  @Override
  public Class<? extends Activity> getMainActivityClass() {
    // This MainActivity is the one from net.belbetec.lib.ui.main, not the net.belbetec.lib.gui.main.base
    // class that the parent returns.
    return MainActivity.class;
  }

  /**
   * The three player lookups return the same classes as the landscape Fungus factory, so both
   * orientations open the same players.
   */
  @Override
  public Class<? extends Activity> getPlayerActivityClass() {
    return FungusAisPlayerActivity.class;
  }

  @Override
  public Class<? extends Activity> getLiveAdsPlayerActivityClass() {
    return LiveAdsFungusAisPlayerActivity.class;
  }

  @Override
  public Class<? extends Activity> getVerticalVodPlayerActivityClass() {
    return VerticalVodFungusPlayerActivity.class;
  }
}
