/*
 * Shows or hides a view with a 500 ms decelerating alpha fade, changing visibility only when the
 * requested state differs from the current one.
 */
package net.belbetec.app.gui.epg.grid;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import net.belbetec.logger.Logger;

public class Animations {

  private static final String TAG = "Animations";

  private static Animation fadeIn() {
    Logger.navigation(TAG, "fadeIn");

    Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
    fadeIn.setInterpolator(new DecelerateInterpolator());
    fadeIn.setDuration(500);

    // shareInterpolator is false, so the alpha animation keeps its own decelerate interpolator
    // inside the set.
    AnimationSet animationSet = new AnimationSet(false);
    animationSet.addAnimation(fadeIn);
    return animationSet;
  }

  private static Animation fadeOut() {
    Logger.navigation(TAG, "fadeOut");

    Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
    fadeOut.setInterpolator(new DecelerateInterpolator());
    fadeOut.setDuration(500);

    AnimationSet animationSet = new AnimationSet(false);
    animationSet.addAnimation(fadeOut);
    return animationSet;
  }

  public static void visible(View view, boolean visible) {
    Logger.navigation(TAG, "visible: " + visible);

    if (visible) {
      // A view that is already VISIBLE is left alone, so repeated calls do not restart the fade.
      if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) {
        view.setVisibility(View.VISIBLE);
        view.setAnimation(fadeIn());
      }
    } else if (view.getVisibility() == View.VISIBLE) {
      view.setAnimation(fadeOut());
      view.setVisibility(View.GONE);
    }
  }
}
