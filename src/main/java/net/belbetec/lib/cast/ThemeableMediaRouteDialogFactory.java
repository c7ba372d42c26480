package net.belbetec.lib.cast;

import android.content.Context;
import android.os.Bundle;

import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteControllerDialog;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

import net.belbetec.lib.R;

/**
 * Custom dialog factory implementation for creating MediaRouter
 * chooser and controller dialogs using the themed fragments.
 */
public class ThemeableMediaRouteDialogFactory extends MediaRouteDialogFactory {

  /**
   * Returns a chooser fragment whose dialog uses the app's alert dialog theme instead of the
   * default MediaRouter style.
   */
  @Override
  public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
    return new ThemeableMediaRouterChooserDialogFragment();
  }

  /**
   * Returns a controller fragment whose dialog uses the same app theme as the chooser.
   */
  @Override
  public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
    return new ThemeableMediaRouteControllerDialogFragment();
  }


  /**
   * The media router chooser dialog fragment that uses the themed style.
   */
  public static class ThemeableMediaRouterChooserDialogFragment
      extends MediaRouteChooserDialogFragment {

    @Override
    public MediaRouteChooserDialog onCreateChooserDialog(
        Context context, Bundle savedInstanceState) {
      // The theme is passed at construction, so the style must exist in this library's resources.
      return new MediaRouteChooserDialog(
              context, R.style.DefaultAlertDialogTheme);
    }
  }

  /**
   * The media route controller dialog fragment that uses the themed style.
   */
  public static class ThemeableMediaRouteControllerDialogFragment
      extends MediaRouteControllerDialogFragment {

    @Override
    public MediaRouteControllerDialog onCreateControllerDialog(
        Context context, Bundle savedInstanceState) {
        // Uses the same theme resource as the chooser so both route dialogs look consistent.
        return new MediaRouteControllerDialog(
              context, R.style.DefaultAlertDialogTheme);
    }
  }

}
