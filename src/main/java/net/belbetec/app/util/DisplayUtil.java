/*
 * Helpers for screen geometry, unit conversion, density buckets, aspect ratios and view
 * visibility. Several methods read the system-wide DisplayMetrics from Resources.getSystem()
 * instead of a context. getScreenSize and the column helpers that call isTablet depend on the
 * R.bool.isTablet resource, read through the NSGlobals context. parseAspectRatio turns "WxH"
 * strings into a height-to-width ratio used by ItemTypeHelper. The visibility checks compare a
 * view's locally visible rectangle with its full height.
 */
package net.belbetec.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Locale;

import net.belbetec.app.R;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.gui.settings.LanguageHelper;
import net.belbetec.logger.Logger;

public final class DisplayUtil {

    private static final String TAG = "DisplayUtil";

    /**
     * Returns the size in the device's natural orientation: width below height on phones and above
     * it on tablets, swapping the sides when the current metrics are the other way round. For
     * example, a phone reporting 1920x1080 gives (1080, 1920), and a tablet reporting 1200x1920
     * gives (1920, 1200).
     */
    public static Point getScreenSize() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        int x;
        int y;

        if ((displayMetrics.widthPixels < displayMetrics.heightPixels && !DisplayUtil.isTablet())
                || (displayMetrics.widthPixels > displayMetrics.heightPixels && DisplayUtil.isTablet())) {
            x = displayMetrics.widthPixels;
            y = displayMetrics.heightPixels;
        } else {
            x = displayMetrics.heightPixels;
            y = displayMetrics.widthPixels;
        }

        Logger.debug(TAG, "getScreenSize -> width in px: " + x + ", px in height: " + y);

