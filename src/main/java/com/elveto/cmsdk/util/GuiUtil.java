/*
 * Static helpers for screen size, density bucket, backgrounds and duration text, choosing newer or
 * older Android APIs through Utils version checks. Screen density is read once and cached in a
 * static field that all callers share.
 */
package com.elveto.cmsdk.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.elveto.cmsdk.R;
import com.elveto.cmsdkCore.util.Utils;

public class GuiUtil {

    /**
     * -1 means not read yet. After the first getDensityType call the value is kept for the life of
     * the process, and later context arguments are ignored.
     */
    private static int dpi = -1;

    public static int getDisplayWidth(Context context) {
        int width;
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // When the version check passes, the size comes from Display.getSize; otherwise it falls
        // back to the older getWidth.
        if(Utils.hasHoneycombMR2()) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }
        return width;
    }

    public static int getDisplayHeight(Context context) {
        int height;
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if(Utils.hasHoneycombMR2()) {
            Point size = new Point();
            display.getSize(size);
            height = size.y;
        } else {
            height = display.getHeight();
        }
        return height;
    }

    public static int getDensityType(Context context) {
        if (dpi < 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            dpi = dm.densityDpi;
        }
        return dpi;
    }

    public static void setBackground(View v, Drawable d){
        if(Utils.hasJellyBean()) {
            v.setBackground(d);
        } else {
            v.setBackgroundDrawable(d);
        }
    }
    public static String getDensityNameForCampaigns(Context context) {
        double density = getDensityType(context);
        // Thresholds are checked from the highest down: 320 dpi or more gives xdpi, 240 to 319
        // gives hdpi, 160 to 239 gives mdpi, and anything lower gives ldpi, so 480 also maps to
        // xdpi.
        if (density >= DisplayMetrics.DENSITY_XHIGH) {
            return "xdpi";
        } else if (density >= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (density >= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else {
            return "ldpi";
        }
    }

    public static final String makeTimeString(Context context, long secs) {
        // The long format is chosen only when there is at least one whole hour. Example: 3725
        // seconds selects the long format with arguments 1, 2 and 5, while 125 seconds selects the
        // short one with 0, 2 and 5, so the short format still receives hours first.
        String durationformat = context.getResources().getString(secs / 3600 == 0 ? R.string.durationformatshort : R.string.durationformatlong);
        return String.format(durationformat, secs/3600, secs/60%60, secs%60);
    }
}
