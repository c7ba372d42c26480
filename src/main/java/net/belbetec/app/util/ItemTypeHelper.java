/*
 * Chooses grid aspect ratios and column counts from a grid category or a type string. An explicit
 * value from the category always wins; otherwise the type picks a default, and the EPG types get a
 * wider-than-tall shape and a single column. Column counts grow on tablets, as reported by
 * DisplayUtil.isTablet.
 */
package net.belbetec.app.util;

import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.logger.Logger;

public final class ItemTypeHelper {

    private static final String TAG = "ItemTypeHelper";

    public static double getAspectRatio(GridCategory gridCategory) {
        return getAspectRatio(gridCategory.getType(), gridCategory.getAspectRatio());
    }

    public static double getAspectRatio(String type, String aspectRatio) {
        if (aspectRatio != null) {
            return DisplayUtil.parseAspectRatio(aspectRatio);
        }

        final String aspectRatioString;
        // Switching on a null type throws NullPointerException, so type must be set whenever no
        // ratio is given; unknown types share the area_grid default of 27x40, about 1.48.
        switch (type) {
            case "area_grid_epg":
            case "section_epg":
                aspectRatioString = "4x3";
                break;

            case "area_grid":
            default:
                aspectRatioString = "27x40";
                break;
        }

        Logger.debug(TAG, "getAspectRatio -> aspect ratio: " + aspectRatioString);

        return DisplayUtil.parseAspectRatio(aspectRatioString);
    }

    public static int getColumns(GridCategory gridCategory) {
        return getColumns(gridCategory.getType(), gridCategory.getColumnsNumber());
    }

    public static int getFavoritesColumns() {
        final int columns = 3;
        return DisplayUtil.isTablet() ? columns * 2 : columns;
    }

    public static int getRecentColumns() {
        final int columns = 3;
        return DisplayUtil.isTablet() ? columns * 2 : columns;
    }

    public static int getColumns(String type, String columnsNumber) {
        final int multiplication = DisplayUtil.isTablet() ? 2 : 1;
        // An explicit count n gives n on phones and 2n + 1 on tablets, so "3" gives 3 or 7; a
        // non-numeric value throws NumberFormatException.
        if (columnsNumber != null) {
            return DisplayUtil.isTablet() ? 1 + Integer.valueOf(columnsNumber) * multiplication :
                    Integer.valueOf(columnsNumber) * multiplication;
        }

        switch (type) {
            case "area_grid_epg":
            case "section_epg":
                return multiplication;

            case "area_grid":
            default:
                return 3 * multiplication;
        }
    }
}