        return new Point(x, y);
    }

    public static int getScreenWidth() {
        return getScreenSize().x;
    }

    public static int getScreenHeight() {
        return getScreenSize().y;
    }

    /**
     * Returns -1 for a null context instead of throwing; otherwise it multiplies by density, so 16
     * dp at density 3.0 gives 48 px.
     */
    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            return -1;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Uses the system display metrics instead of a context's resources, so no context is needed.
     */
    public static float dpToPx(float dp) {
        float px = dp * Resources.getSystem().getDisplayMetrics().density;

        Logger.debug(TAG, "dpToPx -> dp: " + dp + ", px: " + px);

        return px;
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, so the result grows with the text
     * size setting; unlike dpToPx, there is no null check on the context.
     */
    public static float spToPx(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * The inverse of dpToPx, with the same -1 result for a null context; for example, 48 px at
     * density 3.0 gives 16 dp.
     */
    public static float pxToDp(Context context, float px) {
        if (context == null) {
            return -1;
        }
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(float px) {
        float dp = px / Resources.getSystem().getDisplayMetrics().density;

        Logger.debug(TAG, "pxToDp -> dp: " + dp + ", px: " + px);

        return dp;
    }

    /**
     * Maps the exact density bucket to an index from 2 (medium) to 6 (xxxhigh); any other dpi,
     * including low density and in-between values such as 420, falls to 1.
     */
    public static int getDensity() {
        int dimensionIndex;

        int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;

        switch (dpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                dimensionIndex = 2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                dimensionIndex = 3;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                dimensionIndex = 4;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                dimensionIndex = 5;
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                dimensionIndex = 6;
                break;
            default:
                dimensionIndex = 1;
                break;
        }

        return dimensionIndex;
    }

    /**
     * Returns height divided by width, so "27x40" gives about 1.48 and "4x3" gives 0.75; null or
     * empty input, and strings that do not split into two integers, fall back to 1.48.
     */
    public static double parseAspectRatio(String aspectRatioString) {
        if (aspectRatioString == null || aspectRatioString.isEmpty()) {
            Logger.debug(TAG, "parseAspectRatio -> aspect ratio: 1.48");
            return 1.48;
        }

        // Lowercasing lets "16X9" split on "x" as well.
        aspectRatioString = aspectRatioString.toLowerCase();

        int w;
        int h;

        try {
            // Only the first two parts are read, so "1x2x3" gives 2.0; a missing second part
            // throws ArrayIndexOutOfBoundsException, which is caught below.
            String[] strings = aspectRatioString.split("x");
            w = Integer.valueOf(strings[0]);
            h = Integer.valueOf(strings[1]);
        } catch (Exception e) {
            e.printStackTrace();

            return 1.48;
        }

        // The division is in doubles, so a width of 0 gives Infinity, or NaN when the height is
        // also 0, instead of throwing.
        double aspectRatio = (double) h / (double) w;

        try {
            Logger.debug(TAG, "parseAspectRatio -> aspect ratio: "
                    + ((double) h / (double) w));

            return aspectRatio;
        } catch (Exception e) {
            e.printStackTrace();

            return 1.48;
        }
    }

    /**
     * Zero saturation turns the view grey; the filter is applied through the paint of a hardware
     * layer, so the whole view, children included, is drawn filtered, and disabling drops the
     * layer together with the filter.
     */
    public static void setGreyscale(View view, boolean enable) {
        if (enable) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Read from a boolean resource, so the answer follows the resource qualifiers of the current
     * configuration; it needs NSGlobals to hold a context.
     */
    public static boolean isTablet() {
        boolean tablet = NSGlobals.getInstance()
                .getContext()
                .getResources()
                .getBoolean(R.bool.isTablet);

        Logger.debug(TAG, "isTablet -> device screen size as in tablet: " + tablet);

        return tablet;
    }

    /**
     * Looks up the platform dimension by name; getIdentifier returns 0 when the dimension is
     * absent, and the height is then 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources()
                .getIdentifier("navigation_bar_height",
                        "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Resolves one theme attribute to pixels, with 0 when the theme does not set it; the finally
     * block recycles the TypedArray even when reading throws.
     */
    public static int getThemeAttributeDimensionSize(Context context, int androidAttr) {
        TypedArray attributeResourceId = null;
        try {
            int[] attrs = {androidAttr};
            attributeResourceId = context.getTheme().obtainStyledAttributes(attrs);

            return attributeResourceId.getDimensionPixelSize(0, 0);
        } finally {
            if (attributeResourceId != null) {
                attributeResourceId.recycle();
            }
        }
    }

    /**
     * Reads the string in the locale chosen in the app, then restores the previous locale
     * of the resources.
     */
    public static String getLocaleString(Context context, int resId) {
        Locale locale = LanguageHelper.getLocale(context);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        // The current locale is saved before the configuration is changed, because the same
        // Resources object serves the rest of the app.
        Locale tmpLocale = configuration.locale;

        configuration.locale = locale;
        resources.updateConfiguration(configuration, null);


        String text = resources.getString(resId);

        Logger.debug(TAG, "getLocaleString -> Locale: " + text);

        // Restoring is needed because updateConfiguration changes the Resources instance in place;
        // without this step, later lookups would stay in the chosen locale.
        configuration.locale = tmpLocale;
        resources.updateConfiguration(configuration, null);

        return text;
    }

    /**
     * @return true if view is fully visible as is located in parent view
     */
    public static boolean isViewVisibleInParent(View view, View parent) {
        Rect scrollBounds = new Rect();
        // getLocalVisibleRect below overwrites this rectangle, so the hit rect serves only as its
        // starting value.
        view.getHitRect(scrollBounds);

        boolean visible;
        // Fully visible means the parent shows some of the view and the visible height is at least
        // the view height.
        if (!view.getLocalVisibleRect(scrollBounds) || scrollBounds.height() < view.getHeight()) {
            visible = false;
        } else {
            visible = true;
        }

        Logger.debug(TAG, "isViewVisibleInParent -> visible: " + visible);

        return visible;
    }

    /**
     * @param view                             visibility of provided view is checked
     * @param parent                           view the provided view is located in
     * @param percentOfItemInvisibleInViewPort amount (in percent) of the view height, which can
     *                                         be invisible to the user to still consider the
     *                                         provided view visible
     * @return true if the visible part is within the allowed range
     */
    public static boolean isViewVisibleInParent(View view, View parent,
                                                int percentOfItemInvisibleInViewPort) {
        Rect scrollBounds = new Rect();
        view.getHitRect(scrollBounds);

        int wholeViewHeight = view.getHeight();

        // The rectangle is replaced by the part of the view that is locally visible, and its
        // height is what gets compared below.
        view.getLocalVisibleRect(scrollBounds);

        double viewHeight = scrollBounds.height();
        // Despite its name, this value is the allowed minimum visible height. For example, a
        // view of 1000 px at 10 percent gives 900 px.
        double onePercentOfParentHeight = wholeViewHeight;
        onePercentOfParentHeight = onePercentOfParentHeight
                - (onePercentOfParentHeight * ((double) percentOfItemInvisibleInViewPort / 100));

        // The visible height must fall in a 20 px band above the threshold: with a 1000 px view
        // and 10 percent, the threshold is 900, so 910 passes while 900 and 880 do not.
        boolean visible = viewHeight > onePercentOfParentHeight
                && scrollBounds.height() < onePercentOfParentHeight + 20;

        Logger.debug(TAG, "isViewVisibleInParent -> visible: " + visible);

        return visible;
    }

    /**
     * @return true if view is at least one px visible
     */
    public static boolean isVisible(View view) {
        Rect scrollBounds = new Rect();
        view.getHitRect(scrollBounds);

        // True when any part of the view shows inside its ancestors' clipping; a view with nothing
        // visible gives false.
        if (view.getLocalVisibleRect(scrollBounds)) {
            return true;
        } else {
            return false;
        }
    }
}
