/*
 * Static helpers that read the screen size class, pixel size and orientation from the Android
 * configuration and default display, and switch an activity window between immersive full screen
 * and normal layout. The methods share no state; each reads the current Configuration or Display
 * when called, so results follow rotation and configuration changes.
 */
package net.belbetec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class DisplayUtil {

    /**
     * getScreenOrientation returns PORTRAIT for portrait and FULL for landscape, so callers
     * compare against these constants rather than Configuration values.
     */
    public static final String PORTRAIT = "portrait";
    public static final String FULL = "full";

    public static boolean isTablet(Context context) {
        // Both large and xlarge count as tablets, so only small and normal layouts return false.
        boolean xLarge = ( (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ( (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xLarge || large);
    }

    /**
     * Starts from DisplayMetrics, which can leave out system decoration areas, then asks for
     * Display.getRealSize through reflection for the full physical size. Example: metrics of
     * 1920x1008 with a real size of 1920x1080 returns 1080 for the height.
     */
    @SuppressWarnings("deprecation")
    public static int getSizeScreen(Activity activity, boolean isForWidth) {
        Display display = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;

        // Any exception from the reflective lookup or call lands in the empty catch, so the
        // DisplayMetrics width and height are returned unchanged.
        try {
            Point realSize = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            screenWidth = realSize.x;
            screenHeight = realSize.y;
        } catch (Exception e) {
        }

        if (isForWidth) {
            return screenWidth;
        } else {
            return screenHeight;
        }
    }

    /**
     * Works from any Context by fetching the window manager service, and reports the default
     * display's application area through the deprecated getWidth and getHeight rather than the
     * real size.
     */
    @SuppressWarnings("deprecation")
    public static int getSizeScreen(Context context, boolean isForWidth) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point point = new Point();
        display.getSize(point);

        return isForWidth ? display.getWidth() : display.getHeight();
    }

    /**
     * Any orientation other than portrait or landscape, such as undefined, yields an empty string.
     */
    public static String getScreenOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return PORTRAIT;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return FULL;
        } else {
            return "";
        }
    }

    /**
     * Enabling lets content draw under system bars and applies sticky immersive flags that hide
     * the status and navigation bars; disabling clears the window flag and resets system UI
     * visibility to 0, which brings the bars back.
     */
    public static void setFullScreen(Activity activity, boolean isFullScreen) {
        Window window = activity.getWindow();

        int uiFlags;

        if (isFullScreen) {
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            uiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            uiFlags = 0;
        }

        window.getDecorView().setSystemUiVisibility(uiFlags);
    }
}
