/*
 * Converts a time span to a pixel height using a static pixels-per-hour scale set through
 * setHeightPerHour. Any height under 40dp is raised to 40dp, so an unset scale of zero always
 * yields the 40dp floor.
 */
package net.belbetec.lib.gui.epg.grid;

import java.util.concurrent.TimeUnit;

import net.belbetec.lib.util.DisplayUtil;

public class GuideUtils {

    private static int sHeightPerHour;

    private GuideUtils() {
    }

    public static void setHeightPerHour(int heightPerHour) {
        sHeightPerHour = heightPerHour;
    }

    private static int convertMillisToPixel(long timeMillis) {
        // Multiplying before dividing keeps precision; with a scale of 240, 30 minutes gives
        // 1,800,000 × 240 / 3,600,000 = 120 px.
        return (int) (timeMillis * sHeightPerHour / TimeUnit.HOURS.toMillis(1));
    }

    public static int convertMillisToPixel(long startTimeMillis, long endTimeMillis) {
        int height = convertMillisToPixel(endTimeMillis) - convertMillisToPixel(startTimeMillis);
        if(height < DisplayUtil.dpToPx(40)) {
            height =  (int) DisplayUtil.dpToPx(40);
        }

        return height;
    }
}
