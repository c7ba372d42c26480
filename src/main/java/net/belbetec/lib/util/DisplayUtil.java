/*
 * Static display helpers. They map orientation to layout names, measure the screen, convert
 * between px and dp, and parse "WxH" aspect ratios into height-to-width values (ItemTypeHelper
 * relies on these). Tablet detection comes from a boolean resource, and getScreenSize uses it to
 * decide which side it reports as width. The remaining helpers check how much of a view is visible
 * on screen.
 */
package net.belbetec.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.logger.Logger;

/**
 * Utils for mobile devices
 *
 */

public final class DisplayUtil {

    public static final String FULL = "full";
    public static final String PORTRAIT = "portrait";
    public static final String LANDSCAPE = "landscape";
    private static final String TAG = "DisplayUtil";

    /**
     * Landscape is mapped to FULL, not LANDSCAPE, and any other orientation value gives an empty
     * string.
     */
    public static String getScreenOrientation(final Context context) {
        final int currentOrientation = context.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return PORTRAIT;
        } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return FULL;
        }
        return "";
    }

    public static int getSizeScreen(final Activity activity, final boolean width) {
        final Display display = activity.getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        return width ? display.getWidth() : display.getHeight();
    }

    public static int pxToDp(final int px,final Context mContext) {
        final DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
         // Divides by the horizontal dpi over the 160 dpi baseline; for example, 320 px at an xdpi
         // of 320 gives 320 / 2 = 160.
         return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static Point getScreenSize() {
        int width, height;
        final DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        //check if it is a tablet for correct sizes
        if ((dm.widthPixels < dm.heightPixels && !isTablet()) || (dm.widthPixels > dm.heightPixels && isTablet())) {
            width = dm.widthPixels;
            height = dm.heightPixels;
        } else {
            width = dm.heightPixels;
            height = dm.widthPixels;
        }
        Logger.debug(TAG, "getScreenSize -> width in px: " + width + ", px in height: " + height);
        return new Point(width, height);
    }

    public static int getScreenWidth() {
        return getScreenSize().x;
    }

    public static float dpToPx(final float dp) {
        // Uses system display metrics, so no Context is needed; for example, 16 dp at a density of
        // 2.0 gives 32.0 px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        final float px = dp * scale;
        Logger.debug(TAG, "dpToPx -> dp: " + dp + ", px: " + px);
        return px;
    }

    /**
     * Returns height divided by width, so "16x9" gives 0.5625 and "27x40" gives about 1.481. An
     * upper-case X is accepted because of the lowercasing, and null, empty or unparsable input
     * gives 1.48.
     */
    public static double parseAspectRatio(final String aspectRatio) {
        if (aspectRatio == null || aspectRatio.isEmpty()) {
            Logger.debug(TAG, "parseAspectRatio -> aspect ratio: 1.48");
            return 1.48;
        } else {
            final String ratioString = aspectRatio.toLowerCase();
            double aRatio;
            try {
                final String[] parts = ratioString.split("x");
                int width = Integer.valueOf(parts[0]);
                int height = Integer.valueOf(parts[1]);
                aRatio = height / (double) width;
                Logger.debug(TAG, "parseAspectRatio -> aspect ratio: " + aRatio);
                return aRatio;
            } catch (Exception e) {
                e.printStackTrace();
                aRatio = 1.48;
            }
            return aRatio;
        }
    }

    public static boolean isTablet() {
        // The value of R.bool.isTablet is chosen by Android resource qualifiers for the current
        // device configuration.
        boolean largeScreenSize = (MobileApplication.getApplication().getResources().getBoolean(R.bool.isTablet));
        Logger.debug(TAG, "isTablet -> device screen size as in tablet: " + largeScreenSize);
        return largeScreenSize;
    }

    /**
     * helper for determine whether the view is fully visible in the parent
     */
    public static boolean isViewVisibleInParent(final View view, final View parent) {
        final Rect viewRect = new Rect();
        view.getHitRect(viewRect);
        // True only when part of the view is on screen and its visible height is at least its full
        // height.
        boolean visible = view.getLocalVisibleRect(viewRect) && viewRect.height() >= view.getHeight();
        Logger.debug(TAG, "isViewVisibleInParent -> visible: " + visible);
        return visible;
    }

    public static boolean isViewVisibleInParent(final View view, final View parent, int percent) {
        final Rect viewRect = new Rect();
        view.getHitRect(viewRect);
        final int viewHeight = view.getHeight();
        view.getLocalVisibleRect(viewRect);
        double height = (double) viewRect.height();
        // Example: a view 200 px high with percent 25 gives a minimum of 150, so the result is
        // true only for visible heights above 150 and below 170.
        double minVisibleHeight = viewHeight - (viewHeight * ((double) percent / 100));
        boolean visible = height > minVisibleHeight && viewRect.height() < minVisibleHeight + 20;
        Logger.debug(TAG, "isViewVisibleInParent -> visible: " + visible);
        return visible;
    }

    public static boolean isVisible(final View myView) {
        Rect testRect = new Rect();
        myView.getHitRect(testRect);
        // True when any part of the view is visible, however little.
        return myView.getLocalVisibleRect(testRect);
    }
}
