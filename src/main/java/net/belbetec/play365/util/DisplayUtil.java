/*
 * Static helpers for the screen and views: the keep-screen-on flag, screen size, dp and px
 * conversion, aspect-ratio parsing and visibility tests. getScreenSize and dpToPx read the system
 * display metrics, while getSizeScreen uses the activity's default display. isTablet reads a
 * boolean resource through the application, and getScreenSize uses it to choose which side to
 * report as the width.
 */
package net.belbetec.play365.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.net.lib_play365.R;

import net.belbetec.core.Play365Application;
import net.belbetec.logger.Logger;

public class DisplayUtil {

    private static final String TAG = "DisplayUtil";

    public static void keepScreenOn(Activity activity, boolean enabled) {
        // A null activity makes this a no-op.
        if (activity == null) {
            return;
        }
        if (enabled) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Returns the width in px when width is true, otherwise the height.
     */
    public static int getSizeScreen(Activity activity, boolean width) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return width ? display.getWidth() : display.getHeight();
    }

    public static void checkDensityDpiScreen(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        // Only logs; densities with no case here log nothing.
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                Logger.debug(TAG, "DENSITY_LOW");
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                Logger.debug(TAG, "DENSITY_MEDIUM");
                break;
            case DisplayMetrics.DENSITY_HIGH:
                Logger.debug(TAG, "DENSITY_HIGH");
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                Logger.debug(TAG, "DENSITY_XHIGH");
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                Logger.debug(TAG, "DENSITY_XHIGH");
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                Logger.debug(TAG, "DENSITY_XXXHIGH");
                break;
        }
    }

    public static int pxToDp(int px, Context context) {
        // Divides by xdpi over 160 (DENSITY_DEFAULT), using the physical horizontal dpi; for
        // example, 320 px at xdpi 320 gives 320 / 2 = 160.
        float dp = px / (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(dp);
    }

    public static Point getScreenSize() {

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        int width;
        int height;

        // Phones always report portrait sizes and tablets landscape sizes, whatever the rotation;
        // a phone in landscape at 2340x1080 is swapped to width 1080, height 2340. A square screen
        // matches neither strict test and takes the swap, which changes nothing.
        if ((metrics.widthPixels < metrics.heightPixels && !isTablet()) ||
                (metrics.widthPixels > metrics.heightPixels && isTablet())) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        } else {
            width = metrics.heightPixels;
            height = metrics.widthPixels;
        }

        Logger.debug(TAG, "getScreenSize -> width in px: " + width + ", px in height: " + height);

        return new Point(width, height);
    }

    public static int getScreenWidth() {
        return getScreenSize().x;
    }

    public static float dpToPx(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // For example, 16 dp at density 2.75 gives 44.0 px.
        float px = dp * metrics.density;
        Logger.debug(TAG, "dpToPx -> dp: " + dp + ", px: " + px);
        return px;
    }

    /**
     * Expects "WxH", with the x in either case, and returns height over width: "16x9" gives
     * 0.5625. Null, empty, a non-numeric part or a missing part gives 1.48, and parts after the
     * second are ignored. A zero width does not throw: "16x0" gives Infinity and "0x0" gives NaN.
     */
    public static double parseAspectRatio(String aspectRatio) {
        if (aspectRatio != null && !aspectRatio.isEmpty()) {
            aspectRatio = aspectRatio.toLowerCase();
            try {
                String[] values = aspectRatio.split("x");
                int width = Integer.valueOf(values[0]);
                int height = Integer.valueOf(values[1]);
                double value = ((double)height) / ((double)width);
                Logger.debug(TAG, "parseAspectRatio -> aspect ratio: " + value);
                return value;
            } catch (Exception e) {
                e.printStackTrace();
                return 1.48;
            }
        }
        Logger.debug(TAG, "parseAspectRatio -> aspect ratio: " + 1.48);
        return 1.48;
    }

    public static boolean isTablet() {
        boolean result =
                Play365Application.getApplication().getResources().getBoolean(R.bool.isTablet);
        Logger.debug(TAG, "isTablet -> device screen size as in tablet: " + result);
        return result;
    }

    public static boolean isViewVisibleInParent(View parent, View view){
        Rect parentVisibility = new Rect();
        parent.getHitRect(parentVisibility);
        // getLocalVisibleRect overwrites the parent's hit rect with the view's visible part, so
        // the result is true only when the whole height of the view is visible.
        boolean visible = view.getLocalVisibleRect(parentVisibility) &&
                parentVisibility.height() >= view.getHeight();
        Logger.debug(TAG, "isViewVisibleInParent -> visible: " + visible);

        return visible;
    }

    public static boolean isViewVisibleInParent(View parent, View view, int percentage){
        Rect parentVisibility = new Rect();
        parent.getHitRect(parentVisibility);
        double viewHeight = view.getHeight();
        // The return value is ignored; the call is only used to fill parentVisibility with the
        // view's visible area.
        view.getLocalVisibleRect(parentVisibility);
        // visible height must fall within a 20px window above the hidden-percentage threshold
        double threshold = viewHeight - percentage / 100.0 * viewHeight;
        boolean visible = parentVisibility.height() > threshold &&
                parentVisibility.height() < threshold + 20;
        Logger.debug(TAG, "isViewVisibleInParent -> visible: " + visible);

        return visible;
    }

    public static boolean isVisible(View view) {
        Rect parentVisibility = new Rect();
        view.getHitRect(parentVisibility);
        // The hit rect is only a buffer that is overwritten; the result is true when any part of
        // the view is visible.
        return view.getLocalVisibleRect(parentVisibility);
    }

}
