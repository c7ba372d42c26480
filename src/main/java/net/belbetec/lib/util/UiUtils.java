package net.belbetec.lib.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions for laying out views in code.
 */
public class UiUtils {

    /**
     * Density-independent pixels to whole pixels for the context's display.
     */
    public static int convertDpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
