/*
 * Shows or hides a view with a 500 ms decelerating alpha fade, in from fully transparent or out
 * from fully opaque, and logs each step.
 */
package net.belbetec.lib.gui.epg.grid;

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

        // AnimationSet(false) lets the child keep its own decelerate interpolator instead of
        // taking one from the set.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        return animation;
    }

    private static Animation fadeOut() {
        Logger.navigation(TAG, "fadeOut");
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(500);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeOut);
        return animation;
    }

    public static void visible(View view, boolean visible) {
        Logger.navigation(TAG, "visible: " + visible);
        // Acts only on a change of state: a GONE or INVISIBLE view is made VISIBLE before the
        // fade-in is attached, a VISIBLE view gets the fade-out attached and then becomes GONE,
        // and any other call only logs.
        if (visible) {
            if (view.getVisibility() == View.GONE || (view.getVisibility() == View.INVISIBLE)) {
                view.setVisibility(View.VISIBLE);
                Animation fadeIn = fadeIn();
                view.setAnimation(fadeIn);
            }
        } else if (view.getVisibility() == View.VISIBLE) {
            Animation fadeOut = fadeOut();
            view.setAnimation(fadeOut);
            view.setVisibility(View.GONE);
        }
    }
}
